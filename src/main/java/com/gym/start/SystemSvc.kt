/*
 * Service variants keyed by svc, matched against PrefHelper.systemSvc to choose the screen opened
 * after login.
 */
package com.gym.start

enum class SystemSvc(var svc: String) {
    pro("pro"),
    saas("saas"),
    lite("lite"),
    uo("uo"),
    iPadMini_iPad("iPadMini-iPad"),
}
