/*
 * Shows a ten-step score bar and reports which step was tapped. Taps report 1 to 10 through
 * onNewItemClickListener but do not recolour the bar. The display only changes when setScore is
 * called, which colours every step up to the score with c1 and the rest with c15. Each method
 * looks up the steps by id in the inflated score_view layout, so no view references are kept.
 */
package com.gym.xiaoKe.siJiao

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.gym.R
import com.gym.base.BaseKotlinRelativeLayout
import com.gym.base.CustomFontTextView
import com.gym.member.OnNewItemClickListener

//自定义评论布局
//10个分值的评分布局
class ScoreView : BaseKotlinRelativeLayout {


    /**
     * Receives the tapped step as a value from 1 to 10; while it is null, taps are ignored.
     * MemberScoreView replaces whatever is set here with its own forwarder.
     */
    var onNewItemClickListener: OnNewItemClickListener<Int>? = null

    constructor(context: Context?) : super(context) {
        init()
    }


    constructor(context: Context?, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    override fun initViews() {
        View.inflate(context, R.layout.score_view, this)
    }

    /**
     * The step views are found in the layout inflated by initViews, so this must run after it.
     * Each step reports its zero-based index plus one.
     */
    override fun initListener() {
        var item0TextView = findViewById<CustomFontTextView>(R.id.item0TextView)
        // Item 0 reports 1, so a tap on the first step means a score of 1, never 0.
        item0TextView.setOnClickListener { onNewItemClickListener?.onItemClick(1) }


        var item1TextView = findViewById<CustomFontTextView>(R.id.item1TextView)
        item1TextView.setOnClickListener { onNewItemClickListener?.onItemClick(2) }

        var item2TextView = findViewById<CustomFontTextView>(R.id.item2TextView)
        item2TextView.setOnClickListener { onNewItemClickListener?.onItemClick(3) }

        var item3TextView = findViewById<CustomFontTextView>(R.id.item3TextView)
        item3TextView.setOnClickListener { onNewItemClickListener?.onItemClick(4) }

        var item4TextView = findViewById<CustomFontTextView>(R.id.item4TextView)
        item4TextView.setOnClickListener { onNewItemClickListener?.onItemClick(5) }

        var item5TextView = findViewById<CustomFontTextView>(R.id.item5TextView)
        item5TextView.setOnClickListener { onNewItemClickListener?.onItemClick(6) }

        var item6TextView = findViewById<CustomFontTextView>(R.id.item6TextView)
        item6TextView.setOnClickListener { onNewItemClickListener?.onItemClick(7) }

        var item7TextView = findViewById<CustomFontTextView>(R.id.item7TextView)
        item7TextView.setOnClickListener { onNewItemClickListener?.onItemClick(8) }

        var item8TextView = findViewById<CustomFontTextView>(R.id.item8TextView)
        item8TextView.setOnClickListener { onNewItemClickListener?.onItemClick(9) }

        var item9TextView = findViewById<CustomFontTextView>(R.id.item9TextView)
        // The last step reports 10, the highest value a tap can give.
        item9TextView.setOnClickListener { onNewItemClickListener?.onItemClick(10) }

    }


    /**
     * Step i is filled when score > i, so the number of filled steps is the score clamped to
     * 0..10. A score of 3 fills items 0 to 2 and leaves items 3 to 9 empty; 0 or less fills none,
     * and 10 or more fills all.
     */
    fun setScore(score: Int) {
        var item0TextView = findViewById<CustomFontTextView>(R.id.item0TextView)
        // Every step is set on each call, not only the changed ones, so lowering the score also
        // clears steps that were filled before.
        item0TextView.setBackgroundColor(if (score > 0) resources.getColor(R.color.c1) else resources.getColor(R.color.c15))

        var item1TextView = findViewById<CustomFontTextView>(R.id.item1TextView)
        item1TextView.setBackgroundColor(if (score > 1) resources.getColor(R.color.c1) else resources.getColor(R.color.c15))


        var item2TextView = findViewById<CustomFontTextView>(R.id.item2TextView)
        item2TextView.setBackgroundColor(if (score > 2) resources.getColor(R.color.c1) else resources.getColor(R.color.c15))

        var item3TextView = findViewById<CustomFontTextView>(R.id.item3TextView)
        item3TextView.setBackgroundColor(if (score > 3) resources.getColor(R.color.c1) else resources.getColor(R.color.c15))

        var item4TextView = findViewById<CustomFontTextView>(R.id.item4TextView)
        item4TextView.setBackgroundColor(if (score > 4) resources.getColor(R.color.c1) else resources.getColor(R.color.c15))

        var item5TextView = findViewById<CustomFontTextView>(R.id.item5TextView)
        item5TextView.setBackgroundColor(if (score > 5) resources.getColor(R.color.c1) else resources.getColor(R.color.c15))

        var item6TextView = findViewById<CustomFontTextView>(R.id.item6TextView)
        item6TextView.setBackgroundColor(if (score > 6) resources.getColor(R.color.c1) else resources.getColor(R.color.c15))

        var item7TextView = findViewById<CustomFontTextView>(R.id.item7TextView)
        item7TextView.setBackgroundColor(if (score > 7) resources.getColor(R.color.c1) else resources.getColor(R.color.c15))

        var item8TextView = findViewById<CustomFontTextView>(R.id.item8TextView)
        item8TextView.setBackgroundColor(if (score > 8) resources.getColor(R.color.c1) else resources.getColor(R.color.c15))

        var item9TextView = findViewById<CustomFontTextView>(R.id.item9TextView)
        item9TextView.setBackgroundColor(if (score > 9) resources.getColor(R.color.c1) else resources.getColor(R.color.c15))
    }

}
