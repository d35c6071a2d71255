package com.bt.car

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Point
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import com.bt.car.databinding.ActivityMainBinding
import com.bt.car.databinding.AdapterDeviceItemBinding
import com.bt.car.databinding.PopDevicesBinding
import com.bt.car.databinding.PopLanguageSelectionBinding
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
class ViewsTest {

    private val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    private val activity = controller.get()

    @After
    fun finish() {
        controller.pause().stop().destroy()
    }

    @Test
    fun bindingsBindTheirLayouts() {
        val inflater = LayoutInflater.from(activity)

        assertNotNull(ActivityMainBinding.inflate(inflater).bvBattery)
        assertNotNull(PopDevicesBinding.inflate(inflater).rcDevice)
        assertNotNull(AdapterDeviceItemBinding.inflate(inflater).btnGoConnect)
        assertNotNull(PopLanguageSelectionBinding.inflate(inflater).guideline)
        val row = AdapterDeviceItemBinding.inflate(inflater).root
        val error = runCatching { PopDevicesBinding.bind(row) }.exceptionOrNull()
        assertEquals("Missing required view with ID: com.bt.car:id/rc_device", error!!.message)
    }

    /** The colour at the middle of a gauge row, drawn at the given level. */
    private fun gaugeAt(level: Int, y: Int): Int {
        val gauge = BatteryView(activity)
        gauge.setmPowerHeight(activity, level)
        val bitmap = Bitmap.createBitmap(40, 93, Bitmap.Config.ARGB_8888)
        gauge.draw(Canvas(bitmap))
        return bitmap.getPixel(20, y)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun batteryGaugeClampsAndTurnsRedWhenLow() {
        val primary = activity.getColor(R.color.colorPrimary)
        // A full fill reaches up to y = 10, and a level over 100 no higher.
        assertEquals(primary, gaugeAt(150, 11))
        assertEquals(Color.TRANSPARENT, gaugeAt(150, 9))
        assertEquals(primary, gaugeAt(21, 77))
        assertEquals(Color.RED, gaugeAt(20, 77))
    }

    @Test
    fun shapedButtonDeclinesPressesOutsideItsPolygon() {
        val triangle = arrayListOf(Point(0, 0), Point(100, 0), Point(0, 100))
        val button = CustomButton(activity, triangle)
        button.setOnClickListener { }

        assertFalse(button.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 80f, 80f, 0)))
        assertTrue(button.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20f, 20f, 0)))
    }
}
