/*
 * A form view for entering body-test measurements, built from one `CommonTextItemView` row per
 * measurement. Each numeric property stores its value and writes formatted text into its row when
 * the value is positive; several rows are also hidden while their value is zero. Tapping a row
 * sends the shared `listener` through a wheel dialog that offers a fixed integer range. The chosen
 * value is stored, the row text is set, and `onParamsFinished` tells the registered listener
 * whether all eleven tracked values are nonzero. The layout must be inflated by `initViews` before
 * any setter, lookup or click runs, because every lookup is cast with `as` to a non-null
 * `CommonTextItemView`.
 */
package com.gym.bodytest

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.gym.R
import com.gym.base.BaseKotlinRelativeLayout
import com.gym.base.CommonTextItemView
import com.gym.dialog.DoubleValueTextWheelViewDialog
import com.gym.dialog.TextWheelViewDialog
import com.gym.util.CommonUtil
import com.utils.lib.ss.common.DateHelper

class BodyTestParamsLayoutViewNew : BaseKotlinRelativeLayout {

    /**
     * Backing store for `uHeight`. The height picker writes it directly, so a picked height does
     * not go through the `uHeight` setter.
     */
    private var mHeight: Int = 0

    /**
     * Like `wuJiyan`, `jiRouZhiLiang`, `zhiFang`, `shuiFenBiLv` and `guGeJiLiang`, this setter
     * also toggles row visibility: a value of 0 or less hides the row with `GONE` and leaves its
     * old text untouched, and any positive value shows the row again.
     */
    var danBaiZhi: Float = 0f
        set(danBaiZhi) {
            field = danBaiZhi
            if (danBaiZhi > 0) {
                (findViewById<View>(R.id.danBaiZhiCommonTextItemView) as CommonTextItemView).value = CommonUtil.formatValue1(danBaiZhi)
            }
            (findViewById<View>(R.id.danBaiZhiCommonTextItemView) as CommonTextItemView).visibility = (if (danBaiZhi > 0f) View.VISIBLE else View.GONE)
        }

    var wuJiyan: Float = 0f
        set(wuJiyan) {
            field = wuJiyan
            if (wuJiyan > 0) {
                (findViewById<View>(R.id.wuJiYanCommonTextItemView) as CommonTextItemView).value = CommonUtil.formatValue1(wuJiyan)
            }
            (findViewById<View>(R.id.wuJiYanCommonTextItemView) as CommonTextItemView).visibility = (if (wuJiyan > 0) View.VISIBLE else View.GONE)
        }

    /**
     * Unlike the visibility-toggling setters, this one (like `bmi`, `tiZhiLv`, `neiZhangZhiFang`
     * and `jiChuDaiXie`) never hides its row. Setting 0 or a negative value only updates the
     * stored field and leaves the previous row text on screen.
     */
    var weight: Float = 0f
        set(weight) {
            field = weight
            if (weight > 0) {
                (findViewById<View>(R.id.weightCommonTextItemView) as CommonTextItemView).value = CommonUtil.formatValue1(weight)
            }
        }

    /**
     * 肌肉重量
     */
    var jiRouZhiLiang: Float = 0f
        set(jiRouZhiLiang) {
            field = jiRouZhiLiang
            if (jiRouZhiLiang > 0) {
                (findViewById<View>(R.id.jiRouZhiLiangCommonTextItemView) as CommonTextItemView).value = CommonUtil.formatValue1(jiRouZhiLiang)
            }
            (findViewById<View>(R.id.jiRouZhiLiangCommonTextItemView) as CommonTextItemView).visibility = (if (jiRouZhiLiang > 0f) View.VISIBLE else View.GONE)
        }

    /**
     * 脂肪
     */
    var zhiFang: Float = 0f
        set(zhiFang) {
            field = zhiFang
            if (zhiFang > 0) {
                (findViewById<View>(R.id.zhiFangCommonTextItemView) as CommonTextItemView).value = CommonUtil.formatValue1(zhiFang)
            }
            (findViewById<View>(R.id.zhiFangCommonTextItemView) as CommonTextItemView).visibility = (if (zhiFang > 0f) View.VISIBLE else View.GONE)
        }

