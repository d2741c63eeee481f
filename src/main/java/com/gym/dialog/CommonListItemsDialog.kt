/*
 * A list picker dialog. onCreate sets the layout and runs init, which wires the row and cancel
 * clicks. Items and title are supplied afterwards through setItemsText. A row tap closes the
 * dialog and reports the row's position to the optional listener.
 */
package com.gym.dialog

import android.content.Context
import android.os.Bundle
import android.widget.ListView
import com.gym.R
import com.gym.base.BaseUpglideDialog
import com.gym.base.CommonListItemsDialogAdapter
import com.gym.base.CustomFontTextView
import com.gym.courseMgr.timepiece.OnCommonSelectListener

/**
 * 底部弹出的列表选择对话框，选中后回调条目序号
 */
class CommonListItemsDialog(context: Context) : BaseUpglideDialog(context) {

    /**
     * May stay null; a row tap then only closes the dialog.
     */
    private var onCommonSelectListener: OnCommonSelectListener<Int>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.common_list_items_dialog)
        init()
    }

    override fun initListeners() {
        // The dialog is dismissed before the callback runs. The position is the zero-based row, so
        // the third row reports 2.
        findViewById<ListView>(R.id.listView).setOnItemClickListener { _, _, position, _ ->
            dismiss()
            onCommonSelectListener?.onSelect(position)
        }
        // Cancel only closes the dialog; no selection callback fires.
        findViewById<CustomFontTextView>(R.id.cancelTextView).setOnClickListener { dismiss() }
    }

    //show()之后调用
    fun setItemsText(title: String, items: List<String>) {
        // The views come from the layout set in onCreate, which runs on the first show(). Called
        // earlier, these lookups would find no content.
        findViewById<CustomFontTextView>(R.id.titleTextView).text = title
        // toMutableList makes a new list, so later changes to the caller's list do not reach the
        // adapter.
        findViewById<ListView>(R.id.listView).adapter = CommonListItemsDialogAdapter(context, items.toMutableList())
    }

    fun setOnCommonSelectListener(onCommonSelectListener: OnCommonSelectListener<Int>?) {
        this.onCommonSelectListener = onCommonSelectListener
    }
}
