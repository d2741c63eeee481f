/*
 * Adapter that binds each Course to the LeftPrivateLessonAdapterItemView found in the recycled row
 * through ViewHolder. It forwards row taps to onNewItemClickListener, which the activity sets.
 */
package com.gym.member.detail

import android.content.Context
import android.view.View
import com.gym.R
import com.gym.base.IBaseAdapter
import com.gym.courseSubscribe.Course
import com.gym.member.OnNewItemClickListener
import com.gym.util.ViewHolder

class LeftPrivateLessonAdapter(context: Context, list: List<Course>)
    : IBaseAdapter<Course>(context, list, R.layout.left_private_lesson_adapter) {
    var onNewItemClickListener: OnNewItemClickListener<Course>? = null

    override fun getConvertView(convertView: View, list: List<Course>, position: Int) {
        val itemView: LeftPrivateLessonAdapterItemView = ViewHolder.getView(convertView, com.smartfuns.gym.R.id.leftPrivateLessonAdapterItemView)
        val privateLesson = list[position]
        itemView.setPrivateLesson(privateLesson)
        // The click listener is set again on every bind, so a recycled row reports the course it
        // currently shows.
        convertView.setOnClickListener {
            onNewItemClickListener?.onItemClick(privateLesson)
        }
    }
}
