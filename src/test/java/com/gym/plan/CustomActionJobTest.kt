/*
 * Checks custom actions. A coach adds one with a name, action points, a time unit, a photo and
 * labels. The server stores it under that coach, and the plan being built takes it. The select
 * button is enabled only while a name, points and a label of category 1002 are all present. Where
 * the club's isJustManagerCustomAction config is left as seeded, the coach's add button is
 * disabled. The static ActionTempConfig links the add screen to the label screen: the second test
 * sets ActionTempConfig.from and calls its label listener directly, without the store or the label
 * screen.
 */
package com.gym.plan

import com.gym.rowShowing
import android.widget.ListView
import com.gym.tap
import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.GridView
import android.widget.TextView
import com.gym.R
import com.gym.action.ActionLabels
import com.gym.action.ActionTempConfig
import com.gym.action.AddActionActivity
import com.gym.action.label.ActionLabelSelectActivity
import com.gym.action.plan.AddPlanSpecificationActivity
import com.gym.pickPhoto
import com.gym.action.plan.PlansActivity
import com.gym.action.store.ActionStoreNActivity
import com.gym.action.store.ActionStoreNewBottomActionView
import com.gym.awaitUntil
import com.gym.forgetAppSingletons
import com.gym.nextScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import com.gym.member.detail.all
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.server.BackendServer

