/*
 * Open subclass of BaseRelativeLayout that exposes its code-only constructor and its
 * layout-inflation constructor, each passing straight through to the parent.
 */
package com.gym.base

import android.content.Context
import android.util.AttributeSet

open class BaseKotlinRelativeLayout : BaseRelativeLayout {

    //自身引用，不添加到布局,break掉代码复用，建议：new之外，可以选择使用inflater添加到button等
    constructor(context: Context?) : super(context) {}

    //静态引用，可添加到自定义布局（该构造函数在布局文件中被调用）
    constructor(context: Context?, attrs: AttributeSet) : super(context, attrs) {}

}
