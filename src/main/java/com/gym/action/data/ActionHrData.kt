/*
 * Accumulates heart-rate samples into a running minimum, maximum and average, an average intensity
 * and total calories. Each onHrReceive call updates all of these together.
 */
package com.gym.action.data

class ActionHrData {
    private var count = 0
    private var totalHr = 0
    /**
     * Starts at 1000, so the first sample below 1000 becomes the minimum. Before any sample
     * arrives, it reads 1000.
     */
    var minHr = 1000
    var maxHr = 0
    var avgHr = 0
    private var totalIntensity = 0
    var avgIntensity = 0
    var kcal = 0f

    fun onHrReceive(
            hr: Int,
            intensity: Int,
            calorie: Float
    ) {
        ++count

        // 累积平均心率
        totalHr += hr
        if (hr < minHr) minHr = hr
        if (hr > maxHr) maxHr = hr
        // Integer division truncates the average. For example, samples 120 and 125 give 245 / 2 =
        // 122.
        avgHr = totalHr / count



        // 累积平均强度
        totalIntensity += intensity
        avgIntensity = totalIntensity / count


        // 累积卡路里消耗
        kcal += calorie
    }
}
