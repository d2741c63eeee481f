/*
 * Opens a member's detail screen. It chooses MemberDetailLiteActivity when PrefHelper.systemSvc
 * equals the lite service value and MemberDetailInfoActivity otherwise, passing memberId and
 * showItem as extras.
 */
package com.gym.util

import android.content.Context

import com.gym.member.detail.MemberDetailInfoActivity
import com.gym.member.lite.MemberDetailLiteActivity
import com.gym.start.SystemSvc

import org.jetbrains.anko.startActivity

class PageEntrance {
    companion object {
        fun goToMemberDetailInfoActivity(context: Context, memberId: Int) {
            // showItem defaults to 0.
            goToMemberDetailInfoActivity(context, memberId, 0)
        }

        fun goToMemberDetailInfoActivity(context: Context, memberId: Int, showItem: Int) {
            // The stored service value is read on each call, so a change takes effect on the next
            // navigation.
            when (PrefHelper.systemSvc) {
                SystemSvc.lite.svc -> context.startActivity<MemberDetailLiteActivity>("memberId" to memberId
                        , "showItem" to showItem)
                else -> context.startActivity<MemberDetailInfoActivity>("memberId" to memberId
                        , "showItem" to showItem)
            }
        }
    }
}
