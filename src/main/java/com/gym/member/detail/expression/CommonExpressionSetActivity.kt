/*
 * Screen for managing common expressions: it lists them, lets the user add, edit and delete
 * entries, and shows a count out of 20. Every onStart reloads the list from the server through
 * getCommonExpression, which also runs after an add is confirmed. Edits change the row locally
 * without a reload. Deletes ask for confirmation, call the server and then remove the row by
 * position. onListSizeChange keeps the footer count and the add button in step with the list after
 * each reload or delete.
 */
package com.gym.member.detail.expression

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.gym.R
import com.gym.base.BaseKotlinActivity
import com.gym.base.OnCommonTitleClickListener
import com.gym.courseMgr.OnCommonNetListener
import com.gym.dialog.DialogHelper
import com.gym.dialog.IProgress
import com.gym.empty.BaseEmptyView
import com.gym.member.OnNewItemClickListener
import com.utils.lib.ss.common.ToastHelper
import kotlinx.android.synthetic.main.activity_common_expression_set.*

class CommonExpressionSetActivity : BaseKotlinActivity() {

    internal var adapter: CommonExpressionAdapter? = null
    private var footerView: CommonFooterViewA? = null
    // Shared by reference with CommonExpressionAdapter, so it is changed in place and followed by
    // notifyDataSetChanged.
    internal val list = ArrayList<CommonExpression>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_common_expression_set)

        initActivity(true)
    }

    override fun initTitle() {
        commonKotlinTitleView.setCenterTitle("常用语设置")
        commonKotlinTitleView.setRightBtnIcon(R.drawable.add_body_test_p_icon)
        commonKotlinTitleView.onCommonTitleClickListener = (object : OnCommonTitleClickListener() {
            override fun onLeftBtnClick() {
                runOnUiThread { finish() }
            }

            override fun onRightBtnClick() {
                // After a confirmed add, the whole list is fetched again rather than patched, so
                // the footer and add button are refreshed through onListSizeChange.
                DialogHelper.showCommonExpressionAddDialog(context!!, 46, object : OnCommonExpressionActionListener() {
                    override fun onSure(content: String) {
                        getCommonExpression()
                    }
                })
            }
        })
    }

    override fun initViews() {
        adapter = CommonExpressionAdapter(context!!, list)
        listView.adapter = adapter

        addEmptyView()

        // Holds the count text written by onListSizeChange.
        footerView = CommonFooterViewA(context)
        listView.addFooterView(footerView)

        adapter?.onCommonExpressionAdapterClickListener = (object : OnCommonExpressionAdapterClickListener() {
            override fun onDel(position: Int, expression: CommonExpression) {
                delCommonExpression(position, expression.mfcl_id)
            }

            override fun onEdit(position: Int, expression: CommonExpression) {
                DialogHelper.showCommonExpressionEditDialog(context!!, 46, expression, object : OnCommonExpressionActionListener() {
                    // Only the local copy changes; the size stays the same, so onListSizeChange is
                    // not called.
                    override fun onSure(content: String) {
                        list[position].sentence = content
                        adapter?.notifyDataSetChanged()
                    }
                })
            }
        })
    }

    internal fun getCommonExpression() {
        CommonExpressionNetHelper.getExpressions(object : OnCommonNetListener<CommonExpression>() {
            override fun onStart() {
                IProgress.getInstance().showProgress(context)
            }

            // A failed reload keeps the old list and footer text and shows no message.
            override fun onFailed(resultCode: Int) {
                IProgress.getInstance().dismissProgress()
            }

            override fun onResult(resultList: List<CommonExpression>) {
                IProgress.getInstance().dismissProgress()
                list.clear()
                list.addAll(resultList)
                adapter?.notifyDataSetChanged()
                onListSizeChange()
            }
        })
    }

    internal fun delCommonExpression(position: Int, mfcl_id: Int) {
        DialogHelper.showCommonTitleDialog(context!!, "温馨提示", "确定要删除常用语吗?", "删除", "取消", object : OnNewItemClickListener<Int> {
            override fun onItemClick(param: Int) {
                // 0 is the confirm button
                if (param == 0) {
                    CommonExpressionNetHelper.delExpression(mfcl_id, object : OnCommonNetListener<Int>() {
                        override fun onStart() {
                            IProgress.getInstance().showProgress(context)
                        }

                        override fun onFailed(resultCode: Int) {
                            IProgress.getInstance().dismissProgress()
                            ToastHelper.makeText(context, "删除失败")
                        }

                        override fun onResult(result: Int) {
                            IProgress.getInstance().dismissProgress()
                            ToastHelper.makeText(context, "删除成功")
                            // position is the index captured when delete was tapped; the row is
                            // removed locally instead of reloading the list.
                            list.removeAt(position)
                            adapter?.notifyDataSetChanged()
                            onListSizeChange()
                        }
                    })
                }
            }
        })
    }

    // Example: 5 items give the footer text 5/20 and a visible, enabled add button; 20 items give
    // 20/20 and a hidden, disabled add button; 0 items clear the footer text.
    internal fun onListSizeChange() {
        val size = list.size
        footerView?.setText(if (size == 0) "" else "$size/20")
        commonKotlinTitleView.setRightBtnEnabled(size < 20)
        commonKotlinTitleView.setRightBtnVisibility(if (size < 20) View.VISIBLE else View.INVISIBLE)
    }

    // Builds the placeholder that ListView shows when the adapter is empty; the view must be in
    // the hierarchy, so it is added to the list's parent.
    private fun addEmptyView() {
        val emptyView = BaseEmptyView(context)
        emptyView.setEmptyIcon(R.drawable.empty_icon_nomsg)
        emptyView.setEmptyText("点击右上角‘+’添加常用语吧")

        val parent = listView.parent as ViewGroup
        parent.addView(emptyView)
        listView.emptyView = emptyView
    }

    // Reloading here refreshes the list each time the screen comes to the foreground, including
    // the first time it is shown.
    override fun onStart() {
        super.onStart()

        getCommonExpression()
    }
}