    var bmi: Float = 0f
        set(bmi) {
            field = bmi
            if (bmi > 0) {
                (findViewById<View>(R.id.bmiCommonTextItemView) as CommonTextItemView).value = CommonUtil.formatValue1(bmi)
            }
        }

    /**
     * 体脂率
     */
    var tiZhiLv: Float = 0f
        set(tiZhiLv) {
            field = tiZhiLv
            if (tiZhiLv > 0) {
                (findViewById<View>(R.id.tiZhiLvCommonTextItemView) as CommonTextItemView).value = CommonUtil.formatValue1(tiZhiLv)
            }
        }

    /**
     * 水分比率
     */
    var shuiFenBiLv: Float = 0f
        set(shuiFenBiLv) {
            field = shuiFenBiLv
            if (shuiFenBiLv > 0) {
                (findViewById<View>(R.id.shuiFenBiLvCommonTextItemView) as CommonTextItemView).value = CommonUtil.formatValue1(shuiFenBiLv)
            }
            (findViewById<View>(R.id.shuiFenBiLvCommonTextItemView) as CommonTextItemView).visibility = (if (shuiFenBiLv > 0f) View.VISIBLE else View.GONE)
        }

    /**
     * 内脏脂肪
     */
    var neiZhangZhiFang: Float = 0f
        set(neiZhangZhiFang) {
            field = neiZhangZhiFang
            if (neiZhangZhiFang > 0) {
                (findViewById<View>(R.id.neiZangZhiFangCommonTextItemView) as CommonTextItemView).value = CommonUtil.formatValue1(neiZhangZhiFang)
            }
        }

    /**
     * 基础代谢
     */
    var jiChuDaiXie: Float = 0f
        set(jiChuDaiXie) {
            field = jiChuDaiXie
            if (jiChuDaiXie > 0) {
                (findViewById<View>(R.id.jiChuDaiXieCommonTextItemView) as CommonTextItemView).value = CommonUtil.formatValue1(jiChuDaiXie)
            }
        }

    /**
     * 骨骼肌量
     */
    var guGeJiLiang: Float = 0f
        set(guGeJiLiang) {
            // Not read by `onParamsFinished` and not handled in `listener`, so this value changes
            // only through this setter and does not affect the completeness result.
            field = guGeJiLiang
            if (guGeJiLiang > 0) {
                (findViewById<View>(R.id.guGeJiLiangCommonTextItemView) as CommonTextItemView).value = CommonUtil.formatValue1(guGeJiLiang)
            }
            (findViewById<View>(R.id.guGeJiLiangCommonTextItemView) as CommonTextItemView).visibility = (if (guGeJiLiang > 0f) View.VISIBLE else View.GONE)
        }

    /**
     * Exposes `mHeight`. The setter stores any value, including zero, but writes the row text only
     * for positive heights, as plain integer text without `formatValue1`.
     */
    var uHeight: Int
        get() = mHeight
        set(height) {
            mHeight = height
            if (height > 0) {
                (findViewById<View>(R.id.heightCommonTextItemView) as CommonTextItemView).value = (height.toString())
            }
        }

    var selectable: Boolean = true

