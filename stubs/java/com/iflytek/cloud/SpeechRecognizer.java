// Stand-in for the iFlytek speech SDK (cloud speech service): only the members this app calls.
// No cloud engine is reachable: a session begins, and when it is stopped, or once its vad_bos has passed,
// without any speech it ends with the SDK's "no speech" error, as the real recognizer does without audio input.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class SpeechRecognizer {

    /** 没有说话 */
    private static final int ERROR_NO_SPEECH = 10118;

    private static SpeechRecognizer recognizer;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final HashMap<String, String> params = new HashMap<>();
    private RecognizerListener listener;
    private boolean listening;
    private int session;

    private SpeechRecognizer() {
    }

    public static synchronized SpeechRecognizer createRecognizer(Context context, final InitListener initListener) {
        if (recognizer == null) {
            recognizer = new SpeechRecognizer();
        }
        if (initListener != null) {
            final int code = SpeechUtility.getUtility() == null ? 21001 : 0;
            recognizer.handler.post(new Runnable() {
                @Override
                public void run() {
                    initListener.onInit(code);
                }
            });
        }
        return recognizer;
    }

    public boolean setParameter(String key, String value) {
        if (value == null) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
        return true;
    }

    /**
     * Unlike the iFlytek recognizer, which records from the microphone, this stub opens no audio,
     * so onVolumeChanged and onResult are never called in any session.
     */
    public int startListening(final RecognizerListener l) {
        listener = l;
        listening = true;
        final int started = ++session;
        handler.post(new Runnable() {
            @Override
            public void run() {
                l.onBeginOfSpeech();
            }
        });
        // no speech comes: once vad_bos (the front end-point's silence, in ms) has passed, the session ends as a stop does
        String bos = params.get("vad_bos");
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (session == started) stopListening();
            }
        }, bos == null ? 5000 : Long.parseLong(bos.trim()));
        return 0;
    }

    public void stopListening() {
        if (!listening) return;
        listening = false;
        final RecognizerListener l = listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                l.onEndOfSpeech();
                l.onError(new SpeechError(ERROR_NO_SPEECH, "您好像没有说话哦"));
            }
        });
    }

    public boolean isListening() {
        return listening;
    }
}
