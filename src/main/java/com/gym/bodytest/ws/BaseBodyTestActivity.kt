/*
 * Copies the scale type and member profile from WsConstant on creation and declares empty hooks
 * that subclasses override for searching, connection state and test results.
 */
package com.gym.bodytest.ws

import android.os.Bundle

import com.ble.lib.f.BleState
import com.gym.base.BaseKotlinActivity
import com.gym.ble.WsConstant
import com.gym.bodytest.PhysiqueDetailItem

open class BaseBodyTestActivity : BaseKotlinActivity() {

    protected var scaleType = 0

    protected var member_id = 0
    /**
     * These defaults apply only until onCreate overwrites them with the WsConstant values.
     */
    protected var sex = 1
    protected var age = 30
    protected var height = 175

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        scaleType = WsConstant.scaleType
        member_id = WsConstant.UID
        sex = WsConstant.SEX
        age = WsConstant.AGE
        height = WsConstant.HEIGHT
    }

    open fun onBodyTestDataReceived(data: List<PhysiqueDetailItem>){}

    open fun onBodyTestFailed(){}

    open fun onStateChange(state: BleState){}

    open fun startSearch(){}
}