    /**
     * One listener is shared by every editable row and picks its branch by identity comparison
     * against each row looked up again. A click from any other view, such as the date row, matches
     * no branch and does nothing.
     */
    internal val listener: View.OnClickListener = View.OnClickListener {
        if (it === findViewById<View>(R.id.heightCommonTextItemView)) {
            val dataResultList = ArrayList<String>()
            // Builds 121 descending entries, "240" down to "120", so the tallest option is first
            // in the wheel.
            for (i in 240 downTo 120) {
                dataResultList.add(i.toString())
            }

            val dialog = TextWheelViewDialog(this.context)
            dialog.show()
            // When no height has been chosen yet (`uHeight == 0`), the wheel starts at "160";
            // otherwise it starts at the current height as text.
            dialog.setDataList(dataResultList, if (uHeight == 0) "160" else uHeight.toString())
            // Writes `mHeight` directly and sets the row text itself, then reports completeness.
            // `Integer.valueOf` works here because every entry is a whole number.
            dialog.setOnTextSelectedListener { index, value ->
                mHeight = Integer.valueOf(value)
                (findViewById<View>(R.id.heightCommonTextItemView) as CommonTextItemView).value = value
                this@BodyTestParamsLayoutViewNew.onParamsFinished()
            }
        } else if (it === findViewById<View>(R.id.danBaiZhiCommonTextItemView)) {
            val dataResultList = ArrayList<String>()
            // Whole-number part offered for this value, 5 through 50 in ascending order. The
            // fractional part arrives separately as `value2` in the callback below.
            for (i in 5..50) {
                dataResultList.add(i.toString())
            }

            val dialog = DoubleValueTextWheelViewDialog(this.context)
            dialog.show()
            // Starts the dialog at 8.0 when nothing is set yet; otherwise it starts at the current
            // float value.
            dialog.setDataList(dataResultList, if (0.0f == danBaiZhi) 8.0f else danBaiZhi)
            // Joins both wheel parts with a dot and parses the result, for example "12" and "5"
            // giving 12.5f. Assigning the property runs its setter, which writes `formatValue1`
            // text and shows the row; the next line then replaces that text with `Float.toString`,
            // e.g. "12.5".
            dialog.setOnDoubleValueTextSelectedListener { index, value1, index2, value2 ->
                danBaiZhi = java.lang.Float.valueOf(value1 + "." + value2)
                (findViewById<View>(R.id.danBaiZhiCommonTextItemView) as CommonTextItemView).value = danBaiZhi.toString()
                this@BodyTestParamsLayoutViewNew.onParamsFinished()
            }
        } else if (it === findViewById<View>(R.id.wuJiYanCommonTextItemView)) {
            val dataResultList = ArrayList<String>()
            // Whole-number range 1 through 20, ascending. When the value is unset, the dialog
            // starts at 3.0.
            for (i in 1..20) {
                dataResultList.add(i.toString())
            }

            val dialog = DoubleValueTextWheelViewDialog(this.context)
            dialog.show()
            dialog.setDataList(dataResultList, if (0.0f == wuJiyan) 3.0f else wuJiyan)
            // Same two-part parse as the previous branch. Since the smallest whole part here is 1,
            // the result is positive whenever both parts parse as numbers, so the setter keeps the
            // row visible.
            dialog.setOnDoubleValueTextSelectedListener { index, value1, index2, value2 ->
                wuJiyan = java.lang.Float.valueOf(value1 + "." + value2)
                (findViewById<View>(R.id.wuJiYanCommonTextItemView) as CommonTextItemView).value = wuJiyan.toString()
                this@BodyTestParamsLayoutViewNew.onParamsFinished()
            }
        } else if (it === findViewById<View>(R.id.weightCommonTextItemView)) {
            val dataResultList = ArrayList<String>()
            // Unlike the other decimal pickers, weight is listed in descending order, from 200
            // down to 35, which gives 166 entries. When unset, the dialog starts at 55.0.
            for (i in 200 downTo 35) {
                dataResultList.add(i.toString())
            }

            val dialog = DoubleValueTextWheelViewDialog(this.context)
            dialog.show()
            dialog.setDataList(dataResultList, if (0.0f == weight) 55.0f else weight)
            dialog.setOnDoubleValueTextSelectedListener { index, value1, index2, value2 ->
                weight = java.lang.Float.valueOf(value1 + "." + value2)
                (findViewById<View>(R.id.weightCommonTextItemView) as CommonTextItemView).value = weight.toString()
                this@BodyTestParamsLayoutViewNew.onParamsFinished()
            }
        } else if (it === findViewById<View>(R.id.jiRouZhiLiangCommonTextItemView)) {
            val dataResultList = ArrayList<String>()
            // Ascending range 20 through 200, with a start value of 35.0 when unset.
            for (i in 20..200) {
                dataResultList.add(i.toString())
            }

            val dialog = DoubleValueTextWheelViewDialog(this.context)
            dialog.show()
            dialog.setDataList(dataResultList, if (0.0f == jiRouZhiLiang) 35.0f else jiRouZhiLiang)
            dialog.setOnDoubleValueTextSelectedListener { index, value1, index2, value2 ->
                jiRouZhiLiang = java.lang.Float.valueOf(value1 + "." + value2)
                (findViewById<View>(R.id.jiRouZhiLiangCommonTextItemView) as CommonTextItemView).value = jiRouZhiLiang.toString()
                this@BodyTestParamsLayoutViewNew.onParamsFinished()
            }
        } else if (it === findViewById<View>(R.id.zhiFangCommonTextItemView)) {
            val dataResultList = ArrayList<String>()
            // Ascending range 5 through 100, with a start value of 10.0 when unset.
            for (i in 5..100) {
                dataResultList.add(i.toString())
            }

            val dialog = DoubleValueTextWheelViewDialog(this.context)
            dialog.show()
            dialog.setDataList(dataResultList, if (0.0f == zhiFang) 10.0f else zhiFang)
            dialog.setOnDoubleValueTextSelectedListener { index, value1, index2, value2 ->
                zhiFang = java.lang.Float.valueOf(value1 + "." + value2)
                (findViewById<View>(R.id.zhiFangCommonTextItemView) as CommonTextItemView).value = zhiFang.toString()
                this@BodyTestParamsLayoutViewNew.onParamsFinished()
            }
        } else if (it === findViewById<View>(R.id.bmiCommonTextItemView)) {
            val dataResultList = ArrayList<String>()
            // BMI uses the single-wheel dialog, so only whole numbers from 50 down to 10 can be
            // picked. For example, "22" is stored as 22.0f, and the row shows the raw "22" rather
            // than formatted text.
            for (i in 50 downTo 10) {
                dataResultList.add(i.toString())
            }

            val dialog = TextWheelViewDialog(this.context)
            dialog.show()
            dialog.setDataList(dataResultList, if (0.0f == bmi) "22" else bmi.toString())
            dialog.setOnTextSelectedListener { index, value ->
                bmi = Integer.valueOf(value).toFloat()
                (findViewById<View>(R.id.bmiCommonTextItemView) as CommonTextItemView).value = (value)
                this@BodyTestParamsLayoutViewNew.onParamsFinished()
            }
        } else if (it === findViewById<View>(R.id.tiZhiLvCommonTextItemView)) {
            val dataResultList = ArrayList<String>()
            // Whole-number percentages from 50 down to 1. When unset, the wheel starts at "20".
            for (i in 50 downTo 1) {
                dataResultList.add(i.toString())
            }

            val dialog = TextWheelViewDialog(this.context)
            dialog.show()
            dialog.setDataList(dataResultList, if (0.0f == tiZhiLv) "20" else tiZhiLv.toString())
            dialog.setOnTextSelectedListener { index, value ->
                tiZhiLv = Integer.valueOf(value).toFloat()
                (findViewById<View>(R.id.tiZhiLvCommonTextItemView) as CommonTextItemView).value = (value)
                this@BodyTestParamsLayoutViewNew.onParamsFinished()
            }
        } else if (it === findViewById<View>(R.id.shuiFenBiLvCommonTextItemView)) {
            val dataResultList = ArrayList<String>()
            // Whole-number range 80 down to 30, with "60" as the start value when unset. The
            // property setter keeps this row visible because every option is positive.
            for (i in 80 downTo 30) {
                dataResultList.add(i.toString())
            }

            val dialog = TextWheelViewDialog(this.context)
            dialog.show()
            dialog.setDataList(dataResultList, if (0.0f == shuiFenBiLv) "60" else shuiFenBiLv.toString())
            dialog.setOnTextSelectedListener { index, value ->
                shuiFenBiLv = Integer.valueOf(value).toFloat()
                (findViewById<View>(R.id.shuiFenBiLvCommonTextItemView) as CommonTextItemView).value = (value)
                this@BodyTestParamsLayoutViewNew.onParamsFinished()
            }
        } else if (it === findViewById<View>(R.id.neiZangZhiFangCommonTextItemView)) {
            val dataResultList = ArrayList<String>()
            // Range 30 down to 1, with "1" as the start value when unset. Every option is
            // positive, so a pick always satisfies the nonzero check in `onParamsFinished`.
            for (i in 30 downTo 1) {
                dataResultList.add(i.toString())
            }

            val dialog = TextWheelViewDialog(this.context)
            dialog.show()
            dialog.setDataList(dataResultList, if (0.0f == neiZhangZhiFang) "1" else neiZhangZhiFang.toString())
            dialog.setOnTextSelectedListener { index, value ->
                neiZhangZhiFang = Integer.valueOf(value).toFloat()
                (findViewById<View>(R.id.neiZangZhiFangCommonTextItemView) as CommonTextItemView).value = (value)
                this@BodyTestParamsLayoutViewNew.onParamsFinished()
            }
        } else if (it === findViewById<View>(R.id.jiChuDaiXieCommonTextItemView)) {
            val dataResultList = ArrayList<String>()
            // The largest list in this view: 3000 down to 800, which is 2201 entries, with "1500"
            // as the start value when unset.
            for (i in 3000 downTo 800) {
                dataResultList.add(i.toString())
            }

            val dialog = TextWheelViewDialog(this.context)
            dialog.show()
            dialog.setDataList(dataResultList, if (0.0f == jiChuDaiXie) "1500" else jiChuDaiXie.toString())
            dialog.setOnTextSelectedListener { index, value ->
                jiChuDaiXie = Integer.valueOf(value).toFloat()
                (findViewById<View>(R.id.jiChuDaiXieCommonTextItemView) as CommonTextItemView).value = (value)
                this@BodyTestParamsLayoutViewNew.onParamsFinished()
            }
        }
    }

