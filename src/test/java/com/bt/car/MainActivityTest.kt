package com.bt.car

import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun startsOnTheUnconnectedScreen() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.iv_unconnected).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.iv_connected).visibility)
        val connectText = activity.findViewById<TextView>(R.id.tv_connect_text)
        assertEquals(View.VISIBLE, connectText.visibility)
        assertEquals("Click to connect", connectText.text.toString())
    }
}
