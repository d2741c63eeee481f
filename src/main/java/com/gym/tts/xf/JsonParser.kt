/*
 * Joins the first candidate word of each ws entry into one string for a dictation result.
 */
package com.gym.tts.xf

import org.json.JSONObject

/**
 * 讯飞听写结果解析
 */
class JsonParser {

    companion object {

        // 听写结果: {"sn":1,"ls":false,"ws":[{"cw":[{"w":"今天"}]},...]}，取每个词的第一个候选
        fun parseIatResult(json: String): String {
            val ret = StringBuffer()
            try {
                val words = JSONObject(json).getJSONArray("ws")
                for (i in 0 until words.length()) {
                    val items = words.getJSONObject(i).getJSONArray("cw")
                    ret.append(items.getJSONObject(0).getString("w"))
                }
            } catch (e: Exception) {
                // Any parse error is logged, and the words appended so far are returned, so
                // malformed input gives a partial or empty string rather than an exception.
                e.printStackTrace()
            }
            return ret.toString()
        }
    }
}
