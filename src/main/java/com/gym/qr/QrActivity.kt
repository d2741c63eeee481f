/*
 * Runs a camera barcode-scanning screen. When the preview surface exists, it opens the camera
 * driver through CameraManager and creates one CaptureActivityHandler for the decoding loop.
 * onPause tears that handler down and closes the driver, and onResume opens it again, either
 * directly or from surfaceCreated once the surface arrives. handleDecode turns a decoded Result
 * into a beep or vibration, passes the text to onCaptureResultSuccess for subclasses, and finishes
 * the screen. scanLocalQrImage decodes an image file with ZXing instead and reports failures as
 * toasts through mHandler.
 */
package com.gym.qr

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Vibrator
import android.view.SurfaceHolder
import android.view.SurfaceView
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.NotFoundException
import com.google.zxing.Result
import com.google.zxing.common.HybridBinarizer
import com.gym.R
import com.gym.base.BaseKotlinActivity
import com.gym.base.OnCommonTitleClickListener
import com.gym.util.ILog
import com.utils.lib.ss.common.ToastHelper
import kotlinx.android.synthetic.main.activity_qr.*
import java.io.IOException
import java.util.Hashtable
import java.util.Vector

/**
 * 二维码扫码
 */
open class QrActivity : BaseKotlinActivity(), SurfaceHolder.Callback {


    /**
     * Applied to both the left and right channels of the beep player in initBeepSound.
     */
    private val BEEP_VOLUME = 0.10f
    /**
     * Vibration length in milliseconds.
     */
    private val VIBRATE_DURATION = 200L

    var viewfinderView: ViewfinderView? = null
        private set

