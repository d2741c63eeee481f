/*
 * Shows a footer whose "add account" text opens AddUserAccountActivity when tapped. Both
 * constructors call init() from MainPageView after super.
 */
package com.gym.user

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import com.gym.R
import com.gym.base.CustomFontTextView
import com.gym.main.MainPageView

class AddUserAccountFooterView : MainPageView {
    constructor (context: Context) : super(context) {
        init()
    }

    constructor (context: Context, attrs: AttributeSet) : super(context, attrs){
        init()
    }

    override fun initViews() {
        View.inflate(context, R.layout.add_user_account_footer_view, this)
    }

    override fun initListener() {
        // Starts the activity from the view's own context.
        findViewById<CustomFontTextView>(R.id.addAccountTextView).setOnClickListener(object: OnClickListener{
            override fun onClick(v: View?) {
                val intent = Intent(context, AddUserAccountActivity::class.java)
                context.startActivity(intent)
            }
        })
    }
}
