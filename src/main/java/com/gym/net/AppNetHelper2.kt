package com.gym.net

import com.gym.courseMgr.OnCommonNetListener
import com.gym.member.GymMember
import java.util.HashMap
import org.jetbrains.anko.doAsync

class AppNetHelper2 {
    companion object {
        fun getPhysiqueMembersList(params: HashMap<String, Any>, onCommonNetListener: OnCommonNetListener<GymMember>) {
            // The unchecked cast lets the task accept any listener type; results must still be
            // GymMember data at runtime.
            doAsync(task = PhysiqueMembersListTask(params, onCommonNetListener as OnCommonNetListener<Any>))
        }
    }
}
