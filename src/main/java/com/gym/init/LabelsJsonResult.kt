/*
 * Response model holding a list of GkKechengLabel entries, empty by default.
 */
package com.gym.init

import com.gym.util.HttpResponse

import java.util.ArrayList

class LabelsJsonResult:HttpResponse(){
    var labels:ArrayList<GkKechengLabel> = arrayListOf()
}
