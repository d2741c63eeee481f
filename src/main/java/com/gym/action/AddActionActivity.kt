/*
 * Screen for creating a new action: the user enters a name and a description, picks labels on
 * ActionLabelSelectActivity, can attach one image and chooses a count or time unit, then submits
 * through ActionNetHelper.addPLAction. Label picks come back through a listener stored on
 * ActionTempConfig, which refills selectedLabels and re-checks the submit buttons.
 * ActionTempConfig.from decides which submit layout is visible and what follows a successful
 * submit: the new action is broadcast to a plan list, or the level-change specification page
 * opens. The activity finishes after every successful submit.
 */
package com.gym.action

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View

import com.alibaba.fastjson.JSON
import com.gym.R
import com.gym.action.label.ActionLabelSelectActivity
import com.gym.action.label.OnActionLabelViewListener
import com.gym.action.receiver.ActionStoreBroadHelper
import com.gym.action.store.ActionStoreFrom
import com.gym.base.BaseKotlinActivity
import com.gym.base.ITextChangedListener
import com.gym.base.OnCommonTitleClickListener
import com.gym.courseMgr.OnCommonNetListener
import com.gym.dialog.IProgress
import com.gym.third.UniversalImageLoadTool
import com.gym.util.ILog
import com.bramerel.album.ImgHelper
import com.bramerel.album.OnImgSelectResultListener
import com.bramerel.album.OnPhotoPreviewListener
import com.utils.lib.ss.common.ActivityStack
import com.utils.lib.ss.common.ToastHelper
import kotlinx.android.synthetic.main.activity_add_action.*

import org.jetbrains.anko.startActivity

/**
 * 添加动作
 */
