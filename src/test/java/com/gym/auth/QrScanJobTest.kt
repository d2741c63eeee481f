/*
 * Drives the staff app's QR scan end to end. A lite-club staff member logs in and opens the scan
 * screen from the profile page. A synthetic camera frame carrying the QR text is then fed to the
 * preview callback the app registered. Depending on the text, the scan leads to equipment binding
 * (ClubAuthActivity), a training-system login (LoginTrainingSystemActivity) or a login request to
 * an address named in the code. Each test then checks the toast or dialog shown and what
 * BackendServer's store holds. Setup starts the backend, clears the app singletons and the
 * CameraManager singleton, and marks club 1 as lite, all before any screen opens.
 */
package com.gym.auth

import android.app.Activity
import android.hardware.Camera
import android.os.Looper
import android.view.SurfaceView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.gym.fingerMove
import com.gym.drawFrames
import com.gym.tap
import com.gym.R
import com.gym.awaitUntil
import com.gym.forgetAppSingletons
import com.gym.logIn
import com.gym.main.lite.LiteSvcMainActivity
import com.gym.nextScreen
import com.gym.qr.CameraManager
import com.gym.user.lite.UserMainViewLite
import com.gym.wheelview.WheelView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import com.gym.member.detail.first
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import stub.server.BackendServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class QrScanJobTest {

    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = BackendServer.start()
        forgetAppSingletons()
        server.store.find("clubs", "club_id", 1)["svc"] = "lite"
        // the speaker: the scan screen's beep plays for 200 ms
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(200, 0) }
        // the camera manager is a singleton that would outlive this test's application
        CameraManager::class.java.getDeclaredField("cameraManager").apply { isAccessible = true }.set(null, null)
    }

    /** From the program's start to a lite club's main screen, with the profile page shown. */
    private fun liteMain(uid: Int = 10002, pwd: String = "123456"): LiteSvcMainActivity {
        // The result of logIn is cast, so a club not set to lite fails here with a
        // ClassCastException.
        val main = logIn(uid, pwd) as LiteSvcMainActivity
        // Tapping main_item_4 shows the UserMainViewLite page that scanScreen searches for.
        main.findViewById<View>(R.id.main_item_4_textView).tap()
        return main
    }

    /** The profile page's scan entry opens the scan screen. */
    private fun scanScreen(main: LiteSvcMainActivity): ClubAuthQrActivity {
        // first looks for the profile page in the main screen's view tree. The !! fails the test
        // if the profile tab was not shown first.
        main.window.decorView.first(UserMainViewLite::class.java)!!.findViewById<View>(R.id.qrTextView).tap()
        return nextScreen(main) as ClubAuthQrActivity
    }

    /**
     * The camera: the scan screen's surface comes up, the app opens the camera, and the frame it asks for holds
     * [text] as a QR code in its luminance plane (NV21, centred). Returns the screen the scan opens, or null.
     */
    private fun scan(screen: ClubAuthQrActivity, text: String): Activity? {
        // Calling surfaceCreated on each of the fake holder's callbacks mimics the surface coming
        // up. The toList copy keeps the iteration valid if a callback changes the listener list.
        val holder = shadowOf(screen.findViewById<SurfaceView>(R.id.preview_view)).fakeSurfaceHolder
        holder.callbacks.toList().forEach { it.surfaceCreated(holder) }
        // The camera field is private, so it is read by reflection. It is read after the surface
        // callbacks, giving the app its chance to open the camera.
        val camera = CameraManager::class.java.getDeclaredField("camera").apply { isAccessible = true }.get(CameraManager.get()) as Camera
        val size = camera.parameters.previewSize
        // The code takes half the shorter side. For a 640×480 preview, side = 240, and the code is
        // centred with offsets (640−240)/2 = 200 and (480−240)/2 = 120.
        val side = minOf(size.width, size.height) / 2
        val code = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side)
        // NV21 holds a full-size luminance plane followed by interleaved chroma at half that size,
        // hence width×height×3/2 bytes. 0x80 is neutral chroma, so only the luminance loop below
        // shapes the image.
        val frame = ByteArray(size.width * size.height * 3 / 2) { 0x80.toByte() }
        for (y in 0 until size.height) for (x in 0 until size.width) {
            val qx = x - (size.width - side) / 2
            val qy = y - (size.height - side) / 2
            // Pixels outside the code square and the code's light modules get a bright luminance
            // of 0xF0. Dark modules get 0x10, which gives the decoder high contrast.
            val dark = qx in 0 until side && qy in 0 until side && code.get(qx, qy)
            frame[y * size.width + x] = if (dark) 0x10 else 0xF0.toByte()
        }
        // The test then waits for the scan screen to finish, taking that as the sign that decoding
        // has ended.
        shadowOf(camera).invokePreviewCallback(frame)
        assertTrue("the scan never ended", awaitUntil { screen.isFinishing })
        // The activity the scan screen started next is opened as the result. A scan that starts
        // nothing returns null.
        return shadowOf(screen).nextStartedActivity?.let { com.gym.open(it) }
    }

    /** Fills the equipment's name, confirms the area wheel's choice and taps the confirm button. */
    private fun bind(auth: ClubAuthActivity) {
        auth.findViewById<EditText>(R.id.nameTextView).setText("划船机")
        auth.findViewById<View>(R.id.areaLayout).tap()
        // The wheel dialog is confirmed without turning it, so whatever row it opens on is taken.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.sure_textView).tap()
        auth.findViewById<View>(R.id.authBtnTextView).tap()
    }

    /**
     * Only the latest toast is compared, so a leftover toast with the same text would satisfy the
     * wait at once.
     */
    private fun toastAfter(text: String) = awaitUntil { ShadowToast.getTextOfLatestToast() == text }

    /**
     * The result is null when no dialog has been shown, or when the latest dialog has no TextView
     * with this id. awaitUntil then keeps polling instead of failing.
     */
    private fun dialogText(id: Int) = ShadowDialog.getLatestDialog()?.findViewById<TextView>(id)?.text?.toString()

    @Test
    fun clubQrBindsEquipmentInPickedArea() {
        // This auth URL, with cusqrc, type and mac parameters, opens ClubAuthActivity with the
        // treadmill fields visible.
        val auth = scan(scanScreen(liteMain()), "https://clubapi3.gymclub.example/auth?cusqrc=GYM7AUTH01&type=1&mac=AA:BB:CC:00:07:10") as ClubAuthActivity
        val button = auth.findViewById<View>(R.id.authBtnTextView)
        assertEquals(View.VISIBLE, auth.findViewById<View>(R.id.treadmillAuthLayout).visibility)
        auth.findViewById<EditText>(R.id.nameTextView).setText("跑步机一号")
        // With a name but no area yet, the confirm button is disabled.
        assertFalse(button.isEnabled)

        // the branch's areas come with the basic data that the log-in fetches in the background
        assertTrue(awaitUntil { com.gym.init.BranchArea.getAllBranchAreas().any { it.name == "操课房" } })
        auth.findViewById<View>(R.id.areaLayout).tap()
        val wheel = ShadowDialog.getLatestDialog()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // a finger turns the wheel on two rows, slowly (no fling); the wheel settles on its row over the next frames
        val areas = wheel.findViewById<WheelView>(com.smartfuns.gym.R.id.wheelView)
        // One row's height is the wheel's inner height divided by its visible item count. For
        // example, 350 px with 7 visible items gives 50 px per row, so the drag below moves 100 px
        // up.
        val row = (areas.height - areas.paddingTop - areas.paddingBottom) / areas.visibleItems
        val shown = android.graphics.Rect().also { assertTrue(areas.getGlobalVisibleRect(it)) }
        // Moving the finger up by two rows is expected to move the choice two rows. At 200 ms per
        // step the speed stays below a fling, so the wheel does not coast further.
        areas.fingerMove(shown.exactCenterX(), shown.exactCenterY(), shown.exactCenterX(), shown.exactCenterY() - 2 * row, stepMs = 200)
        // The wheel snaps to the nearest row over animation frames. 600 ms of frames let it settle
        // before the choice is confirmed.
        areas.drawFrames(600)
        wheel.findViewById<View>(R.id.sure_textView).tap()
        assertEquals("操课房", auth.findViewById<TextView>(R.id.areaTextView).text.toString())
        assertTrue(button.isEnabled)

        auth.findViewById<EditText>(R.id.snTextView).setText("SN0710")
        auth.findViewById<EditText>(R.id.numberTextView).setText("10")
        auth.findViewById<EditText>(R.id.ipTextView).setText("192.0.2.10")
        button.tap()
        assertTrue(awaitUntil { dialogText(R.id.content_textView) == "恭喜您授权成功" })
        // The stored row must hold the entered fields, area_id 2 for 操课房, branch 1 and the
        // logged-in uid 10002.
        val bound = server.store.find("equipments", "equipment_mac", "AA:BB:CC:00:07:10")
        assertEquals(listOf("跑步机一号", 2, "SN0710", "10", "192.0.2.10", 1, 10002),
            listOf("name", "area_id", "sn", "number", "ip", "branch_id", "uid").map { bound[it] })
    }

    @Test
    fun bindAnswersNoAuthorisationAlreadyBoundExpiredAndRefusesMisorderedQr() {
        val main = liteMain()
        // The first two binds use the same mac. The GYM7NONE code is answered 无授权, and the screen
        // stays open for another try.
        var auth = scan(scanScreen(main), "https://clubapi3.gymclub.example/auth?cusqrc=GYM7NONE&type=1&mac=AA:BB:CC:00:07:11") as ClubAuthActivity
        bind(auth)
        assertTrue(toastAfter("无授权"))
        assertFalse(auth.isFinishing)
        auth = scan(scanScreen(main), "https://clubapi3.gymclub.example/auth?cusqrc=GYM7AUTH02&type=1&mac=AA:BB:CC:00:07:11") as ClubAuthActivity
        bind(auth)
        assertTrue(toastAfter("授权过期"))
        // Mac :01 is answered 已经授权, and the screen closes after a delay for which 500 ms is
        // enough.
        auth = scan(scanScreen(main), "https://clubapi3.gymclub.example/auth?cusqrc=GYM7AUTH01&type=1&mac=AA:BB:CC:00:07:01") as ClubAuthActivity
        bind(auth)
        assertTrue(toastAfter("已经授权"))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertTrue(auth.isFinishing)
        // After three refused binds, no equipment with the :11 mac exists.
        assertEquals(null, server.store.find("equipments", "equipment_mac", "AA:BB:CC:00:07:11"))

        // These are the same parameters as a valid code, but with mac first. The answer is
        // 授权二维码不正确, the screen finishes at once, and the table keeps its 2 rows.
        auth = scan(scanScreen(main), "https://clubapi3.gymclub.example/auth?mac=AA:BB:CC:00:07:12&cusqrc=GYM7AUTH01&type=1") as ClubAuthActivity
        bind(auth)
        assertTrue(toastAfter("授权二维码不正确"))
        assertTrue(auth.isFinishing)
        assertEquals(2, server.store.table("equipments").size)
    }

    @Test
    fun trainingSystemQrLogsIn() {
        // A QR that is a token followed by &mac= instead of a URL leads to
        // LoginTrainingSystemActivity.
        val login = scan(scanScreen(liteMain()), "4002EBEB0E65032CFAA3FCDE804EA583&mac=AA:BB:CC:00:07:01") as LoginTrainingSystemActivity
        assertTrue(awaitUntil { dialogText(R.id.contentTextView) == "登录成功" })
        // The login is recorded in trainingLogins under the staff member's uid.
        assertEquals(10002, server.store.table("trainingLogins").getJSONObject(0).getIntValue("uid"))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnTextView).tap()
        assertTrue(login.isFinishing)
    }

    @Test
    fun trainingSystemAnswersNoPermissionUnauthorisedVenueAndFailure() {
        var main = liteMain()
        // Mac :02 gets the unauthorised-venue answer, and the token with no mac gets 登录失败. Both
        // answers are read from the latest dialog.
        scan(scanScreen(main), "4002EBEB0E65032CFAA3FCDE804EA583&mac=AA:BB:CC:00:07:02")
        assertTrue(awaitUntil { dialogText(R.id.contentTextView) == "场馆没授权，请联系管理员" })
        scan(scanScreen(main), "4002EBEB0E65032CFAA3FCDE804EA583")
        assertTrue(awaitUntil { dialogText(R.id.contentTextView) == "登录失败" })
        // Switching staff needs a fresh start: the main screen ends, the singletons are dropped,
        // and the stored uid is reset before logging in as 20001.
        main.finish()
        forgetAppSingletons()
        // the first staff member's session ends, or the login screen would log him in again
        com.gym.util.PrefUtil.initUid()
        main = liteMain(20001, "654321")
        scan(scanScreen(main), "4002EBEB0E65032CFAA3FCDE804EA583&mac=AA:BB:CC:00:07:01")
        assertTrue(awaitUntil { dialogText(R.id.contentTextView) == "您没有权限登录，请联系管理员" })
        // None of the three attempts recorded a login.
        assertTrue(server.store.table("trainingLogins").isEmpty())
    }

    @Test
    fun loginQrCallsTheAddressItNamesWithTheStaffAccount() {
        val main = liteMain()
        // The JSON payload carries cmd login and an address, which the app calls with the staff
        // account.
        val qr = """{"cmd":"login","address":"https://clubapi3.gymclub.example/box/login","obj":"box-0701"}"""
        var auth = scan(scanScreen(main), qr) as ClubAuthActivity
        // This path reuses ClubAuthActivity but hides the treadmill fields.
        assertEquals(View.GONE, auth.findViewById<View>(R.id.treadmillAuthLayout).visibility)
        assertTrue(toastAfter("扫码成功"))
        assertEquals(10002, server.store.table("trainingLogins").getJSONObject(0).getIntValue("uid"))
        // The screen closes by itself within two seconds of the success toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(auth.isFinishing)

        // the staff password changed since this log-in: the box refuses it
        server.store.find("users", "uid", 10002)["password"] = "654321"
        auth = scan(scanScreen(main), qr) as ClubAuthActivity
        assertTrue(awaitUntil { dialogText(R.id.content_textView)?.startsWith("扫码失败") == true })
        // The failed attempt adds no second login.
        assertEquals(1, server.store.table("trainingLogins").size)
    }

    @Test
    fun qrOfNeitherKindClosesTheScan() {
        // Plain text that is neither a URL nor JSON gets 即将退出. The screen closes about a second
        // later, not at once.
        val auth = scan(scanScreen(liteMain()), "GYM-7 member card 0701") as ClubAuthActivity
        assertEquals(View.GONE, auth.findViewById<View>(R.id.treadmillAuthLayout).visibility)
        assertTrue(toastAfter("即将退出"))
        assertFalse(auth.isFinishing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(auth.isFinishing)
    }
}