    /**
     * Optional receiver of completeness reports. While it is null, `onParamsFinished` does
     * nothing.
     */
    var onParamsFinshListener: OnParamsFinishedListener? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    /**
     * Inflates the row layout into this view, then fills the date row with the current day in
     * "yyyy-MM-dd" form. The date row gets no click listener, so it cannot be edited.
     */
    override fun initViews() {
        View.inflate(this.context, R.layout.bodytest_params_layout_view_new, this)
        (findViewById<View>(R.id.dateCommonTextItemView) as CommonTextItemView).value = DateHelper.timestampFormat(System.currentTimeMillis(), "yyyy-MM-dd")
    }

    /**
     * Attaches the same `listener` to the eleven editable rows, one for each value checked in
     * `onParamsFinished`. The `as` casts throw if the layout has not been inflated yet, so this
     * must run after `initViews`.
     */
    override fun initListener() {
        (findViewById<View>(R.id.heightCommonTextItemView) as CommonTextItemView).setOnClickListener(listener)
        (findViewById<View>(R.id.danBaiZhiCommonTextItemView) as CommonTextItemView).setOnClickListener(listener)
        (findViewById<View>(R.id.wuJiYanCommonTextItemView) as CommonTextItemView).setOnClickListener(listener)
        (findViewById<View>(R.id.weightCommonTextItemView) as CommonTextItemView).setOnClickListener(listener)
        (findViewById<View>(R.id.jiRouZhiLiangCommonTextItemView) as CommonTextItemView).setOnClickListener(listener)
        (findViewById<View>(R.id.zhiFangCommonTextItemView) as CommonTextItemView).setOnClickListener(listener)
        (findViewById<View>(R.id.bmiCommonTextItemView) as CommonTextItemView).setOnClickListener(listener)
        (findViewById<View>(R.id.tiZhiLvCommonTextItemView) as CommonTextItemView).setOnClickListener(listener)
        (findViewById<View>(R.id.shuiFenBiLvCommonTextItemView) as CommonTextItemView).setOnClickListener(listener)
        (findViewById<View>(R.id.neiZangZhiFangCommonTextItemView) as CommonTextItemView).setOnClickListener(listener)
        (findViewById<View>(R.id.jiChuDaiXieCommonTextItemView) as CommonTextItemView).setOnClickListener(listener)
    }

    /**
     * Called after every dialog pick. It reports true only when all eleven tracked values differ
     * from zero; for example, if everything is picked except `jiChuDaiXie`, the result is false. A
     * negative value set through a property setter also counts as filled.
     */
    internal fun onParamsFinished() {
        if (this.onParamsFinshListener != null) {
            this.onParamsFinshListener!!.onFinish(0 != uHeight && 0.0f != danBaiZhi && 0.0f != wuJiyan && 0.0f != weight
                    && 0.0f != jiRouZhiLiang && 0.0f != zhiFang && 0.0f != bmi
                    && 0.0f != tiZhiLv && 0.0f != shuiFenBiLv && 0.0f != neiZhangZhiFang && 0.0f != jiChuDaiXie)
        }
    }


    /**
     * Receives a single boolean on each pick: true when all eleven tracked fields are nonzero,
     * false otherwise.
     */
    interface OnParamsFinishedListener {
        fun onFinish(finished: Boolean)
    }
}
