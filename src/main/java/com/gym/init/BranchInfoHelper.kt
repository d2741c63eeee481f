/*
 * Resolves a branch id to its name through Branch's mapping, giving an empty string for unknown
 * ids.
 */
package com.gym.init

class BranchInfoHelper {
    companion object {

        /**
         * 获取分店名
         */
        fun getBranchName(branchId:Int):String{
            return Branch.getBranchNameMapping().get(branchId, "")
        }
    }
}
