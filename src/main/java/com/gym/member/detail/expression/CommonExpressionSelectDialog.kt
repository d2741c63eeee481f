/*
 * Shows a dialog listing the user's saved common expressions and passes the tapped sentence to
 * onNewItemClickListener. onCreate sets the layout, runs the base init and then starts the network
 * fetch. The fetch fills the list that the adapter reads, so results appear on
 * notifyDataSetChanged. A settings button closes the dialog and opens CommonExpressionSetActivity.
 */
package com.gym.member.detail.expression

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import com.gym.R
import com.gym.base.BaseUpglideDialog
import com.gym.base.CustomFontTextView
import com.gym.courseMgr.OnCommonNetListener
import com.gym.dialog.IProgress
import com.gym.member.OnNewItemClickListener
import com.utils.lib.ss.common.ToastHelper
import org.jetbrains.anko.startActivity

class CommonExpressionSelectDialog(context: Context) : BaseUpglideDialog(context) {

    /**
     * Receives the sentence of the tapped row; when it is null, a tap only closes the dialog.
     */
    var onNewItemClickListener: OnNewItemClickListener<String?>? = null

    private var adapter: CommonExpressionSelectAdapter? = null
    /**
     * Shared by reference with the adapter, so it is cleared and refilled in place rather than
     * replaced, and the adapter sees the new data.
     */
    private val list = ArrayList<CommonExpression>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.common_expression_select_dialog)

        init()

        getExpressions()
    }

    override fun initViews() {
        adapter = CommonExpressionSelectAdapter(context, list)
        val listView = findViewById<ListView>(R.id.listView)
        listView.adapter = adapter

        findViewById<ListView>(R.id.listView).onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Dismisses first, then reports list[position].sentence; position indexes the same
                // list the adapter displays.
                dismiss()
                onNewItemClickListener?.onItemClick(list[position].sentence)
            }
        }
    }

    override fun initListeners() {
        findViewById<CustomFontTextView>(R.id.closeBtnTextView).setOnClickListener {
            dismiss()
        }
        findViewById<CustomFontTextView>(R.id.setBtnTextView).setOnClickListener {
            dismiss()
            context.startActivity<CommonExpressionSetActivity>()
        }
    }

    private fun getExpressions() {
        CommonExpressionNetHelper.getExpressions(object : OnCommonNetListener<CommonExpression>() {
            override fun onStart() {
                IProgress.getInstance().showProgress(context)
            }

            // On failure the list keeps its previous contents and only a toast is shown.
            override fun onFailed(resultCode: Int) {
                IProgress.getInstance().dismissProgress()
                ToastHelper.makeText(context, "常用语获取失败")
            }

            override fun onResult(resultList: List<CommonExpression>) {
                IProgress.getInstance().dismissProgress()
                list.clear()
                list.addAll(resultList)
                adapter?.notifyDataSetChanged()
            }
        })
    }
}
