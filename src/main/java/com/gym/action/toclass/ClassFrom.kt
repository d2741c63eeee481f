package com.gym.action.toclass

 /**
  * from is the integer code that the class entry source is compared by.
  */
 enum class ClassFrom(var from:Int) {
    //新进入的课程
    NewClass(1),
    //继知识中进入的课程
    OldClass(2)//旧的课程
}
