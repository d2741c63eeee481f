/*
 * Robolectric tests of the content library, each against a freshly started BackendServer with the
 * screens closed afterwards. Most tests log in as 10006, wait until the labels are loaded, open
 * KechengListActivity, swipe to a label's page and read its course list. From there they follow
 * taps into the lesson list, the expiry dialogs and the lesson player, whose countdown, timer,
 * pause and finished dialog are driven by advancing the main looper. The helpers locate a label's
 * list, read row titles, advance the looper while polling, and search view trees by type.
 */
package com.gym.kecheng

import com.gym.swipeToNextPage
import com.gym.tapRow
import com.gym.rowShowing
import com.gym.drawFrames
import com.gym.tap
import android.content.Intent
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.ListView
import android.widget.TextView
import com.gym.R
import com.gym.awaitUntil
import com.gym.forgetAppSingletons
import com.gym.closeScreens
import com.gym.logIn
import com.gym.open
import com.handmark.pulltorefresh.library.PullToRefreshListView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stub.server.BackendServer

/** The content library: labels, courses, their lessons, and the purchase-expiry gate. */
@RunWith(RobolectricTestRunner::class)
class ContentLibraryJobTest {

    private lateinit var server: BackendServer
    /**
     * This is a getter, so each use reads the shadow of the current application. Its
     * nextStartedActivity takes the oldest queued started intent off the queue, and gives null
     * when none is queued.
     */
    private val app get() = shadowOf(RuntimeEnvironment.getApplication())

    @Before
    fun setUp() {
        // This runs before every test, so each test starts from a new server and forgotten app
        // singletons.
        server = BackendServer.start()
        forgetAppSingletons()
    }

    @After
    fun tearDown() = closeScreens()

    /** The course list of the label [labelId] on the public page of the library, once that label's page is shown. */
    private fun courses(library: android.app.Activity, labelId: Int): ListView {
        // The outer pager's first child holds the public page, which is itself a ViewPager with
        // one page per label.
        val pages = library.findViewById<View>(R.id.viewPager).let { it as ViewPager }.getChildAt(0).findViewById<ViewPager>(com.smartfuns.gym.R.id.viewPager)
        // a finger's swipes to the label's page
        val index = com.gym.init.GkKechengLabel.getAllGkKechengLabels().indexOfFirst { it.label_id == labelId }
        // The pager is moved by swipes rather than by setting currentItem, so each page change
        // goes through the pager's own swipe handling.
        while (pages.currentItem < index) pages.swipeToNextPage()
        // The pager keeps only some pages as children, and their order need not match positions.
        // The page is therefore matched by its private labelId field, read through reflection.
        val page = (0 until pages.childCount).map { pages.getChildAt(it) }
            .first { GkKechengSubItemLayoutView::class.java.getDeclaredField("labelId").apply { isAccessible = true }.get(it) == labelId }
        return page.findViewById<PullToRefreshListView>(com.smartfuns.gym.R.id.pullToRefreshListView).refreshableView
    }

    /**
     * Each row is built fresh through adapter.getView and its title_textView is read. Rows without
     * that view are dropped by mapNotNull, so header rows that the adapter counts add no name.
     */
    private fun names(list: ListView) = (0 until list.adapter.count).mapNotNull { list.adapter.getView(it, null, list).findViewById<TextView>(R.id.title_textView)?.text?.toString() }