class AddActionActivity : BaseKotlinActivity() {
    /**
     * Set by the two text watchers; together with selectedLabels they decide in setRightBtnEnabled
     * whether submitting is allowed.
     */
    var actionNameRight = false
    var actionDesRight = false
    /**
     * Replaced as a whole (clear, then addAll) each time the label picker reports back; its ids
     * are joined into the submit request.
     */
    val selectedLabels = arrayListOf<ActionLabels>()
    //1: 计数单位, 2: 计时单位
    private var mode = 1
    //动作图片路径
    var actionImagePath: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_action)
        initActivity(true)
        // Registers this instance with ActivityStack under a fixed key, so other code can look it
        // up there.
        ActivityStack.getInstance().add(10009, this)

    }

    override fun initTitle() {
        commonKotlinTitleView.setCenterTitle("添加动作")
        commonKotlinTitleView.onCommonTitleClickListener = object : OnCommonTitleClickListener() {
            override fun onLeftBtnClick() {
                runOnUiThread{
                    finish()
                }
            }
        }

    }

    /**
     * Both submit buttons are enabled only when name and description are non-empty and at least
     * one selected label has category_id 1002; e.g. with both texts filled but only labels of
     * another category, both stay disabled with the disabled background.
     */
    fun setRightBtnEnabled() {
        val enableRight = actionNameRight && actionDesRight && selectedLabels.isNotEmpty() &&
                selectedLabels.filter { it.category_id == 1002 }.isNotEmpty()
        completeActionTextView.isClickable = enableRight
        completeActionTextView.isEnabled = enableRight
        completeActionTextView.setBackgroundResource(if (enableRight) {
            R.drawable.btn_blue_corner_2_retangle_selector
        } else {
            R.drawable.blue_disabled_btn_bg_corner_2
        })
        selectActionTextView.isClickable = enableRight
        selectActionTextView.isEnabled = enableRight
        selectActionTextView.setBackgroundResource(if (enableRight) {
            R.drawable.btn_blue_corner_2_retangle_selector
        } else {
            R.drawable.blue_disabled_btn_bg_corner_2
        })
    }

    override fun initViews() {
        // Paints the unit views for the default mode 1 before any click.
        onUnitChange()

        // The four plan-related sources show selectActionLayout and any other source shows
        // completeLayout; both buttons end in commitActionInfo, so only the layout differs.
        val isFromActionStore = ActionTempConfig.from == ActionStoreFrom.EditPlan.from ||
                ActionTempConfig.from == ActionStoreFrom.AddNewPlan.from ||
                //晋级
                ActionTempConfig.from == ActionStoreFrom.InCreaseActionLevel.from ||
                //降级
                ActionTempConfig.from == ActionStoreFrom.DecreaseActionLevel.from
        selectActionLayout.visibility = if (isFromActionStore) View.VISIBLE else View.GONE
        completeLayout.visibility = if (isFromActionStore) View.GONE else View.VISIBLE
        //初始化时，onTextChange方法不会触发
        setRightBtnEnabled()
    }

    override fun initListener() {
        completeActionTextView.setOnClickListener {
            commitActionInfo()
        }
        //动作名称
        actionNameTextView.addTextChangedListener(object : ITextChangedListener() {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Any non-empty text counts as valid; whitespace alone passes.
                actionNameRight = s.isNotEmpty()
                runOnUiThread{
                    setRightBtnEnabled()
                }

            }
        })

        editText.addTextChangedListener(object : ITextChangedListener() {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                actionDesRight = s.isNotEmpty()
                runOnUiThread{
                    // Shows the current description length as the counter text.
                    countTextView.text = "${s.length}"
                    setRightBtnEnabled()
                }
            }
        })

        addLabelTextView.setOnClickListener {
            //添加新的分类标签
            startActivity<ActionLabelSelectActivity>()
            // The callback is kept on ActionTempConfig so the picker screen can report back;
            // updates are posted to the main looper because they touch views.
            ActionTempConfig.onActionLabelViewListener = object : OnActionLabelViewListener() {
                override fun onActionLabelSelected(allSelectedActionLabels: List<ActionLabels>) {
                    Handler(Looper.getMainLooper()).post {
                        //已选部分
                        addLabelTextView.visibility = if (allSelectedActionLabels.isNotEmpty()) View.GONE else View.VISIBLE
                        labelsLayout.visibility = if (allSelectedActionLabels.isNotEmpty()) View.VISIBLE else View.GONE
                        labelCountTextView.text = "${allSelectedActionLabels.size}"

                        // Hands the full selection to the feed view, then mirrors the same list
                        // into selectedLabels so the submit check and request use it.
                        actionLabelAutoFeedView.addActionLabels(allSelectedActionLabels)

                        selectedLabels.clear()
                        selectedLabels.addAll(allSelectedActionLabels)

                        setRightBtnEnabled()
                    }
                }
            }
        }

        continueAddLabelBtnTextView.setOnClickListener {
            // Reads selectedLabels[0], so it requires at least one selected label; the picker gets
            // that label's category plus the whole selection as fastjson JSON.
            startActivity<ActionLabelSelectActivity>("from" to 1,
                    "categoryId" to selectedLabels[0].category_id,
                    "allSelectedActionLabelsJson" to JSON.toJSONString(selectedLabels))
        }

        actionLabelAutoFeedView.onActionLabelViewListener = object : OnActionLabelViewListener() {
            // Tapping one shown label reopens the picker on that label's category, passing the
            // full current selection as JSON.
            override fun onSingleActionLabelSelected(actionLabels: ActionLabels, allSelectedActionLabels: List<ActionLabels>) {
                startActivity<ActionLabelSelectActivity>("from" to 1,
                        "categoryId" to actionLabels.category_id,
                        "allSelectedActionLabelsJson" to JSON.toJSONString(allSelectedActionLabels))
            }
        }
        //---------------------------------------添加动作图片---------------------------------
        actionImgView.setOnClickListener {
            //如果没有选择图片，就选择图片; 有了图片，预览图片
            if (actionImagePath.isNullOrEmpty()) {
                ImgHelper.selectImg(context!!, 1, object : OnImgSelectResultListener {
                    override fun onResult(imgList: MutableList<String>) {
                        // An empty result keeps the previous image state; only the first returned
                        // path is used.
                        if (imgList.isEmpty()) {
                            return
                        }
                        actionImagePath = imgList[0]
                        //加载图片
                        UniversalImageLoadTool.disPlay(actionImagePath, actionImgView,
                                R.drawable.def_loading_square_image)
                    }
                })
            } else {
                //准备预览图片
                ImgHelper.imgPreview(context!!, actionImagePath!!,
                        true, object : OnPhotoPreviewListener {
                    override fun onImgDel(position: Int) {
                        // Clearing the path means the next tap opens the selector again instead of
                        // the preview.
                        actionImagePath = null
                        actionImgView.setImageResource(R.drawable.def_icon_add_photo)
                    }
                })
            }
        }


        countUnitTextView.setOnClickListener {
            // Mode 1 is the count unit; onUnitChange repaints both unit views to match.
            mode = 1
            onUnitChange()
        }

        timeUnitTextView.setOnClickListener {
            // Mode 2 is the time unit.
            mode = 2
            onUnitChange()
        }
        selectActionTextView.setOnClickListener {
            commitActionInfo()
        }

    }

    /**
     * Exactly one unit view is highlighted: for mode 2, timeUnitTextView gets white text and the
     * selected background, and countUnitTextView gets gray text and the unselected one.
     */
    private fun onUnitChange() {
        countUnitTextView.setTextColor(if (1 == mode)
            Color.parseColor("#FFFFFFFF") else Color.parseColor("#FF5B5B5B"))
        countUnitTextView.setBackgroundResource(if (1 == mode)
            R.drawable.unit_pattern_selected else R.drawable.unit_pattern_unselected)

        timeUnitTextView.setTextColor(if (2 == mode)
            Color.parseColor("#FFFFFFFF") else Color.parseColor("#FF5B5B5B"))
        timeUnitTextView.setBackgroundResource(if (2 == mode)
            R.drawable.unit_pattern_selected else R.drawable.unit_pattern_unselected)
    }

    /**
     * 提交动作信息
     */
    private fun commitActionInfo() {
        //先提交到服务器
        val actionName = actionNameTextView.text.toString()
        val actionDes = editText.text.toString()
        //所有的标签
        val sb = StringBuilder()
        // Joins label_item_id values with commas; ids 5 and 9 give "5,9," and the trailing comma
        // is removed, leaving "5,9".
        selectedLabels.forEach {
            sb.append(it.label_item_id).append(",")
        }
        // With no labels nothing is removed and an empty string is sent.
        if (selectedLabels.isNotEmpty()) {
            sb.deleteCharAt(sb.lastIndexOf(","))
        }
        // actionImg is null when no image was chosen or it was deleted in preview; mode is sent as
        // 1 or 2.
        ActionNetHelper.addPLAction(context = context,
                actionName = actionName,
                des = actionDes,
                actionImg = actionImagePath,
                labels = sb.toString(),
                mode = mode,
                onCommonNetListener = object : OnCommonNetListener<AddActionJsonResult>() {
                    override fun onStart() {
                        IProgress.getInstance().showProgress(context)
                    }

                    override fun onFailed(errCode: Int) {
                        // On failure only the progress dialog is closed; the screen stays open
                        // with its input and no message is shown.
                        IProgress.getInstance().dismissProgress()
                    }

                    override fun onResult(result: AddActionJsonResult) {
                        IProgress.getInstance().dismissProgress()
                        runOnUiThread {
                            ToastHelper.makeText(context, "动作添加成功")
                            // EditPlan and AddNewPlan hand the returned action to
                            // ActionStoreBroadHelper; level up or down opens the specification
                            // page, where originalActionInfo must be non-null or the !! throws. If
                            // result.action is null, neither step runs.
                            if (ActionTempConfig.from == ActionStoreFrom.EditPlan.from ||
                                    ActionTempConfig.from == ActionStoreFrom.AddNewPlan.from) {
                                ILog.e("=====" + "确定并选择该动作===准备同步====")
                                //从训练计划中
                                result.action?.let {
                                    ActionStoreBroadHelper.addNewActionToList(it)
                                }
                            } else if (ActionTempConfig.from == ActionStoreFrom.InCreaseActionLevel.from ||
                                    ActionTempConfig.from == ActionStoreFrom.DecreaseActionLevel.from) {
                                //晋级 或者降级
                                result.action?.let {
                                    //跳转到设定动作计划页面
                                    ActionStoreHelper.toIncreaseOrDecreaseActionEditSpecificationPage(context, it,
                                            ActionTempConfig.originalActionInfo!!)
                                }
                            }
                            // Runs after every successful result, whatever the source, so the
                            // screen always closes once the action is saved.
                            finish()
                        }
                    }
                })
    }

}
