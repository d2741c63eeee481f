/*
 * Estimates whether a TextView's text exceeds curLines lines by comparing its single-line measured
 * width with the content width times curLines. For example, a width of 650 against 300 × 2 returns
 * true.
 */
package com.gym.util

import android.widget.TextView

class CommonViewUtils {
    companion object {
        fun isNeedMultiLines(textView: TextView, curLines: Int): Boolean {
            val textContent = textView.text.toString()
            val textWidth = textView.paint.measureText(textContent)
            val maxWidth = (textView.width - textView.paddingLeft - textView.paddingRight)
            return textWidth > (maxWidth * curLines)
        }
    }
}