@RunWith(RobolectricTestRunner::class)
class CustomActionJobTest {

    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = BackendServer.start()
        forgetAppSingletons()
    }

    /** The label button [name] of the label screen's category grids, once they are loaded, as the window shows it. */
    private fun label(screen: Activity, name: String): View {
        // Searches every ListView in the window for a row holding a GridView whose items include a
        // labelNameTextView reading name. Items are built with getView, so every item is read
        // whether shown or not.
        var list: ListView? = null
        assertTrue("no label $name", awaitUntil {
            list = listViews(screen.window.decorView).firstOrNull { list -> (0 until list.adapter.count).any { row(list, it).all(GridView::class.java)
                .any { grid -> (0 until grid.adapter.count).any { grid.adapter.getView(it, null, grid).findViewById<TextView>(com.smartfuns.gym.R.id.labelNameTextView)?.text?.toString() == name } } } }
            // The wait ends once such a list is found; list keeps it for use after the wait.
            list != null
        })
        // Returns the label TextView in the row the list is showing, not the view getView built,
        // so a tap reaches the grid on screen.
        return list!!.rowShowing(name).all(TextView::class.java).first { it.id == com.smartfuns.gym.R.id.labelNameTextView && it.text.toString() == name }
    }

    /** From the plans hub's 新建: the action store of a new plan, with its bottom bar. */
    private fun openStore(): ActionStoreNActivity {
        // Path to the store: class detail, 开始上课 button, plans hub, then 新建.
        val detail = openClassDetail()
        detail.findViewById<View>(R.id.start2ClassTextView).tap()
        val hub = nextScreen(detail) as PlansActivity
        hub.findViewById<View>(R.id.newAddPlanBtnTextView).tap()
        return nextScreen(hub) as ActionStoreNActivity
    }

    @Test
    fun aCoachAddsACustomActionWithAPartLabelAndPicksItForThePlan() {
        // Setting isJustManagerCustomAction to 0 opens the button to coaches; the third test
        // leaves the seeded value.
        server.store.find("configs", "name", "isJustManagerCustomAction")["value"] = 0
        val store = openStore()
        val bottom = store.findViewById<ActionStoreNewBottomActionView>(R.id.actionStoreNewBottomActionView)
        assertTrue(bottom.findViewById<View>(R.id.addCustomActionBtnView).isEnabled)
        bottom.findViewById<View>(R.id.addCustomActionBtnView).tap()
        val add = nextScreen(store) as AddActionActivity
        add.findViewById<TextView>(R.id.actionNameTextView).setText("弹力带划船")
        add.findViewById<EditText>(R.id.editText).setText("背部发力")
        add.findViewById<View>(R.id.timeUnitTextView).tap()
        add.findViewById<View>(R.id.actionImgView).tap()
        // The photo row.png is picked on the screen that the image view starts.
        pickPhoto(nextScreen(add), "row.png")

        // labels: one of category 1002 (部位) is needed beside the others
        add.findViewById<View>(R.id.addLabelTextView).tap()
        val labels = nextScreen(add) as ActionLabelSelectActivity
        // 哑铃 alone leaves confirm disabled, and adding 胸部 enables it. The looper is idled after
        // each tap so the button state is brought up to date.
        label(labels, "哑铃").tap()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(labels.findViewById<View>(R.id.confirmBtnTextView).isEnabled)
        label(labels, "胸部").tap()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(labels.findViewById<View>(R.id.confirmBtnTextView).isEnabled)
        labels.findViewById<View>(R.id.confirmBtnTextView).tap()
        shadowOf(Looper.getMainLooper()).idle()

        // 选择此动作: the club's store keeps it as this coach's, and the plan being built takes it
        assertTrue(add.findViewById<View>(R.id.selectActionTextView).isEnabled)
        add.findViewById<View>(R.id.selectActionTextView).tap()
        // Tapping 选择此动作 stores the action on the server with points 背部发力, labels 1300,1302, cuid
        // 10006, mode 2 and type 2.
        assertTrue(awaitUntil { server.store.find("actions", "name", "弹力带划船") != null })
        val stored = server.store.find("actions", "name", "弹力带划船")
        assertEquals(listOf("背部发力", "1300,1302", 2, 10006, 2), listOf(stored.getString("action_point"), stored.getString("labels"),
            stored.getIntValue("mode"), stored.getIntValue("cuid"), stored.getIntValue("type")))
        // The stored image is an address under the actions path of the CDN, not a local file.
        assertTrue(stored.getString("image").startsWith("https://cdn.gymclub.example/actions/"))
        // The bottom bar counts the plan's actions as 编辑动作(1), and its order screen lists the new
        // action first.
        assertTrue(awaitUntil { bottom.findViewById<TextView>(R.id.editActionBtnView).text.toString() == "编辑动作(1)" })
        bottom.findViewById<View>(R.id.editActionBtnView).tap()
        val order = nextScreen(store) as AddPlanSpecificationActivity
        assertEquals(listOf("1、弹力带划船"), rowTexts(order.findViewById(R.id.listView), R.id.nameTextView))
    }

    @Test
    fun aCustomActionNeedsANameItsPointsAndALabelOfCategory1002() {
        // ActionTempConfig is static and is set before the add screen is built on its own with
        // Robolectric.
        ActionTempConfig.from = 1
        val add = Robolectric.buildActivity(AddActionActivity::class.java).setup().get()
        val select = add.findViewById<View>(R.id.selectActionTextView)
        // the label screen opens from 添加标签, and from 继续添加 once labels are picked
        fun pick(entry: Int, vararg categories: Int) {
            // The entry tap must register onActionLabelViewListener, or the !! throws. The labels
            // handed over use their category id as their item id.
            add.findViewById<View>(entry).tap()
            ActionTempConfig.onActionLabelViewListener!!.onActionLabelSelected(categories.map { ActionLabels().apply { category_id = it; label_item_id = it } })
            shadowOf(Looper.getMainLooper()).idle()
        }
        add.findViewById<TextView>(R.id.actionNameTextView).setText("弹力带划船")
        add.findViewById<EditText>(R.id.editText).setText("背部发力")
        // 1001 and 1003 leave out 1002, so select stays disabled; the next pick, with 1002,
        // enables it.
        pick(R.id.addLabelTextView, 1001, 1003)
        assertFalse(select.isEnabled)
        pick(R.id.continueAddLabelBtnTextView, 1001, 1002)
        assertTrue(select.isEnabled)
        // Clearing the points disables select again, so the conditions are checked again when the
        // text changes.
        add.findViewById<EditText>(R.id.editText).setText("")
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(select.isEnabled)
    }

    @Test
    fun whereOnlyManagersMayAddThemTheCoachsButtonIsGreyed() {
        // the seed's club 1 keeps custom actions to managers
        val store = openStore()
        val bottom = store.findViewById<ActionStoreNewBottomActionView>(R.id.actionStoreNewBottomActionView)
        // Nothing changes the config before the store opens, so the seeded value applies.
        assertFalse(bottom.findViewById<View>(R.id.addCustomActionBtnView).isEnabled)
    }
}
