package com.bt.car

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatImageView

/**
 * Image view that reports raw press and release to a listener instead of clicks.
 */
class PressImageView : AppCompatImageView {

    private var onImagePressListener: OnImagePressListener? = null

    interface OnImagePressListener{
       fun onDown()
       fun onUp()
    }

    constructor(context:Context):this(context,null)

    constructor(context: Context,attributeSet: AttributeSet?):this(context,attributeSet, R.attr.imageButtonStyle)

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int):super(context, attributeSet, defStyleAttr)

    /**
     * Always returns true, so the view keeps getting the gesture after ACTION_DOWN and sees
     * ACTION_UP, or ACTION_CANCEL when the press is taken away; both release. Other actions are
     * consumed with no callback.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event!!.action == MotionEvent.ACTION_DOWN) {
            onImagePressListener?.onDown()
        } else if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
            onImagePressListener?.onUp()
        }
        return true
    }

    fun setOnImagePressListener(onImagePressListener: OnImagePressListener) {
        this.onImagePressListener = onImagePressListener
    }
}
