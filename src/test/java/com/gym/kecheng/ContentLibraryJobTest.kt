package com.gym.kecheng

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
    private val app get() = shadowOf(RuntimeEnvironment.getApplication())

    @Before
    fun setUp() {
        server = BackendServer.start()
        forgetAppSingletons()
    }

    @After
    fun tearDown() = closeScreens()

    /** The course list of the label [labelId] on the public page of the library, once that label's page is shown. */
    private fun courses(library: android.app.Activity, labelId: Int): ListView {
        val pages = library.findViewById<View>(R.id.viewPager).let { it as ViewPager }.getChildAt(0).findViewById<ViewPager>(com.smartfuns.gym.R.id.viewPager)
        pages.currentItem = com.gym.init.GkKechengLabel.getAllGkKechengLabels().indexOfFirst { it.label_id == labelId }
        val page = (0 until pages.childCount).map { pages.getChildAt(it) }
            .first { GkKechengSubItemLayoutView::class.java.getDeclaredField("labelId").apply { isAccessible = true }.get(it) == labelId }
        return page.findViewById<PullToRefreshListView>(com.smartfuns.gym.R.id.pullToRefreshListView).refreshableView
    }

    private fun names(list: ListView) = (0 until list.adapter.count).mapNotNull { list.adapter.getView(it, null, list).findViewById<TextView>(R.id.title_textView)?.text?.toString() }

    /** Taps the course named [name]; the list's adapter counts the pull-to-refresh header as position 0. */
    private fun tap(list: ListView, name: String) {
        val row = (0 until list.adapter.count).first { list.adapter.getView(it, null, list).findViewById<TextView>(R.id.title_textView)?.text?.toString() == name }
        list.performItemClick(null, row, 0)
    }

    @Test
    fun labelsListTheirCoursesAndACourseListsItsLessons() {
        logIn(10006, "123456")
        assertTrue(awaitUntil { com.gym.init.GkKechengLabel.getAllGkKechengLabels().size == 3 })
        val library = open(Intent(RuntimeEnvironment.getApplication(), KechengListActivity::class.java))
        // 全部, then each label's page lists its own courses
        assertTrue(awaitUntil { names(courses(library, 0)).containsAll(listOf("核心训练", "拉伸放松", "力量入门")) })
        val burn = courses(library, 1)
        assertTrue(awaitUntil { names(burn).containsAll(listOf("核心训练", "拉伸放松")) && !names(burn).contains("力量入门") })
        val strength = courses(library, 2)
        assertTrue(awaitUntil { names(strength) == listOf("力量入门") })
        tap(strength, "力量入门")
        val lessons = open(app.nextStartedActivity)
        assertEquals(KechengGroupSelectActivity::class.java, lessons.javaClass)
        val list = lessons.findViewById<PullToRefreshListView>(com.smartfuns.gym.R.id.pull_fresh_listview).refreshableView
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

        tap(burn, "拉伸放松")
        val refused = ShadowDialog.getLatestDialog() as KeChengExpireDialog
        assertTrue(refused.isShowing)
        assertEquals(null, app.nextStartedActivity)
        refused.dismiss()

        // three days left: a warning, the first time only
        tap(burn, "核心训练")
        val warning = ShadowDialog.getLatestDialog() as KeChengExpireDialog
        assertTrue(warning.isShowing && warning !== refused)
        warning.dismiss()
        tap(burn, "核心训练")
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertEquals(KechengGroupSelectActivity::class.java.name, app.nextStartedActivity.component!!.className)
    }

    @Test
    fun aLessonOpensThePlayerWithItsSectionsAndActions() {
        logIn(10006, "123456")
        assertTrue(awaitUntil { com.gym.init.GkKechengLabel.getAllGkKechengLabels().size == 3 })
        val library = open(Intent(RuntimeEnvironment.getApplication(), KechengListActivity::class.java))
        val strength = courses(library, 2)
        assertTrue(awaitUntil { names(strength) == listOf("力量入门") })
        tap(strength, "力量入门")
        val lessons = open(app.nextStartedActivity)
        val list = lessons.findViewById<PullToRefreshListView>(com.smartfuns.gym.R.id.pull_fresh_listview).refreshableView
        assertTrue(awaitUntil { list.adapter.count == list.headerViewsCount + 1 })
        list.performItemClick(null, 1, 0)
        val player = open(app.nextStartedActivity)
        assertEquals(GkKechengRunningActivity::class.java, player.javaClass)

        // the section's actions: metres for a distance, and 次 again for a count on a recycled row
        val sections = views(player.findViewById(R.id.kecheng_running_layout1View), se.emilsjolander.stickylistheaders.StickyListHeadersListView::class.java)
            .first() as se.emilsjolander.stickylistheaders.StickyListHeadersListView
        assertTrue(awaitUntil { sections.adapter != null && sections.adapter.count == 1 })
        val actions = sections.adapter.getView(0, null, sections.wrappedList).findViewById<ListView>(com.smartfuns.gym.R.id.listView)
        val first = actions.adapter.getView(0, null, actions)
        assertEquals(listOf("慢跑", "米"), listOf(first.findViewById<TextView>(com.smartfuns.gym.R.id.name_textView).text.toString(), first.findViewById<TextView>(R.id.times_unint_textView).text.toString()))
        val second = actions.adapter.getView(1, first, actions)
        assertEquals(listOf("开合跳", "次"), listOf(second.findViewById<TextView>(com.smartfuns.gym.R.id.name_textView).text.toString(), second.findViewById<TextView>(R.id.times_unint_textView).text.toString()))
    }

    private fun views(root: View, type: Class<*>): List<View> = if (type.isInstance(root)) listOf(root)
    else (root as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it), type) } } ?: emptyList()
}
