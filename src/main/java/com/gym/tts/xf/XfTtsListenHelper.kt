/*
 * Drives one shared cloud speech recognizer for Mandarin dictation. startListen creates the
 * recognizer, or reuses an existing one, and once initialization succeeds setParams configures it
 * and starts a listening session whose callbacks are forwarded to XfTtsBroadcastHelper. Partial
 * results reach parseListenResult, which stores each fragment in an insertion-ordered map keyed by
 * the JSON "sn" field and rebroadcasts all fragments joined together. The recognizer and the
 * result map sit in the companion object, so every caller shares one session state, and setParams
 * empties the map before each new session.
 */
package com.gym.tts.xf

import android.os.Bundle
import com.gym.application.IApplication
import com.gym.util.ILog
import com.iflytek.cloud.InitListener
import com.iflytek.cloud.RecognizerListener
import com.iflytek.cloud.RecognizerResult
import com.iflytek.cloud.SpeechError
import com.iflytek.cloud.SpeechRecognizer
import org.json.JSONException
import org.json.JSONObject

/**
 * @Description: 讯飞tts语音助手 语音对话帮助类
 */
class XfTtsListenHelper {

    companion object {

        private const val mEngineType = "cloud"

        internal var mIat: SpeechRecognizer? = null
        private val mIatResults: LinkedHashMap<String, String> = LinkedHashMap()

        //开始听
        fun startListen() {
            // A call made while a session is running is ignored, so it cannot restart the session
            // and clear the fragments gathered so far.
            if (mIat != null && mIat!!.isListening) {
                return
            }
            init()
        }

        //停止听
        fun stopListen() {
            //让识别结束
            mIat?.stopListening()
            // End of speech is broadcast right away, even when no recognizer has been created.
            XfTtsBroadcastHelper.onEndSpeak()
        }

        private fun init() {
            if (mIat == null) {
                // 初始化识别对象
                mIat = SpeechRecognizer.createRecognizer(IApplication.getContext(), InitListener { code ->
                    if (code != 0) {
                        ILog.e("初始化失败，错误码:$code")
                        // Resetting to null makes the next startListen try to create the
                        // recognizer again instead of reusing a failed one.
                        mIat = null
                        XfTtsBroadcastHelper.onInitFailed()
                    } else {
                        ILog.e("初始化成功，码:$code")
                        XfTtsBroadcastHelper.onInitSuccess()
                        // Configuration and listening start only after the init callback reports
                        // code 0.
                        setParams()
                    }
                })
            } else {
                // An existing recognizer is treated as initialized, so success is broadcast again
                // before the new session starts.
                XfTtsBroadcastHelper.onInitSuccess()
                setParams()
            }
        }

        //设置识别参数
        internal fun setParams() {
            // Old fragments are dropped here so text from the previous session does not come
            // before the new text.
            mIatResults.clear()
            mIat?.setParameter("params", null)
            mIat?.setParameter("subject", null)
            mIat?.setParameter("result_type", "json")

            mIat?.setParameter("engine_type", mEngineType)
            mIat?.setParameter("language", "zh_cn")
            mIat?.setParameter("accent", "mandarin")

            //设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
            mIat?.setParameter("vad_bos", "3000")
            //设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
            mIat?.setParameter("vad_eos", "5000")
            //设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
            mIat?.setParameter("asr_ptt", "1")

            // ret is null only when mIat is null; a value of 0 means the session started.
            val ret = mIat?.startListening(object : RecognizerListener {

                override fun onBeginOfSpeech() {
                    // 此回调表示：sdk内部录音机已经准备好了，用户可以开始语音输入
                    ILog.e("开始说话")
                    XfTtsBroadcastHelper.onReadyForSpeak()
                }

                override fun onError(error: SpeechError) {
                    ILog.e("出现错误: " + error.getPlainDescription(true))
                    XfTtsBroadcastHelper.onListenError()
                }

                override fun onEndOfSpeech() {
                    // 此回调表示：检测到了语音的尾端点，已经进入识别过程，不再接受语音输入
                    ILog.e("结束说话")
                    XfTtsBroadcastHelper.onEndSpeak()
                }

                override fun onResult(results: RecognizerResult, isLast: Boolean) {

                    ILog.e("听到的语音内容: " + results.resultString + "    是否已结束: " + isLast)

                    parseListenResult(results, isLast)
                }

                override fun onVolumeChanged(volume: Int, data: ByteArray) {
                    // 此回调表示：说话音量发生变化
                    ILog.e("当前正在说话，音量大小: $volume")
                    XfTtsBroadcastHelper.onAudioLevel(volume)
                }

                override fun onEvent(eventType: Int, arg1: Int, arg2: Int, obj: Bundle?) {}
            })

            if (ret != null && ret == 0) {
                ILog.e("请开始说话:$ret")
            } else {
                ILog.e("听写失败,错误码:$ret")
            }
        }

        //设置听到结果
        internal fun parseListenResult(results: RecognizerResult, isLast: Boolean) {
            // The text and the sn are both read from the same JSON result string.
            val text = JsonParser.parseIatResult(results.resultString)
            var sn: String? = null
            // 读取json结果中的sn字段
            try {
                val resultJson = JSONObject(results.resultString)
                sn = resultJson.optString("sn")
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            // A fragment whose sn is already stored replaces the old text but keeps its original
            // position. For example, sn 1 "今天" followed by sn 2 "天气" gives "今天天气".
            mIatResults[sn!!] = text
            val resultBuffer = StringBuffer()
            for (key in mIatResults.keys) {
                resultBuffer.append(mIatResults[key])
            }
            // Every result sends the whole text gathered so far, and isLast marks the final one.
            XfTtsBroadcastHelper.onTtsReceive(resultBuffer.toString(), isLast)
            ILog.e("最终结果:  $resultBuffer")
        }
    }
}
