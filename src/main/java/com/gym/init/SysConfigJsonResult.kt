/*
 * Response model for club configs, read by InitDataNetHelper as name/value pairs.
 */
package com.gym.init

import com.gym.util.HttpResponse

import java.util.ArrayList

class SysConfigJsonResult :HttpResponse(){
    var configs:ArrayList<SysConfig> = arrayListOf()
}
