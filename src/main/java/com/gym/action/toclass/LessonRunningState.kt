package com.gym.action.toclass

 /**
  * state is the integer code that the lesson running state is compared by.
  */
 enum class LessonRunningState(var state:Int) {
    //未开始
    UnStarted(1),
    //进行中
    Running(2),
    //暂停中
    Pausing(3)
}
