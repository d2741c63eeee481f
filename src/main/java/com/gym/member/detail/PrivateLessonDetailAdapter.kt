/*
 * Binds each PLessonDetail as one row of a booking timeline with year, month-day, time range,
 * area, remark, finish time and a status view. The first row shows a header spacer, and the
 * connector lines above the first row and below the last are hidden. A row's dot colour and cancel
 * button depend on its status and on whether its start time is still ahead. Row taps and cancel
 * taps go, with position and item, to onPrivateLessonDetailAdapterListener, which the activity
 * sets after building the adapter.
 */
package com.gym.member.detail

import android.content.Context
import android.util.SparseArray
import android.view.View
import android.widget.ImageView
import com.gym.R
import com.gym.base.CustomFontDigitTextView
import com.gym.base.CustomFontTextView
import com.gym.base.IBaseAdapter
import com.gym.init.BranchArea
import com.gym.member.detail.order.ReservedStatusView
import com.gym.member.detail.pl.PLessonDetail
import com.gym.user.Career
import com.gym.util.PrefUtil
import com.gym.util.ViewHolder
import com.utils.lib.ss.common.DateHelper

class PrivateLessonDetailAdapter(context: Context, list: List<PLessonDetail>) : IBaseAdapter<PLessonDetail>(
        context, list, R.layout.private_lesson_detail_adapter) {
    /**
     * Null until the activity assigns it. The click lambdas use ?., so taps before then are
     * dropped.
     */
    var onPrivateLessonDetailAdapterListener: OnPrivateLessonDetailAdapterListener? = null
    /**
     * Area names keyed by area id, loaded once when the adapter is built. Ids without an entry
     * show the fallback text.
     */
    private val areaNameArray: SparseArray<String> = BranchArea.getBranchAreaNameMappingByAreaId()
    private var showCancelYuyueBtn = false

    init {
        with(PrefUtil.getCareer()) {
            showCancelYuyueBtn = this == Career.COACH.career ||
                    this == Career.COACH_MGR.career ||
                    this == Career.MGR.career ||
                    this == Career.SUPPER_MGR.career
        }
    }

    /**
     * Called for each row with a possibly recycled view, so visibilities are set on both branches
     * and nothing carries over from the row the view showed before.
     */
    override fun getConvertView(convertView: View, list: List<PLessonDetail>, position: Int) {
        with(convertView) {
            val headerEmptyTextView = ViewHolder.getView<CustomFontTextView>(convertView, R.id.headerEmptyTextView)
            val yearTextView = ViewHolder.getView<CustomFontDigitTextView>(convertView, R.id.yearTextView)
            val mmDdTextView = ViewHolder.getView<CustomFontDigitTextView>(convertView, R.id.mmDdTextView)
            val circleDotImgView = ViewHolder.getView<ImageView>(convertView, R.id.circleDotImgView)
            val v0LineImgView = ViewHolder.getView<ImageView>(convertView, R.id.v0LineImgView)
            val vLineImgView = ViewHolder.getView<ImageView>(convertView, R.id.vLineImgView)
            val periodTextView = ViewHolder.getView<CustomFontTextView>(convertView, R.id.periodTextView)
            val areaTextView = ViewHolder.getView<CustomFontTextView>(convertView, com.smartfuns.gym.R.id.areaTextView)
            val remarksTextView = ViewHolder.getView<CustomFontTextView>(convertView, com.smartfuns.gym.R.id.remarksTextView)
            val reservedStatusView = ViewHolder.getView<ReservedStatusView>(convertView, R.id.reservedStatusView)
            val finishTextView = ViewHolder.getView<CustomFontTextView>(convertView, R.id.finishTextView)
            val cancelOrderTextView = ViewHolder.getView<CustomFontTextView>(convertView, R.id.cancelOrderTextView)

            // With 3 rows, row 0 shows the header and hides the line above its dot, row 2 (count -
            // 1) hides the line below, and row 1 shows both lines.
            headerEmptyTextView.visibility = if (position == 0) View.VISIBLE else View.GONE
            v0LineImgView.visibility = if (position == 0) View.INVISIBLE else View.VISIBLE
            vLineImgView.visibility = if (position == count - 1) View.INVISIBLE else View.VISIBLE
            list[position].let { pLessonDetail ->
                val startTime = pLessonDetail.start_time
                val endTime = pLessonDetail.end_time
                val areaId = pLessonDetail.area_id
                val remark = pLessonDetail.remark
                val reservationType = pLessonDetail.type
                val status = pLessonDetail.status
                val finishTime = pLessonDetail.finish_time

                // The timestamps are in seconds, as the comparison with currentTimeMillis()/1000
                // below shows.
                yearTextView.text = DateHelper.timestampFormat(startTime, "yyyy")
                mmDdTextView.text = DateHelper.timestampFormat(endTime, "MM-dd")
                periodTextView.text = "${DateHelper.timestampFormat(startTime, "HH:mm")} ~ ${DateHelper.timestampFormat(endTime, "HH:mm")}"
                areaTextView.text = "场地: ${areaNameArray.get(areaId, "不限")}"
                remarksTextView.text = "课程备注: ${if (remark.isNullOrBlank()) "无" else remark}"
                // A finish_time of 0 hides the finish line. The text is filled only when the value
                // is positive.
                finishTextView.visibility = if (0L == finishTime) View.GONE else View.VISIBLE
                if (finishTime > 0L) {
                    finishTextView.text = "消课时间：${DateHelper.timestampFormat(finishTime, "yyyy-MM-dd HH:mm")}"
                }

                circleDotImgView.run {
                    reservedStatusView.setStatus(1, status, startTime, endTime)

                    // Statuses 2, 4 and 5 get a grey dot and never a cancel button. 4 is also the
                    // value the activity writes after a successful cancel.
                    if (status == 2
                            || status == 4
                            || status == 5
                    ) {
                        cancelOrderTextView.visibility = View.GONE
                        setBackgroundResource(R.drawable.gray_circle_selector)
                    } else {
                        // Any other status gets the coloured dot. For example, with now at 500 s a
                        // start_time of 600 shows the cancel button, while 500 or less hides it.
                        setBackgroundResource(R.drawable.c1_circle_selector)
                        // cancelling is only offered before the lesson starts
                        if (System.currentTimeMillis()/1000 < startTime) {
                            cancelOrderTextView.visibility = View.VISIBLE
                        } else {
                            cancelOrderTextView.visibility = View.GONE
                        }
                    }
                }

                // Listeners are set again on every bind so they capture this row's position and
                // item, not those of the view's earlier row.
                setOnClickListener{
                    onPrivateLessonDetailAdapterListener?.onItemClick(position, pLessonDetail)
                }

                cancelOrderTextView.setOnClickListener {
                    onPrivateLessonDetailAdapterListener?.onCancelOrderClick(position, pLessonDetail)
                }

            }
        }
    }
}
