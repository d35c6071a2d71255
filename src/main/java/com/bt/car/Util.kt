/*
 * Shared helpers: a short toast on any Context, and error-level logging under "tag".
 */
package com.bt.car

import android.content.Context
import android.util.Log
import android.widget.Toast

fun Context.toast(msg: String) {
    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
}


fun log(msg: String) {
    Log.e("tag", msg)
}
