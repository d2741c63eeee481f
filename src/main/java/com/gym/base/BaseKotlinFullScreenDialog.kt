package com.gym.base

import android.content.Context

/**
 * Kotlin-side alias of BaseFullScreenDialog with the same full-screen sizing.
 */
open class BaseKotlinFullScreenDialog(context: Context) : BaseFullScreenDialog(context)