    @Test
    fun labelsListTheirCoursesAndACourseListsItsLessons() {
        logIn(10006, "123456")
        // The labels arrive asynchronously after login. Waiting for all 3 ensures the pager is
        // built with every label page.
        assertTrue(awaitUntil { com.gym.init.GkKechengLabel.getAllGkKechengLabels().size == 3 })
        val library = open(Intent(RuntimeEnvironment.getApplication(), KechengListActivity::class.java))
        // 全部, then each label's page lists its own courses
        assertTrue(awaitUntil { names(courses(library, 0)).containsAll(listOf("核心训练", "拉伸放松", "力量入门")) })
        val burn = courses(library, 1)
        // Label 1's page must list two of the courses and must leave out 力量入门.
        assertTrue(awaitUntil { names(burn).containsAll(listOf("核心训练", "拉伸放松")) && !names(burn).contains("力量入门") })
        val strength = courses(library, 2)
        // This check uses exact list equality: label 2's page lists 力量入门 and nothing else.
        assertTrue(awaitUntil { names(strength) == listOf("力量入门") })
        strength.tapRow("力量入门")
        // Robolectric only records the started intent. open takes that intent and actually creates
        // the lesson screen.
        val lessons = open(app.nextStartedActivity)
        assertEquals(KechengGroupSelectActivity::class.java, lessons.javaClass)
        val list = lessons.findViewById<PullToRefreshListView>(com.smartfuns.gym.R.id.pull_fresh_listview).refreshableView
        // The adapter's count includes the header views, so a count above headerViewsCount means
        // at least one lesson row has loaded.
        assertTrue(awaitUntil { list.adapter.count > list.headerViewsCount })
    }

    /** Only the stand-in's stored expiry dates decide: 0 days refuses, 1/3/15/30 days warn once, then enter. */
    @Test
    fun expiryGateRefusesExpiredAndWarnsOnceBeforeExpiry() {
        logIn(10006, "123456")
        assertTrue(awaitUntil { com.gym.init.GkKechengLabel.getAllGkKechengLabels().size == 3 })
        val library = open(Intent(RuntimeEnvironment.getApplication(), KechengListActivity::class.java))
        val burn = courses(library, 0)
        assertTrue(awaitUntil { names(burn).contains("拉伸放松") })

        burn.tapRow("拉伸放松")
        // The expired course shows KeChengExpireDialog. The null checked below shows that no
        // screen was started.
        val refused = ShadowDialog.getLatestDialog() as KeChengExpireDialog
        assertTrue(refused.isShowing)
        assertEquals(null, app.nextStartedActivity)
        refused.dismiss()

        // three days left: a warning, the first time only
        burn.tapRow("核心训练")
        val warning = ShadowDialog.getLatestDialog() as KeChengExpireDialog
        // The warning must be a new dialog instance, not the refused one reused.
        assertTrue(warning.isShowing && warning !== refused)
        warning.dismiss()
        burn.tapRow("核心训练")
        // On the second tap the latest dialog is still the dismissed warning, meaning no new
        // dialog was shown, and the lesson list is started directly.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertEquals(KechengGroupSelectActivity::class.java.name, app.nextStartedActivity.component!!.className)
    }

