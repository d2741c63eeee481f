/*
 * Shows one week as a grid of one-hour cells, 7 columns by 24 rows, and reports a tap together
 * with the cell's time range. onNewTimestamp builds 168 cells on a background thread, counting
 * from the start of the week that holds the given timestamp. It then swaps them into the shared
 * list on the UI thread and refreshes the adapter. The adapter and the click handler read the same
 * list, so a clicked position maps straight to a cell.
 */
package com.gym.courseMgr.timeGrid

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.AdapterView
import com.gym.R
import com.gym.base.BaseKotlinRelativeLayout
import com.utils.lib.ss.common.DateHelper
import kotlinx.android.synthetic.main.time_grid_view.view.*
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class TimeGridView : BaseKotlinRelativeLayout {

    private val list = ArrayList<TimeGrid>()
    private var adapter:TimeGridAdapter ?= null
    /**
     * Null until a caller sets it, and taps are ignored while it is null.
     */
    var onTimeGridItemClickListener : OnTimeGridItemClickListener? = null

    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    override fun initViews() {
        View.inflate(context, R.layout.time_grid_view, this)

        adapter = TimeGridAdapter(context, list)
        gridViewExtend.adapter = adapter

        gridViewExtend.setOnItemClickListener(object : AdapterView.OnItemClickListener{
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Cells run row by row, so position p is hour p / 7 on day p % 7.
                val timeGrid = list[position]
                onTimeGridItemClickListener?.onItemClick(timeGrid, timeGrid.getStartTimestamp(), timeGrid.getEndTimestamp())
            }
        })
    }

    fun onNewTimestamp(newTimestamp: Long) {
        doAsync {
            // The cells are built into a separate list on a background thread; the adapter's list
            // is only swapped and the UI told on the UI thread after the loop ends.
            val newList = ArrayList<TimeGrid>()
            val startTimestamp = DateHelper.getWeekStartTimestamp(newTimestamp)
            for (i in 0 until 24) {
                for (j in 0 until 7) {
                    val timeGrid = TimeGrid()
                    // For example, with i = 2 and j = 3 this gives the week start + 3 * 86400 + 2
                    // * 3600, which is the week start + 266400.
                    val it = startTimestamp + j * 24 * 60 * 60 + i * 60 * 60
                    timeGrid.setStartTimestamp(it)
                    // The end is one unit before the next hour starts, so cells next to each other
                    // never share a timestamp.
                    timeGrid.setEndTimestamp(it + 60 * 60 - 1)
                    newList.add(timeGrid)

                }
            }

            uiThread {
                list.clear()
                list.addAll(newList)
                adapter?.notifyDataSetChanged()
            }
        }
    }
}
