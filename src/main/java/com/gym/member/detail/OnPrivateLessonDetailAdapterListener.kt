/*
 * Base class for private-lesson detail item callbacks; both methods are empty, so subclasses
 * override only the events they need.
 */
package com.gym.member.detail

import com.gym.member.detail.pl.PLessonDetail

/**
 * Describe：私教课详情适配器监听回调
 */
open class OnPrivateLessonDetailAdapterListener{

    open fun onItemClick(position: Int, pLessonDetail: PLessonDetail){}

    open fun onCancelOrderClick(position: Int, pLessonDetail: PLessonDetail){}
}
