/*
 * Holds one heart-rate sample (beat rate, sport time and intensity) behind getters and setters;
 * the companion turns a sample into a HeartRateInfo by copying those three values field for field.
 */
package com.gym.action.data

import com.gym.action.hr.HeartRateInfo

class HrData {
    private var hr = 0
    private var sport_time = 0
    private var intensity = 0
    fun getIntensity(): Int {
        return intensity
    }

    fun setIntensity(intensity: Int) {
        this.intensity = intensity
    }

    fun getSport_time(): Int {
        return sport_time
    }

    fun setSport_time(sport_time: Int) {
        this.sport_time = sport_time
    }

    fun getHr(): Int {
        return hr
    }

    fun setHr(hr: Int) {
        this.hr = hr
    }

    companion object {
        fun convert2HeartRateInfo(hrData: HrData): HeartRateInfo {
            val hrInfo = HeartRateInfo()
            hrInfo.sport_time = hrData.getSport_time()
            hrInfo.hr = hrData.getHr()
            hrInfo.intensity = hrData.getIntensity()
            return hrInfo
        }
    }
}
