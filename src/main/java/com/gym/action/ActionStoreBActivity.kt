/*
 * Shows the action library screen. It reads a "from" extra, sets up the title bar, the search box
 * and a sliding-up panel, then loads categories and labels from the network into the content view.
 * The value of from decides whether the panel is used. With 0 the panel is hidden and gets no
 * slide listener. Any other value shows it collapsed and passes slide offsets to the panel
 * content. Tapped actions from the content view are added to the panel content in both cases.
 */
package com.gym.action

import android.os.Bundle
import android.view.View

import com.gym.R
import com.gym.base.BaseKotlinActivity
import com.gym.courseMgr.OnCommonAdapterItemClickListener
import com.gym.courseMgr.OnCommonNetListener
import com.gym.dialog.IProgress
import com.gym.slidinguppanel.SlidingUpPanelLayout
import com.gym.util.ILog

import org.jetbrains.anko.startActivity

/**
 * 功能：动作库
 */

class ActionStoreBActivity : BaseKotlinActivity() {

    /**
     * Holds the intent extra "from" and defaults to 0 when the extra is missing. initViews and
     * initListener read it, so getIntentData has to set it before they run.
     */
    private var from: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_action_store)
        initActivity(true)
        // The request is sent only after the layout is set, because onResult looks up
        // actionStoreContentView to fill it.
        getData()
    }



    override fun getIntentData() {
        val intent = intent
        from = intent.getIntExtra("from", 0)
    }

    override fun initTitle() {
        val actionStoreTitleView = findViewById<ActionStoreTitleView>(R.id.actionStoreTitleView) as ActionStoreTitleView
        actionStoreTitleView.onActionStoreTitleClickListener = object :OnActionStoreTitleClickListener(){
            override fun onLeftBtnClick() {
                finish()
            }

            override fun onRightBtn0Click() {

            }

            override fun onRightBtn1Click() {
                // Opens AddActionActivity with no extras, using the anko startActivity helper.
                startActivity<AddActionActivity>()
            }
        }
    }

    override fun initViews() {
        val commonSearchView = findViewById<CommonSearchView>(R.id.commonSearchView) as CommonSearchView
        commonSearchView.setHintText("输入动作名称")

        val slidingUpPanelLayout = findViewById<SlidingUpPanelLayout>(R.id.slidingUpPanelLayout) as SlidingUpPanelLayout
        // For example, from = 0 gives HIDDEN and the panel is not shown, while from = 2 gives
        // COLLAPSED.
        slidingUpPanelLayout.panelState = if (0 == from) SlidingUpPanelLayout.PanelState.HIDDEN else SlidingUpPanelLayout.PanelState.COLLAPSED
    }

    override fun initListener() {
        // The slide listener is registered only in panel mode, so with from = 0 nothing forwards
        // offsets to the panel content view.
        if (0 != from) {
            findViewById<SlidingUpPanelLayout>(R.id.slidingUpPanelLayout).addPanelSlideListener(object : SlidingUpPanelLayout.PanelSlideListener {
                override fun onPanelSlide(panel: View, slideOffset: Float) {
                    ILog.e("----------onPanelSlide----------slideOffset: $slideOffset")
                    runOnUiThread {
                        findViewById<ActionStoreSlidingUpPanelContentView>(R.id.actionStoreSlidingUpPanelContentView).onPanelSlide(slideOffset)
                    }
                }

                override fun onPanelStateChanged(panel: View, previousState: SlidingUpPanelLayout.PanelState, newState: SlidingUpPanelLayout.PanelState) {
                    ILog.e("--------onPanelStateChanged---------previousState: ${previousState.name}    newState: ${newState.name}")
                }
            })
        }

        // This listener is registered whatever from is, so a tapped action is added to the panel
        // content view even while the panel is hidden.
        findViewById<ActionStoreContentView>(R.id.actionStoreContentView).setRightContentViewListener(object : OnCommonAdapterItemClickListener<ActionInfo> {
            override fun onItemClick(position: Int, info: ActionInfo) {
                runOnUiThread {
                    findViewById<ActionStoreSlidingUpPanelContentView>(R.id.actionStoreSlidingUpPanelContentView).addSelectedAction(info)
                }
            }
        })
    }

    private fun getData() {
        ActionNetHelper.getPLActionLabelsList(object : OnCommonNetListener<ActionStoreJsonResult>() {
            override fun onStart() {
                // The progress dialog is shown in onStart and dismissed in both onFailed and
                // onResult, so either callback closes it.
                IProgress.getInstance().showProgress(context)
            }

            override fun onFailed(resultCode: Int) {
                // On failure the resultCode is ignored, and the content view keeps whatever data
                // it already had.
                IProgress.getInstance().dismissProgress()
            }

            override fun onResult(result: ActionStoreJsonResult) {
                IProgress.getInstance().dismissProgress()
                findViewById<ActionStoreContentView>(R.id.actionStoreContentView).setActionStoreData(result.categories, result.labels)
            }
        })
    }

}
