/*
 * Shows each of three one-time guide dialogs, A, B and C. Each method reads its own int preference
 * and returns if the value is 1; otherwise it stores 1 and then builds and shows the matching
 * dialog.
 */
package com.gym.action.guider

import android.content.Context

import com.gym.util.PrefUtil

class ActionGuiderHelper{

    companion object {

        fun showGuiderClassADialog(context: Context){
            val isShowGuider = PrefUtil.instance().getIntPref("showGuiderClassADialog",0)
            if(1 == isShowGuider){
                return
            }

            // The flag is stored before the dialog opens, so the guide counts as seen even if it
            // is closed without tapping through.
            PrefUtil.instance().setIntPref("showGuiderClassADialog",1)
            val dialog = GuiderClassADialog(context)
            dialog.show()
        }

        fun showGuiderClassBDialog(context: Context){
            val isShowGuider = PrefUtil.instance().getIntPref("showGuiderClassBDialog",0)
            if(1 == isShowGuider){
                return
            }

            PrefUtil.instance().setIntPref("showGuiderClassBDialog",1)
            val dialog = GuiderClassBDialog(context)
            dialog.show()
        }

        fun showGuiderClassCDialog(context: Context){
            val isShowGuider = PrefUtil.instance().getIntPref("showGuiderClassCDialog",0)
            if(1 == isShowGuider){
                return
            }

            PrefUtil.instance().setIntPref("showGuiderClassCDialog",1)
            val dialog = GuiderClassCDialog(context)
            dialog.show()
        }

    }
}
