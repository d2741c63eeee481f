/*
 * Stepper callbacks: FloatChangeView calls onFloatChange and NumChangeView calls onNumChange.
 */
package com.gym.action.toclass

open class OnNumChangeListener {

     open fun onFloatChange(newNum: Float){

     }

    open fun onNumChange(newNum: Int){

    }

}
