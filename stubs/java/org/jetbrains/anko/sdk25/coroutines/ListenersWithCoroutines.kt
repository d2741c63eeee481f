// Stand-in for the Anko library (sdk25 click listener): only the members this app calls.
package org.jetbrains.anko.sdk25.coroutines

import android.view.View

fun View.onClick(handler: (v: View?) -> Unit) {
    // Called directly; Anko launches it as a UI coroutine.
    setOnClickListener { v -> handler(v) }
}
