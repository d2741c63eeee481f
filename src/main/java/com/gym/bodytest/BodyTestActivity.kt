/*
 * Shows a pull-to-refresh list of gym members for body testing, loaded through
 * AppNetHelper.getPhysiqueMembersList using an offset (start) and a page size (rows). onCreate
 * sets the layout, calls initActivity(true), then loads the first page. Pulling down or returning
 * to the screen resets start to 0 and reloads. Pulling up sets start to the current list size so
 * the next page is appended. Tapping a member opens an entry-method dialog that sets
 * WsConstant.scaleType and opens UpdateMemberInfoForBodytestActivity. The list is shared with
 * BodyTestAdapter, so every change is made in place and followed by notifyDataSetChanged.
 */
package com.gym.bodytest

import android.content.Intent
import android.os.Bundle
import android.widget.ListView
import com.gym.R
import com.gym.base.BasePullToRefreshActivity
import com.gym.base.CommonKotlinTitleView
import com.gym.base.CustomFontTextView
import com.gym.base.IwyScrollListener
import com.gym.base.OnCommonTitleClickListener
import com.gym.ble.WsConstant
import com.gym.courseMgr.OnCommonNetListener
import com.gym.courseMgr.timepiece.OnCommonSelectListener
import com.gym.dialog.DialogHelper
import com.gym.dialog.IProgress
import com.gym.dialog.OnDialogItemClickListener
import com.gym.member.AddGymMemberActivity
import com.gym.member.CommonFooterView
import com.gym.member.GymMember
import com.gym.member.UpdateMemberInfoForBodytestActivity
import com.gym.net.AppNetHelper
import com.gym.newMember.OnCommonAdapterClickListener
import com.gym.util.IToast
import com.handmark.pulltorefresh.library.PullToRefreshListView
import kotlinx.android.synthetic.main.activity_body_test.*
import org.jetbrains.anko.startActivity

class BodyTestActivity : BasePullToRefreshActivity() {
    /**
     * 正在请求的用户的start标志
     */
    private var start: Int = 0
    /**
     * 成员列表
     */
    private var list = arrayListOf<GymMember>()
    /**
     * 适配器
     */
    private var adapter: BodyTestAdapter? = null

    /**
     * 底部尾部
     */
    private var commonFooterView: CommonFooterView? = null

    /**
     * ListView
     */
    private var listView: ListView? = null

    /**
     * 每次请求的行数
     */
    private val rows = 1000

    /**
     * 搜索关键字
     */
    private var keyword = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_body_test)
        initActivity(true)
        getData()
    }

    override fun initTitle() {
        commonKotlinTitleView.setCenterTitle("体测")
        commonKotlinTitleView.setRightBtnIcon(R.drawable.search_forbidden_icon)
        commonKotlinTitleView.onCommonTitleClickListener = object : OnCommonTitleClickListener() {
            override fun onLeftBtnClick() {
                // Closes the screen on the UI thread.
                runOnUiThread { finish() }
            }

            override fun onRightBtnClick() {
                startActivity<MemberSearchForBodyTestActivity>()
            }
        }
    }

    override fun initViews() {
        pullToRefreshListView.setOnRefreshListener(this)
        listView = pullToRefreshListView.refreshableView
        listView?.setOnScrollListener(IwyScrollListener()) //设置ListView的滚动监听器

        adapter = BodyTestAdapter(context, list)
        listView?.adapter = adapter

        commonFooterView = CommonFooterView(context)
        // The footer shows the member count, which is refreshed with list.size after every load.
        listView?.addFooterView(commonFooterView)

        adapter?.onCommonAdapterClickListener = object : OnCommonAdapterClickListener<GymMember>() {
            override fun onItemClick(position: Int, gymMember: GymMember) {
                DialogHelper.showCommonListItemsDialog(context ?: throw NullPointerException(),
                        "选择录入方式",
                        object : OnCommonSelectListener<Int> {
                            // Items 1, 2 and 3 select the INBODY, YKBAO and WS scale types, in the
                            // same order as the option labels below. Item 0 leaves
                            // WsConstant.scaleType unchanged.
                            override fun onSelect(item: Int) {
                                if (item != null && 1 == item) {
                                    WsConstant.scaleType = BodyTestScaleType.INBODY.scaleType
                                } else if (item != null && 2 == item) {
                                    WsConstant.scaleType = BodyTestScaleType.YKBAO.scaleType
                                } else if (item != null && 3 == item) {
                                    WsConstant.scaleType = BodyTestScaleType.WS.scaleType
                                }

                                // "from" is 2 for item 0 (manual entry) and 3 for any scale
                                // option.
                                context?.startActivity<UpdateMemberInfoForBodytestActivity>("gymMember" to gymMember, "from" to (if (item != null && item == 0) 2 else 3)) //手动录入,体测录入
                            }
                        },
                        "手动录入",
                        "INBODY体脂秤(H20)",
                        "云康宝",
                        "汇泰科")
            }
        }
    }

    override fun initListener() {
        onAddNewMemberTextView.setOnClickListener {
            DialogHelper.showCommonItemDialog(context ?: throw NullPointerException(),
                    "选择录入方式",
                    "手动录入",
                    "体脂秤录入",
                    "取消", object : OnDialogItemClickListener {
                override fun onItemClick(position: Int) {
                    // Same mapping as the member dialog: position 0 sends from=2, and any other
                    // position sends from=3.
                    startActivity(Intent(context, AddGymMemberActivity::class.java).putExtra("from", if (position == 0) 2 else 3))
                }
            })
        }
    }

    /**
     * 获取数据
     */
    fun getData() {
        // Request parameters: the offset, the page size and the search keyword.
        var map = hashMapOf<String, Any>()
        map.put("start", start)
        map.put("rows", rows)
        map.put("keyword", keyword)
        AppNetHelper.getPhysiqueMembersList(map, object : OnCommonNetListener<GymMember>() {
            override fun onStart() {
                // The progress indicator shown here is dismissed in both onFailed and onResult.
                IProgress.getInstance().showProgress(this@BodyTestActivity.context)
            }

            override fun onFailed() {
                IProgress.getInstance().dismissProgress()
                IToast.show(this@BodyTestActivity.context, "数据异常");
            }

            override fun onResult(it: List<GymMember>) {
                IProgress.getInstance().dismissProgress()

                // On a refresh, the old rows are dropped so the response replaces them. When start
                // is greater than 0, the response is appended instead.
                if (start == 0) {
                    list.clear()
                    adapter?.notifyDataSetChanged()
                    commonFooterView?.setCount(list.size)
                }
                list.addAll(it)
                adapter?.notifyDataSetChanged()
                // For example, 1000 rows followed by a second page of 500 shows a count of 1500.
                commonFooterView?.setCount(list.size)
            }
        })
    }

    override fun onRestart() {
        super.onRestart()
        // Reloads from offset 0 whenever the activity comes back into view, such as after
        // returning from an entry or search screen.
        onPullDown()
    }

    override fun onPullDown() {
        start = 0
        getData()
    }

    override fun onPullUp() {
        // The next request continues after the rows already loaded. For example, with 1000 rows
        // loaded, the next request uses start=1000.
        start = list.size
        getData()
    }
}