    @Test
    fun aLessonOpensThePlayerAndRunsItToTheFinishedDialog() {
        val player = openPlayer()
        assertEquals(GkKechengRunningActivity::class.java, player.javaClass)

        // the section's actions: metres for a distance, and 次 again for a count on a recycled row
        val sections = views(player.findViewById(R.id.kecheng_running_layout1View), se.emilsjolander.stickylistheaders.StickyListHeadersListView::class.java)
            .first() as se.emilsjolander.stickylistheaders.StickyListHeadersListView
        // There must be exactly one section. Its adapter may be null until the lesson's data
        // loads.
        assertTrue(awaitUntil { sections.adapter != null && sections.adapter.count == 1 })
        // The section row is built against the sticky list's wrappedList and contains an inner
        // ListView of actions.
        val actions = sections.adapter.getView(0, null, sections.wrappedList).findViewById<ListView>(com.smartfuns.gym.R.id.listView)
        val first = actions.adapter.getView(0, null, actions)
        assertEquals(listOf("慢跑", "米"), listOf(first.findViewById<TextView>(com.smartfuns.gym.R.id.name_textView).text.toString(), first.findViewById<TextView>(R.id.times_unint_textView).text.toString()))
        // Passing the first row as convertView makes the second row reuse it. The unit must then
        // change from 米 to 次 instead of keeping the old text.
        val second = actions.adapter.getView(1, first, actions)
        assertEquals(listOf("开合跳", "次"), listOf(second.findViewById<TextView>(com.smartfuns.gym.R.id.name_textView).text.toString(), second.findViewById<TextView>(R.id.times_unint_textView).text.toString()))

        // start: the countdown dialog counts down, then the timer runs the first action with its ring
        player.findViewById<View>(R.id.start_textView).tap()
        val countdown = ShadowDialog.getLatestDialog() as KechengStartTimecounterDialog
        // running advances the main looper while it polls, so the countdown's delayed steps
        // actually execute.
        assertTrue(running { countdown.findViewById<TextView>(R.id.counter_start_time_textView).text == "3" })
        val pause = player.findViewById<View>(R.id.play_pause_btn_imageView)
        // The pause button becoming visible while the countdown dialog is gone shows that the
        // lesson timer has started.
        assertTrue(running { pause.visibility == View.VISIBLE && !countdown.isShowing })
        val group = player.findViewById<View>(R.id.kecheng_running_layout1View)
        val title = player.findViewById<TextView>(R.id.titleTextView)
        fun shown(id: Int) = group.findViewById<TextView>(id).text.toString()
        assertTrue(running { title.text.startsWith("剩余时长") && shown(com.smartfuns.gym.R.id.name_textView) == "慢跑" })
        assertEquals("米", shown(R.id.timesUnit_textView))
        // Either 00:02 or 00:01 is accepted, because the timer ticks in real seconds while this
        // check polls.
        assertTrue(shown(R.id.time_counter_textView) in setOf("00:02", "00:01"))
        // the next actions: the list drops the running one (the preview's rows hold lists of the same id)
        val next = GkKechengRunningLayoutView::class.java.getDeclaredField("listview").apply { isAccessible = true }.get(group) as ListView
        // The adapter's count includes the footers, so 1 + footerViewsCount means exactly one
        // upcoming action remains, and it must be 开合跳.
        assertTrue(running { next.adapter.count == 1 + next.footerViewsCount && (next.adapter.getItem(0) as KechengAction).name == "开合跳" })

        // pause holds the timer; back pauses too and asks, 继续 resumes
        pause.tap()
        // A condition that is always false turns running into a plain wait of the given length.
        // The title must stay unchanged across the following 1.5 s while paused.
        running(300) { false }
        val held = title.text.toString()
        running(1500) { false }
        assertEquals(held, title.text.toString())
        // This tap resumes the timer, so the back press that follows is what pauses it again and
        // asks the question.
        pause.tap()
        player.onBackPressed()
        val ask = ShadowDialog.getLatestDialog() as com.gym.dialog.CommonDialog
        assertEquals("训练仍在继续进行中，确定要结束当前训练吗", ask.findViewById<TextView>(R.id.content_textView).text.toString())
        ask.findViewById<View>(R.id.right_btn_textView).tap()
        // After 继续, the timer moves on to the second action, whose unit is 次.
        assertTrue(running { shown(com.smartfuns.gym.R.id.name_textView) == "开合跳" && shown(R.id.timesUnit_textView) == "次" })

        // at the end of the lesson: the finished dialog, whose button closes the player
        assertTrue(running { ShadowDialog.getLatestDialog() is KechengFinishedDialog })
        val finished = ShadowDialog.getLatestDialog()
        assertEquals("第1课时的训练", finished.findViewById<TextView>(R.id.num_section_textView).text.toString())
        finished.findViewById<View>(com.smartfuns.gym.R.id.sure_btn_textView).tap()
        assertTrue(player.isFinishing)
    }

