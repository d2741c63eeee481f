package com.gym.bodytest

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.GridView
import android.widget.TextView
import com.gym.tap
import com.gym.tapItem
import com.gym.R
import com.gym.awaitUntil
import com.gym.forgetAppSingletons
import com.gym.nextScreen
import com.gym.open
import com.handmark.pulltorefresh.library.PullToRefreshListView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stub.server.BackendServer
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ManualEntryJobTest {

    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = BackendServer.start()
        forgetAppSingletons()
    }

    /** Taps a row of the form and confirms the value its picker offers. */
    private fun pick(form: Activity, rowId: Int) {
        form.findViewById<View>(rowId).tap()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.sure_textView).tap()
    }

    @Test
    fun typedFiguresAndAPhotoAreSavedAndReviewed() {
        val bodyTest = openBodyTestList()
        val listView = bodyTest.findViewById<PullToRefreshListView>(R.id.pullToRefreshListView).refreshableView
        val check = chooseEntryMode(bodyTest, listView, "体测丙", 0)
        check.findViewById<View>(R.id.rightBtnTextView).tap()
        val form = nextScreen(check) as AddBodyTestDataActivity

        pick(form, R.id.weightCommonTextItemView)   // 55.0 kg
        pick(form, R.id.bmiCommonTextItemView)      // 22
        pick(form, R.id.tiZhiLvCommonTextItemView)  // 20 %

        // a photo from the album, through the add tile
        val grid = form.findViewById<GridView>(R.id.gridView)
        grid.tapItem(grid.getChildAt(0))   // the add tile
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.item_2_textView).tap()
        val album = nextScreen(form)
        val photo = File.createTempFile("body", ".jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        shadowOf(album).receiveResult(shadowOf(album).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        shadowOf(album).nextStartedActivity // the album's own request is handled: what the form starts next is the review
        assertEquals(2, grid.adapter.count)

        form.findViewById<View>(R.id.saveTextView).tap()
        val review = nextScreen(form) as ReViewBodyTestDataActivity
        val saved = server.store.table("memberPhysiques").filter { (it as com.alibaba.fastjson.JSONObject).getIntValue("member_id") == 1402 }
                .map { it as com.alibaba.fastjson.JSONObject }.associate { it.getIntValue("pi_id") to it.getString("val") }
        // the photo went up with the form: the store keeps its cdn address, not the phone's path
        assertEquals(mapOf(1 to "180.0", 2 to "55.0", 13 to "20.0", 19 to "22.0", 20 to "https://cdn.gymclub.example/physiques/1402/${photo.name}"), saved)

        // the review: body type and its advice from sex, BMI and fat rate; the photo
        assertEquals("正常体型", review.findViewById<TextView>(R.id.tixing_textView).text.toString())
        assertEquals(BodyTestHelper.getTixingPinJia(5), review.findViewById<TextView>(R.id.tixing_pinjia_textView).text.toString())
        assertEquals(1, review.findViewById<GridView>(R.id.gridView).adapter.count)
    }

    @Test
    fun aPhotoFromTheCameraIsItsWholePicture() {
        val form = form(1402)
        val grid = form.findViewById<GridView>(R.id.gridView)
        grid.tapItem(grid.getChildAt(0))   // the add tile
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.item_1_textView).tap()   // 拍照
        val camera = nextScreen(form)
        val shot = shadowOf(camera).nextStartedActivityForResult.intent
        // the camera writes its picture where the app asks, and answers with no data
        val output = shot.getParcelableExtra<Uri>(android.provider.MediaStore.EXTRA_OUTPUT)!!
        val picture = ByteArray(4000) { it.toByte() }
        camera.contentResolver.openOutputStream(output)!!.use { it.write(picture) }
        shadowOf(camera).receiveResult(shot, Activity.RESULT_OK, null)
        assertEquals(2, grid.adapter.count)
        assertTrue(picture.contentEquals(File((grid.adapter.getItem(0) as ImgBean).img).readBytes()))
    }

    /** The manual entry form for the member [memberId], as a body test of 180 cm opens it. */
    private fun form(memberId: Int) = open(Intent(org.robolectric.RuntimeEnvironment.getApplication(), AddBodyTestDataActivity::class.java)
        .putExtra("from", 2).putExtra("member_id", memberId).putExtra("height", 180)) as AddBodyTestDataActivity

    @Test
    fun withoutAWeightNothingIsSaved() {
        val form = form(1402)
        pick(form, R.id.bmiCommonTextItemView)
        form.findViewById<View>(R.id.saveTextView).tap()
        assertEquals("请填写体重", org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        assertTrue(server.store.table("memberPhysiques").none { (it as com.alibaba.fastjson.JSONObject).getIntValue("member_id") == 1402 })
    }

    @Test
    fun aRefusedSaveOpensNoReview() {
        val form = form(1499)
        pick(form, R.id.weightCommonTextItemView)
        form.findViewById<View>(R.id.saveTextView).tap()
        assertTrue(awaitUntil { org.robolectric.shadows.ShadowToast.getTextOfLatestToast() == "保存失败" })
        assertTrue(shadowOf(form).nextStartedActivity == null)
    }
}
