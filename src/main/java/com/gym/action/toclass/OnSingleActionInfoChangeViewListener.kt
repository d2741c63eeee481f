/*
 * Change callbacks that carry a value and a type code, one for ints and one for floats.
 */
package com.gym.action.toclass

open class OnSingleActionInfoChangeViewListener {

    open fun onChange(curValue: Int,type:Int){

    }


    open fun onChangeFloat(curValue: Float,type: Int){

    }

}
