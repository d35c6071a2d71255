/*
 * Shows a full-screen, transparent popup of flag images over the activity. Tapping a flag asks
 * MainActivity to switch the locale to "es" or "en" and then closes the popup. The window is built
 * once in init and reused by show and dismiss.
 */
package com.bt.car

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup.LayoutParams
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.PopupWindow.OnDismissListener

class LanguageSelectionPopup(private val context: Activity) : OnDismissListener {
    /**
     * There is no parent when inflating, so the popup's MATCH_PARENT size, not the layout root's
     * own params, decides the view's bounds.
     */
    private val contentView: View = View.inflate(context, R.layout.pop_language_selection, null)
    private var popwindow: PopupWindow? = null
    val isShowing: Boolean
        get() = popwindow!!.isShowing

    init {
        popwindow = PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        popwindow!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popwindow!!.isOutsideTouchable = true
        popwindow!!.setOnDismissListener(this)
        popwindow!!.isTouchable = true

        //Spanish
        val esFlag = contentView.findViewById<ImageView>(R.id.es_flag)
        esFlag.setOnClickListener(object : View.OnClickListener {
            // The host must be a MainActivity; with any other Activity the safe cast gives null
            // and the !! throws.
            override fun onClick(v: View) {
                (context as? MainActivity)!!.setLocale("es")

                if (popwindow != null) {
                    popwindow!!.dismiss()
                }
            }
        })
        //English
        val ukFlag = contentView.findViewById<ImageView>(R.id.uk_flag)
        ukFlag.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                (context as? MainActivity)!!.setLocale("en")

                if (popwindow != null) {
                    popwindow!!.dismiss()
                }
            }
        })

        // Tapping outside the flags closes the popup
        contentView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (popwindow != null) {
                    popwindow!!.dismiss()
                }
            }
        })
    }

    /**
     * The popup is registered as its own dismiss listener but does nothing when it closes.
     */
    override fun onDismiss() {
    }

    fun dismiss() {
        if (popwindow != null) {
            popwindow!!.dismiss()
        }
    }

    fun show() {
        if (popwindow != null) {
            // The activity's decor view anchors the popup, so the activity's window must be
            // attached before show is called.
            popwindow!!.showAsDropDown(context.window.decorView)
        }
    }
}
