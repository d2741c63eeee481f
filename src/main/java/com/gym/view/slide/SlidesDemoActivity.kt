/*
 * Demo screen that opens and closes a right-hand sliding panel. One button makes sideslipLayout
 * visible and calls showView, while the other hides it. The panel's content is an
 * ActionLabelsView, wrapped in a SideslipViewItem with 1.0f as its second argument. A sideslip
 * listener logs show and hide events, and on hide it sets the layout back to GONE so the next
 * click starts from a hidden state.
 */
package com.gym.view.slide

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import com.gym.R
import com.gym.action.store.ActionLabelsView
import com.gym.util.ILog
import kotlinx.android.synthetic.main.activity_slides_demo.*

class SlidesDemoActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_slides_demo)

        //点击“显示右侧滑动条”按钮
        btn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                //显示滑动View
                sideslipLayout.visibility = View.VISIBLE

                //显示右侧View
                sideslipLayout.showView()
            }
        })

        //点击“关闭右侧滑动条”按钮
        hideBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                //关闭右侧View
                sideslipLayout.visibility = View.GONE
            }
        })

        //创建“自定义View”
        val view = ActionLabelsView(this).apply {
            // Both calls run inside apply before the view is wrapped, so it is set up before
            // setRightViewItem receives it.
            this.newNumColumns()
            this.freshData()
        }
        //为“滑动布局”的右侧布局添加数据
        sideslipLayout.setRightViewItem(SideslipViewItem(view, 1.0f))
        sideslipLayout.setOnSideslipListener(object : SideslipLayout.OnSideslipListener {
            override fun onHide(gravity: Int) {
                ILog.e("============onHide========00================")
                // 此处需要在UI线程进行
                runOnUiThread(Runnable {
                    sideslipLayout.visibility = View.GONE
                })
            }

            override fun onShow(gravity: Int) {
                ILog.e("============onShow=========11===============")
            }
        })
    }

}
