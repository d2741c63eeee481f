/*
 * Shows a list of course entries in a dialog and opens the matching detail screen when one is
 * tapped. The dialog and its adapter share one list. data() fills that list, sorts it by start
 * time and refreshes the adapter, the course count and the content height. data() looks up views
 * that exist only after onCreate has set the layout, so it must run after the dialog is created.
 * show() widens the window after the dialog appears.
 */
package com.gym.courseMgr

import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView

import com.gym.R
import com.gym.base.CustomFontDigitTextView
import com.gym.base.CustomFontTextView
import com.gym.courseSubscribe.AllKeChengBean
import com.gym.dialog.BaseDialog
import com.gym.util.CareerUtils
import com.gym.xiaoKe.siJiao.ClassDetailActivity
import com.gym.xiaoKe.tuanke.TuanKeDetailActivity
import com.gym.xiaoKe.xunLianYing.XunLianYingDetailActivity
import com.utils.lib.ss.info.DeviceInfo

import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity

class CoursePopDialog(context: Context) : BaseDialog(context, R.style.lable_del_dialog) {

    private var adapter: CoursePopDialogAdapter?=null
    /**
     * The adapter receives this same list instance, so data() changes it in place and then calls
     * notifyDataSetChanged.
     */
    private val list =ArrayList<AllKeChengBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.course_pop_dialog)

        adapter= CoursePopDialogAdapter(context,list)
        val listView = findViewById<ListView>(R.id.listView)
        listView.adapter = adapter
        adapter?.onCoursePageAdapterItemClickListener = object : OnCoursePageAdapterItemClickListener {
            override fun onItemClick(allKeChengBean: AllKeChengBean) {
                // For sales-group users the tap does nothing and the dialog stays open.
                if (CareerUtils.salesGroup()) {
                    return
                }

                // 1 = 私教, 2 = 团课, 3 = 训练营
                val keChengType = allKeChengBean.keChengType
                // Type 1 uses pl_id and type 2 uses gls_id. Any other value, including types
                // outside 1 to 3, reads tcsd_id from xunLianYingBean.
                val pl_id: Int=
                        when(keChengType) {
                            1 -> allKeChengBean.siJiaoBean.pl_id
                            2 -> allKeChengBean.tuankeBean.gls_id
                            else -> allKeChengBean.xunLianYingBean.tcsd_id;
                        }

                // Only type 1 passes a real coach, time range and reservation. For type 2,
                // coach_id, startTime, endTime and reserve_id arrive as 0 or 0L.
                val coach_id = if (1 == keChengType) allKeChengBean.siJiaoBean.coach_id else 0
                val start_time : Long = if(1 == keChengType) allKeChengBean.start_time else 0L
                val end_time : Long = if(1 == keChengType) allKeChengBean.end_time else 0L
                val reserve_id : Int = if (1 == keChengType) allKeChengBean.siJiaoBean.reserve_id else 0

                // A type other than 1, 2 or 3 starts no screen, but the dialog is still dismissed.
                when (keChengType) {
                    1 -> {
                        context.startActivity<ClassDetailActivity>("keChengType" to keChengType,"keyChengId" to pl_id,"member_id" to allKeChengBean.siJiaoBean.member_id,"coach_id" to coach_id,"startTime" to start_time,"endTime" to end_time, "reserve_id" to reserve_id)
                    }
                    2 -> {
                        context.startActivity<TuanKeDetailActivity>("keChengType" to keChengType,"keyChengId" to pl_id,"coach_id" to coach_id,"startTime" to start_time,"endTime" to end_time, "reserve_id" to reserve_id)
                    }
                    3 -> {
                        context.startActivity<XunLianYingDetailActivity>("keChengType" to keChengType,"keyChengId" to pl_id)
                    }
                }
                dismiss()
            }
        }


        val closeImageView = findViewById<ImageView>(R.id.closeImageView)
        closeImageView.onClick { dismiss() }

        val spaceTextView = findViewById<CustomFontTextView>(R.id.spaceTextView)
        spaceTextView.onClick { dismiss() }

    }

    fun data(courseList:List<AllKeChengBean>){
        list.clear()
        list.addAll(courseList)
        // Sorts ascending by start_time, so entries starting at 10:00 and 9:00 end up with 9:00
        // first.
        if (list.size>1)list.sortBy { it.start_time }

        adapter?.notifyDataSetChanged()


        val courseCountTextView = findViewById<CustomFontDigitTextView>(R.id.courseCountTextView)
        courseCountTextView.text=list.size.toString()
        // With three or more courses the content area gets a fixed height of 208 dp. With two or
        // fewer it keeps its layout height.
        if (list.size>2){
            val contentLayout = findViewById<LinearLayout>(R.id.contentLayout)
            val layoutParams = contentLayout.layoutParams
            layoutParams.height= DeviceInfo.dip2px(context,208f)
            findViewById<LinearLayout>(R.id.contentLayout).layoutParams=layoutParams
        }

    }

    override fun show() {
        super.show()

        val window = window  //得到dialog对应的window
        val lp = window.attributes//获取该window的布局参数
        //设置宽度
        lp.width =  context.resources.displayMetrics.widthPixels- DeviceInfo.dip2px(context,40f)
        window.attributes=lp

    }
}