    /**
     * Set in surfaceCreated and cleared in surfaceDestroyed. onResume reads it to decide whether
     * to open the camera now or to register for the surface callback.
     */
    private var hasSurface: Boolean = false
    /**
     * Passed to CaptureActivityHandler when it is created. onResume sets this and characterSet
     * back to null after it may already have called initCamera.
     */
    private var decodeFormats: Vector<BarcodeFormat>? = null
    private var characterSet: String? = null
    private var inactivityTimer: InactivityTimer? = null
    private var mediaPlayer: MediaPlayer? = null
    private var playBeep: Boolean = false
    private var vibrate: Boolean = false
    /**
     * Shows toasts on the main looper for scanLocalQrImage: what 0 means no result and what 1
     * means a NotFoundException. On a NotFoundException, result stays null, so 1 is sent and then
     * 0 as well.
     */
    internal var mHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                0 -> {
                    ToastHelper.makeText(context, "扫码失败")
                }
                1 -> {
                    ToastHelper.makeText(context, "扫码异常")
                }
            }
        }
    }


    /**
     * Created only when null in initCamera and discarded in onPause after quitSynchronously, so at
     * most one exists between a resume and the next pause.
     */
    private var handler: CaptureActivityHandler? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qr)

        initActivity(true)
    }


    override fun initTitle() {
        commonKotlinTitleView.setCenterTitle("授权俱乐部")
        commonKotlinTitleView.onCommonTitleClickListener = object : OnCommonTitleClickListener() {
            override fun onLeftBtnClick() {
                finish()
            }
        }
    }


    override fun initViews() {


        // CameraManager.get() is used in initCamera and onPause, so the manager is initialised
        // here first.
        CameraManager.init(application)
        viewfinderView = findViewById(R.id.viewfinder_view) as ViewfinderView

        hasSurface = false

        inactivityTimer = InactivityTimer(this)

    }


    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {

    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        hasSurface = false
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        // If the surface is already flagged as present, the camera driver is not opened a second
        // time.
        if (!hasSurface) {
            hasSurface = true
            initCamera(holder)
        }

    }

    /**
     * Limits the hints to 1D, QR and Data Matrix formats, then loads the file as a bitmap. It
     * wraps the bitmap as a luminance source, binarises it with HybridBinarizer and decodes it. A
     * success goes to handleDecode with no bitmap, which closes the screen.
     */
    private fun scanLocalQrImage(localImage: String) {
        val reader = MultiFormatReader()
        var result: Result? = null
        try {
            val hints = Hashtable<DecodeHintType, Any>(2)
            // This local variable shadows the field and starts empty, so the block below always
            // fills in the three format groups.
            var decodeFormats: Vector<BarcodeFormat>? = Vector<BarcodeFormat>()
            if (decodeFormats == null || decodeFormats.isEmpty()) {
                decodeFormats = Vector()
                val PRODUCT_FORMATS = DecodeFormatManager.ONE_D_FORMATS
                val QR_CODE_FORMATS = DecodeFormatManager.QR_CODE_FORMATS
                val DATA_MATRIX_FORMATS = DecodeFormatManager.DATA_MATRIX_FORMATS
                decodeFormats!!.addAll(PRODUCT_FORMATS)
                // 添加二维码的解码方式
                decodeFormats.addAll(QR_CODE_FORMATS)
                // 添加data matrix 的解码方式
                decodeFormats.addAll(DATA_MATRIX_FORMATS)
            }
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats)
            reader.setHints(hints)
            val bitmap = BitmapFactory.decodeFile(localImage)
            val source = BitmapLuminanceSource(bitmap)
            val binaryBitmap = BinaryBitmap(HybridBinarizer(source))
            // decodeWithState uses the hints set above, whereas ZXing's plain decode(image) would
            // reset them.
            result = reader.decodeWithState(binaryBitmap)
        } catch (e: NotFoundException) {
            e.printStackTrace()
            mHandler.sendEmptyMessage(1)

        }

        if (result == null) {
            mHandler.sendEmptyMessage(0)
        } else {
            handleDecode(result, null)
        }
    }

    /**
     * 把扫描结果交给 onCaptureResultSuccess 后结束整个扫描界面
     */
    fun handleDecode(result: Result, barcode: Bitmap?) {
        inactivityTimer?.onActivity()
        playBeepSoundAndVibrate()
        //条形码结果
        val resultString = result.getText()

        ILog.e("---二维码扫描结果-0--: $result")
        // Subclasses receive the text before finish() is called, while the activity is still
        // alive.
        onCaptureResultSuccess(resultString)

        finish()
    }

    /**
     * If opening the driver throws, the method returns silently and leaves handler null, so no
     * decoding starts until the next successful call.
     */
    private fun initCamera(surfaceHolder: SurfaceHolder) {
        try {
            CameraManager.get().openDriver(surfaceHolder)
        } catch (ioe: IOException) {
            return
        } catch (e: RuntimeException) {
            return
        }

        if (handler == null) {
            handler = CaptureActivityHandler(this, decodeFormats, characterSet)
        }
    }

    /**
     * Returns the CaptureActivityHandler, not mHandler. It is null before the camera opens and
     * after onPause.
     */
    fun getHandler(): Handler? {
        return handler
    }

    fun drawViewfinder() {
        viewfinderView?.drawViewfinder()

    }

    /**
     * Builds the player only once, and only when playBeep is set. Using STREAM_MUSIC makes the
     * volume keys on this screen control that stream. After an IOException mediaPlayer stays null,
     * so playBeepSoundAndVibrate skips the sound but still vibrates.
     */
    private fun initBeepSound() {
        if (playBeep && mediaPlayer == null) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC)
            mediaPlayer = MediaPlayer()
            if (mediaPlayer != null) {
                mediaPlayer!!.setAudioStreamType(AudioManager.STREAM_MUSIC)
            }
            if (mediaPlayer != null) {
                mediaPlayer!!.setOnCompletionListener(beepListener)
            }

            val file = resources.openRawResourceFd(R.raw.beep)
            try {
                if (mediaPlayer != null) {
                    mediaPlayer!!.setDataSource(file.fileDescriptor, file.startOffset, file.length)
                }
                // The player has been given the file descriptor, offset and length, so the asset
                // descriptor can be closed before prepare().
                file.close()
                if (mediaPlayer != null) {
                    mediaPlayer!!.setVolume(BEEP_VOLUME, BEEP_VOLUME)
                }
                if (mediaPlayer != null) {
                    mediaPlayer!!.prepare()
                }
            } catch (e: IOException) {
                mediaPlayer = null
            }

        }
    }

    private fun playBeepSoundAndVibrate() {
        if (playBeep && mediaPlayer != null) {
            if (mediaPlayer != null) {
                mediaPlayer!!.start()
            }
        }
        if (vibrate) {
            val vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            vibrator.vibrate(VIBRATE_DURATION)
        }
    }


    /**
     * 当该界面回来的时候 重置一下配置等
     */
    override fun onResume() {
        super.onResume()
        val surfaceView = findViewById(R.id.preview_view) as SurfaceView
        val surfaceHolder = surfaceView.holder
        // When the surface already exists, the camera opens at once. Otherwise this activity
        // registers as the callback, and surfaceCreated opens it later.
        if (hasSurface) {
            initCamera(surfaceHolder)
        } else {
            surfaceHolder.addCallback(this)
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS)
        }
        decodeFormats = null
        characterSet = null

        // The beep is off whenever the ringer is silent or on vibrate, but vibration is enabled on
        // every resume.
        playBeep = true
        val audioService = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        if (audioService.ringerMode != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false
        }
        initBeepSound()
        vibrate = true

    }

    override fun onPause() {
        super.onPause()
        if (handler != null) {
            if (handler != null) {
                // Quitting synchronously before the handler is dropped lets the next resume start
                // a fresh handler.
                handler!!.quitSynchronously()
            }
            handler = null
        }
        // Releases the camera so other apps can use it while this screen is paused.
        CameraManager.get().closeDriver()

    }

    override fun onDestroy() {
        if (inactivityTimer != null) {
            inactivityTimer!!.shutdown()
        }

        super.onDestroy()

    }

    /**
     * 子实现类实现
     */
    open fun onCaptureResultSuccess(result: String) {
    }

    /**
     * Rewinds after each playback so the next start() plays the beep from the beginning. It is
     * initialised at construction, so it already exists when onResume calls initBeepSound.
     */
    private val beepListener = MediaPlayer.OnCompletionListener { mediaPlayer -> mediaPlayer.seekTo(0) }

}
