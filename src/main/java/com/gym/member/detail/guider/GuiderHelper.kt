/*
 * Decides whether each of the four guide dialogs appears, showing each at most once by writing a
 * flag under its own preference key just before display. Guides C and D first require a matching
 * career value from PrefUtil.
 */
package com.gym.member.detail.guider

import android.content.Context

import com.gym.user.Career
import com.gym.util.PrefUtil

class GuiderHelper {
    companion object {
        fun showGuiderA(context: Context) {
            // A missing key reads as 0, so any positive value means this guide was already shown.
            val sp = PrefUtil.instance().getIntPref("guiderA", 0)
            if (sp > 0) {
                return
            }
            // The flag is written before show(), so the guide counts as seen even if the user
            // never taps the button.
            PrefUtil.instance().setIntPref("guiderA", 1)
            GuiderADialog(context).show()
        }

        fun showGuiderB(context: Context) {
            val sp = PrefUtil.instance().getIntPref("guiderB", 0)
            if (sp > 0) {
                return
            }
            PrefUtil.instance().setIntPref("guiderB", 1)
            GuiderBDialog(context).show()
        }

        fun showGuiderC(context: Context) {
            val userCareer = PrefUtil.getCareer()
            // Only the SALES_MGR and SALES_LEADER careers continue; others return before the
            // guiderC flag is read or set.
            if (userCareer != Career.SALES_MGR.career && userCareer != Career.SALES_LEADER.career) {
                return
            }
            val sp = PrefUtil.instance().getIntPref("guiderC", 0)
            if (sp > 0) {
                return
            }
            PrefUtil.instance().setIntPref("guiderC", 1)
            GuiderCDialog(context).show()
        }

        fun showGuiderD(context: Context) {
            val userCareer = PrefUtil.getCareer()
            // Any career other than COACH_MGR returns before the guiderD flag is touched.
            if (userCareer != Career.COACH_MGR.career) {
                return
            }
            val sp = PrefUtil.instance().getIntPref("guiderD", 0)
            if (sp > 0) {
                return
            }
            PrefUtil.instance().setIntPref("guiderD", 1)
            GuiderDDialog(context).show()
        }
    }
}
