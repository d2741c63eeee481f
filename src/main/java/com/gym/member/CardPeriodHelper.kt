/*
 * Merges a card's validity periods for display. Type 2 periods are grouped by identical start and
 * end date, and type 1 periods by an identical set of weekdays. The start and end time of every
 * member of a group is appended to the timeList of that group's first member. Both merge methods
 * work off the main thread through doAsync and deliver the result on the UI thread. combineData
 * parses JSON and turns each group into a two-line text item, while combineData2 returns the
 * grouped periods themselves. Date groups always come before weekday groups in the result.
 */
package com.gym.member

import com.alibaba.fastjson.JSON
import com.utils.lib.ss.common.DateHelper
import com.gym.util.ILog
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * 处理期限
 */
class CardPeriodHelper {

    companion object {

        /**
         * @param periodsJson json格式的期限列表
         * @param onNewItemClickListener 合并结果回调
         */
        fun combineData(periodsJson: String, onNewItemClickListener: OnNewItemClickListener<List<CardTypeAdapterItem>>?) {
            // If the parsed list is null or empty, the task returns early and the callback is
            // never called, so the caller gets no result at all.
            doAsync {
                val allPeriodList = JSON.parseArray(periodsJson, CardTypePeriod::class.java)
                if(allPeriodList.isNullOrEmpty()){
                    return@doAsync
                }

                val periodList = ArrayList<CardTypePeriod>()// 普通日期时间
                val weekList = ArrayList<CardTypePeriod>()// 周几时间

                for (item in allPeriodList) {
                    val value = item.type
                    // A type other than 1 or 2 matches neither branch, so that period is left out
                    // of the result.
                    if (1 == value) {
                        weekList.add(item)
                    }
                    if (2 == value) {
                        periodList.add(item)
                    }
                }

                // This list stays empty if no period has type 1 or 2, and the callback then
                // receives an empty list.
                val viewList = ArrayList<CardTypeAdapterItem>()

                if (periodList.size > 0) {
                    val newList = ArrayList<CardTypePeriod>()

                    // Keeps the first period of each distinct start/end date pair, in input order.
                    // Later periods with the same dates only contribute their times in the next
                    // loop.
                    for (it in periodList) {
                        if (!hasContainByDate(newList, it)) {
                            newList.add(it)
                        }
                    }

                    for (it in newList) {
                        // The inner scan also meets the representative itself, so its own slot is
                        // added first. Example: A and B share dates with 09:00-10:00 and
                        // 14:00-15:00, and C has other dates. newList becomes [A, C], A collects
                        // both slots and C gets one.
                        for (item in periodList) {
                            if (equalsDate(it, item)) {
                                val periodTime = PeriodTime()
                                periodTime.start_time = item.start_time
                                periodTime.end_time = item.end_time
                                it.timeList.add(periodTime)
                            }
                        }
                    }

                    for (it in newList) {
                        // For the example above, A's second line reads 时间:
                        // 09:00-10:00、14:00-15:00.
                        val text1 = "日期: " + getMMddTimeText(it)
                        val text2 = "时间: " + getHHmmTimeText(it.timeList)
                        viewList.add(CardTypeAdapterItem().apply {
                            item0Text = text1
                            item1Text = text2
                        })
                    }
                    // Logs how many date groups were built.
                    ILog.e("=========结果数=============:: " + newList.size)
                }

                if (weekList.size > 0) {
                    val newList = ArrayList<CardTypePeriod>()

                    // Weekday periods are grouped the same way, keyed on all seven day flags
                    // instead of the dates.
                    for (it in weekList) {
                        if (!hasContainByWeekItem(newList, it)) {
                            newList.add(it)
                        }
                    }

                    for (it in newList) {
                        for (item in weekList) {
                            if (weekItemEquals(it, item)) {
                                val periodTime = PeriodTime()
                                periodTime.start_time = item.start_time
                                periodTime.end_time = item.end_time
                                it.timeList.add(periodTime)
                            }
                        }
                    }

                    for (it in newList) {
                        val text1 = "星期: " + getWeekText(it)
                        val text2 = "时间: " + getHHmmTimeText(it.timeList)
                        viewList.add(CardTypeAdapterItem().apply {
                            item0Text = text1
                            item1Text = text2
                        })
                    }
                }

                // Runs after the background work finishes, with date items placed before weekday
                // items.
                uiThread {
                    onNewItemClickListener?.onItemClick(viewList)
                }
            }
        }

        /**
         * @param dataList 期限列表
         * @param onNewItemClickListener 合并结果回调
         */
        fun combineData2(dataList: List<CardTypePeriod>, onNewItemClickListener: OnNewItemClickListener<List<CardTypePeriod>>?) {
            // Uses the same grouping as combineData on an already parsed list. The returned
            // objects are the input's own first-of-group periods, whose timeList now holds the
            // merged slots, so the caller's list is modified as well.
            doAsync {
                // An empty list ends the task without calling back.
                if(dataList.isEmpty()){
                    return@doAsync
                }

                val periodList = ArrayList<CardTypePeriod>()// 普通日期时间
                val weekList = ArrayList<CardTypePeriod>()// 周几时间

                for (item in dataList) {
                    val value = item.type
                    if (1 == value) {
                        weekList.add(item)
                    }
                    if (2 == value) {
                        periodList.add(item)
                    }
                }

                val viewList = ArrayList<CardTypePeriod>()

                if (periodList.size > 0) {
                    val newList = ArrayList<CardTypePeriod>()

                    for (it in periodList) {
                        if (!hasContainByDate(newList, it)) {
                            newList.add(it)
                        }
                    }

                    for (it in newList) {
                        for (item in periodList) {
                            if (equalsDate(it, item)) {
                                val periodTime = PeriodTime()
                                periodTime.start_time = item.start_time
                                periodTime.end_time = item.end_time
                                it.timeList.add(periodTime)
                            }
                        }
                    }

                    viewList.addAll(newList)
                }

                if (weekList.size > 0) {
                    val newList = ArrayList<CardTypePeriod>()

                    for (it in weekList) {
                        if (!hasContainByWeekItem(newList, it)) {
                            newList.add(it)
                        }
                    }

                    for (it in newList) {
                        for (item in weekList) {
                            if (weekItemEquals(it, item)) {
                                val periodTime = PeriodTime()
                                periodTime.start_time = item.start_time
                                periodTime.end_time = item.end_time
                                it.timeList.add(periodTime)
                            }
                        }
                    }

                    viewList.addAll(newList)
                }

                uiThread {
                    onNewItemClickListener?.onItemClick(viewList)
                }
            }
        }

        /**
         * Returns true when any element has the same start_date and end_date. The loop does not
         * stop at the first match, so it always scans the whole list.
         */
        fun hasContainByDate(list: List<CardTypePeriod>, cardTypePeriod: CardTypePeriod): Boolean {
            var result = false
            for (i in list) {
                if (i.start_date == cardTypePeriod.start_date && i.end_date == cardTypePeriod.end_date) {
                    result = true
                }
            }
            return result
        }

        fun equalsDate(it0: CardTypePeriod, it1: CardTypePeriod): Boolean {
            return it0.start_date == it1.start_date && it0.end_date == it1.end_date
        }

        /**
         * Performs the same scan as hasContainByDate, but compares start_time and end_time through
         * equalsTime.
         */
        fun hasContainByTime(list: List<CardTypePeriod>, cardTypePeriod: CardTypePeriod): Boolean {
            var result = false
            for (i in list) {
                if (equalsTime(i, cardTypePeriod)) {
                    result = true
                }
            }
            return result
        }

        fun equalsTime(it0: CardTypePeriod, it1: CardTypePeriod): Boolean {
            return it0.start_time == it1.start_time && it0.end_time == it1.end_time
        }

        /**
         * A day counts only when its flag equals 1. Every day after Monday is written with a
         * leading 、, which is stripped only when Monday is absent. For example, Tuesday and Friday
         * give 、周二、周五, trimmed to 周二、周五. With no flag set, the result is empty.
         */
        fun getWeekText(it: CardTypePeriod): String {
            val stringBuffer = StringBuffer()
            if (1 == it.monday) {
                stringBuffer.append("周一")
            }
            if (1 == it.tuesday) {
                stringBuffer.append("、周二")
            }
            if (1 == it.wednesday) {
                stringBuffer.append("、周三")
            }
            if (1 == it.thursday) {
                stringBuffer.append("、周四")
            }
            if (1 == it.friday) {
                stringBuffer.append("、周五")
            }
            if (1 == it.saturday) {
                stringBuffer.append("、周六")
            }
            if (1 == it.sunday) {
                stringBuffer.append("、周日")
            }
            if (stringBuffer.startsWith("、")) {
                stringBuffer.deleteCharAt(0)
            }
            return stringBuffer.toString()
        }

        fun hasContainByWeekItem(list: List<CardTypePeriod>, cardTypePeriod: CardTypePeriod): Boolean {
            var result = false
            for (i in list) {
                if (weekItemEquals(i, cardTypePeriod)) {
                    result = true
                }
            }
            return result
        }

        /**
         * Two weekday periods are grouped together only when all seven flags match; their times
         * are not compared.
         */
        fun weekItemEquals(it0: CardTypePeriod, it1: CardTypePeriod): Boolean {
            return it0.monday == it1.monday && it0.tuesday == it1.tuesday
                    && it0.wednesday == it1.wednesday && it0.thursday == it1.thursday
                    && it0.friday == it1.friday && it0.saturday == it1.saturday
                    && it0.sunday == it1.sunday
        }

        /**
         * Formats start_date and end_date with DateHelper.timestampFormat and joins them with -.
         * The result therefore shows both the hyphen inside the pattern and the joining hyphen.
         */
        fun getMMddTimeText(it: CardTypePeriod): String {
            var result = ""
            result += DateHelper.timestampFormat(it.start_date, "MM月-dd日")
            result += "-"
            result += DateHelper.timestampFormat(it.end_date, "MM月-dd日")
            return result
        }

        /**
         * This single-slot variant reads the period's own start_time and end_time rather than its
         * timeList.
         */
        fun getHHmmTimeText(it: CardTypePeriod): String {
            var result = ""
            result += DateHelper.timestampFormat(it.start_time, "HH:mm")
            result += "-"
            result += DateHelper.timestampFormat(it.end_time, "HH:mm")
            return result
        }

        /**
         * Every slot is followed by 、, and the last separator is then removed. Two slots give
         * 09:00-10:00、14:00-15:00, and an empty list gives an empty string.
         */
        fun getHHmmTimeText(list: List<PeriodTime>): String {
            val stringBuffer = StringBuffer()
            for (it in list) {
                stringBuffer.append(DateHelper.timestampFormat(it.start_time, "HH:mm"))
                stringBuffer.append("-")
                stringBuffer.append(DateHelper.timestampFormat(it.end_time, "HH:mm"))
                stringBuffer.append("、")
            }
            if(stringBuffer.isNotEmpty()){
                stringBuffer.deleteCharAt(stringBuffer.lastIndex)
            }
            return stringBuffer.toString()
        }
    }
}