    /** Private courses, on the library's second tab, show their minutes and their number in the list. */
    @Test
    fun privateCoursesShowTheirMinutesAndNumber() {
        logIn(10006, "123456")
        assertTrue(awaitUntil { com.gym.init.GkKechengLabel.getSiyouKechengLabels().size == 1 })
        val library = open(Intent(RuntimeEnvironment.getApplication(), KechengListActivity::class.java).putExtra("siYouKechengCount", 1))
        library.findViewById<View>(R.id.cg_kecheng_textView).tap()
        // drawFrames(600) lets the pager's scroll run so that currentItem reaches the second tab.
        library.findViewById<ViewPager>(R.id.viewPager).apply { drawFrames(600) }.let { assertEquals(1, it.currentItem) }
        // The private-course page is found by its private item field equal to 1, read through
        // reflection.
        val page = views(library.window.decorView, GkKechengSubItemLayoutView::class.java)
            .first { GkKechengSubItemLayoutView::class.java.getDeclaredField("item").apply { isAccessible = true }.get(it) == 1 }
        val list = page.findViewById<PullToRefreshListView>(com.smartfuns.gym.R.id.pullToRefreshListView).refreshableView
        assertTrue(awaitUntil { names(list) == listOf("肩颈康复") })
        val row = list.rowShowing("肩颈康复")
        assertEquals("0分钟", row.findViewById<TextView>(R.id.duration_textView).text.toString())
        assertEquals("1", row.findViewById<TextView>(R.id.num_section_textView).text.toString())
    }

    /** Backing out of the countdown stops it: the lesson does not start. */
    @Test
    fun backingOutOfTheCountdownStartsNoLesson() {
        val player = openPlayer()
        player.findViewById<View>(R.id.start_textView).tap()
        val countdown = ShadowDialog.getLatestDialog() as KechengStartTimecounterDialog
        // Seeing "5" means the countdown has only just begun when back is pressed.
        assertTrue(running { countdown.findViewById<TextView>(R.id.counter_start_time_textView).text == "5" })
        countdown.onBackPressed()
        assertFalse(countdown.isShowing)
        // the count would have reached 0 within 6 s
        assertFalse(running(7_000) { player.findViewById<View>(R.id.play_pause_btn_imageView).visibility == View.VISIBLE })
    }

    /** The player of the lesson 深蹲基础 of the course 力量入门, opened as coach 10006 taps to it. */
    private fun openPlayer(): android.app.Activity {
        logIn(10006, "123456")
        assertTrue(awaitUntil { com.gym.init.GkKechengLabel.getAllGkKechengLabels().size == 3 })
        val library = open(Intent(RuntimeEnvironment.getApplication(), KechengListActivity::class.java))
        val strength = courses(library, 2)
        assertTrue(awaitUntil { names(strength) == listOf("力量入门") })
        strength.tapRow("力量入门")
        val lessons = open(app.nextStartedActivity)
        val list = lessons.findViewById<PullToRefreshListView>(com.smartfuns.gym.R.id.pull_fresh_listview).refreshableView
        // Exactly one lesson row beyond the headers is expected before 深蹲基础 is tapped.
        assertTrue(awaitUntil { list.adapter.count == list.headerViewsCount + 1 })
        list.tapRow("深蹲基础")
        return open(app.nextStartedActivity)
    }

    /** Like awaitUntil, but lets the main looper's clock run too (the player's delayed steps); its timers tick in real seconds. */
    private fun running(timeoutMs: Long = 12_000, condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            if (condition()) return true
            // The real sleep lets background threads and the real-second timers progress between
            // checks.
            Thread.sleep(20)
        }
        // Returns false once the time is up without the condition ever holding.
        return false
    }

    /**
     * This is a depth-first search that returns matches in tree order and does not search inside a
     * view that already matches. A view that neither matches nor is a ViewGroup contributes an
     * empty list.
     */
    private fun views(root: View, type: Class<*>): List<View> = if (type.isInstance(root)) listOf(root)
    else (root as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it), type) } } ?: emptyList()
}
