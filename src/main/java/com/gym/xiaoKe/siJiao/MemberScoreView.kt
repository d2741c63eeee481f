/*
 * Wraps a ScoreView under a text line that shows the final score, and passes the inner view's
 * clicks on to its own listener. setScore updates both the text and the inner view; a click alone
 * changes neither.
 */
package com.gym.xiaoKe.siJiao

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.gym.R
import com.gym.base.BaseKotlinRelativeLayout
import com.gym.base.CustomFontTextView
import com.gym.member.OnNewItemClickListener

//会员评价
//分数显示 + 评分选择
class MemberScoreView :BaseKotlinRelativeLayout{

    var onNewItemClickListener: OnNewItemClickListener<Int>? = null

    constructor(context: Context?) : super(context){init()}


    constructor(context: Context? , attrs : AttributeSet) : super(context , attrs){init()}

    override fun initViews() {
        View.inflate(context , R.layout.member_score_view , this)
    }

    override fun initListener() {

        // The outer listener is read when a click happens, so it can be set after construction;
        // while it is null, the click is dropped.
        findViewById<ScoreView>(R.id.scoreView)!!.onNewItemClickListener = object : OnNewItemClickListener<Int> {
            override fun onItemClick(item: Int) {
                 onNewItemClickListener?.onItemClick(item);
            }
        }
    }

    fun setScore(score : Int){
        var scoreTextView = findViewById<CustomFontTextView>(R.id.finalScoreTextView)
        scoreTextView.text = "$score 分"
        findViewById<ScoreView>(R.id.scoreView).setScore(score)
    }
}
