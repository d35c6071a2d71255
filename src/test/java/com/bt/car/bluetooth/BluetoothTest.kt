package com.bt.car.bluetooth

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.le.ScanResult
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bt.car.MainActivity
import com.bt.car.R
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.util.UUID

/** The car's part is played by Robolectric's Bluetooth shadows. */
@RunWith(RobolectricTestRunner::class)
class BluetoothTest {

    private val adapter = BluetoothAdapter.getDefaultAdapter()
    private lateinit var controller: ActivityController<MainActivity>
    private lateinit var activity: MainActivity

    private fun start(adapterOn: Boolean = true) {
        shadowOf(adapter).setEnabled(adapterOn)
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(
            *app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions!!
        )
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        activity = controller.get()
    }

    @After
    fun finish() {
        RuntimeEnvironment.getApplication().let { shadowOf(it).latestPopupWindow?.dismiss() }
        controller.pause().stop().destroy()
    }

    private fun device(address: String, name: String?): BluetoothDevice =
        adapter.getRemoteDevice(address).also { shadowOf(it).setName(name) }

    private fun scanCallback() = shadowOf(adapter.bluetoothLeScanner).scanCallbacks.single()

    private fun openList(): RecyclerView {
        activity.findViewById<View>(R.id.iv_unconnected).performClick()
        return shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
            .contentView.findViewById(R.id.rc_device)
    }

    private fun rows(list: RecyclerView): List<View> {
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), 0)
        list.layout(0, 0, 800, 2000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun text(row: View, id: Int) = row.findViewById<TextView>(id).text.toString()

    /** Lets the scan find the car, and taps its connect button. */
    private fun tapConnect(list: RecyclerView): BluetoothDevice {
        val car = device("00:11:22:33:44:55", "Car")
        scanCallback().onScanResult(1, ScanResult(car, null, -50, 0))
        rows(list)[0].findViewById<View>(R.id.btn_go_connect).performClick()
        return car
    }

    /** Finds the car through the list, connects, and lets the car answer as a connected car does. */
    private fun connect(): BluetoothGatt {
        val car = tapConnect(openList())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        val gatt = shadowOf(car).bluetoothGatts.single()
        assertSame(BluetoothManager.gattCallback, shadowOf(gatt).gattCallback)

        val service = BluetoothGattService(uuid(BluetoothDevicePop.mServiceUUID), 0)
        service.addCharacteristic(
            BluetoothGattCharacteristic(
                uuid(BluetoothDevicePop.mWriteCharacteristicUUID),
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE
            )
        )
        val batteryService = BluetoothGattService(uuid(BluetoothDevicePop.mBatteryServiceUUID), 0)
        val battery = BluetoothGattCharacteristic(
            uuid(BluetoothDevicePop.mNotifyCharacteristicUUID),
            BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ
        )
        battery.addDescriptor(
            BluetoothGattDescriptor(uuid("00002902-0000-1000-8000-00805f9b34fb"), BluetoothGattDescriptor.PERMISSION_WRITE)
        )
        batteryService.addCharacteristic(battery)
        shadowOf(gatt).addDiscoverableService(service)
        shadowOf(gatt).addDiscoverableService(batteryService)
        shadowOf(gatt).notifyConnection(car.address)
        shadowOf(Looper.getMainLooper()).idle()
        return gatt
    }

    private fun uuid(text: String) = UUID.fromString(text)

    private fun press(id: Int, action: Int) {
        activity.findViewById<View>(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1f, 1f, 0))
    }

    private fun frame(vararg fields: Int) = ByteArray(8) { fields[it].toByte() }

    @Test
    fun adapterOffAsksToTurnItOn() {
        start(adapterOn = false)

        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.intent.action)
        assertEquals(102, request.requestCode)
    }

    @Test
    fun listShowsEachFoundCarOnceAndEmptiesWhenClosed() {
        start()
        val list = openList()

        val named = device("00:11:22:33:44:55", "Car")
        val unnamed = device("00:11:22:33:44:66", null)
        scanCallback().onScanResult(1, ScanResult(named, null, -50, 0))
        scanCallback().onScanResult(1, ScanResult(named, null, -40, 1))
        scanCallback().onScanResult(1, ScanResult(unnamed, null, -60, 2))
        // Classic discovery: an unnamed device is not listed on this path.
        for (found in listOf(device("00:11:22:33:44:77", "Car 2"), device("00:11:22:33:44:88", null))) {
            activity.sendBroadcast(Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, found))
        }
        shadowOf(Looper.getMainLooper()).idle()

        val rows = rows(list)
        assertEquals(3, rows.size)
        assertEquals("Car", text(rows[0], R.id.tv_adapter_device_name))
        assertEquals("00:11:22:33:44:55", text(rows[0], R.id.tv_adapter_device_mac))
        assertEquals("N/A", text(rows[1], R.id.tv_adapter_device_name))
        assertEquals("Car 2", text(rows[2], R.id.tv_adapter_device_name))

        (list.parent as View).performClick()
        assertTrue(shadowOf(adapter.bluetoothLeScanner).scanCallbacks.isEmpty())
        assertFalse(adapter.isDiscovering)
        assertEquals(0, list.adapter!!.itemCount)
    }

    @Test
    fun connectGoesOnWhenTheListClosesFirst() {
        start()
        val list = openList()
        val car = tapConnect(list)

        (list.parent as View).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))

        assertEquals(1, shadowOf(car).bluetoothGatts.size)
    }

    @Test
    fun connectTurnsTheScreenConnected() {
        start()
        connect()

        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.iv_connected).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.iv_unconnected).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.tv_disconnect_text).visibility)
        assertEquals("Bluetooth is connected", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun drivingWritesFramesToTheCar() {
        start()
        val gatt = connect()

        press(R.id.iv_up, MotionEvent.ACTION_DOWN)
        assertArrayEquals(frame(0, 1, 0, 0, 0, 0, 0, 0), shadowOf(gatt).latestWrittenBytes)
        press(R.id.iv_up, MotionEvent.ACTION_UP)
        assertArrayEquals(frame(0, 0, 0, 0, 0, 0, 0, 0), shadowOf(gatt).latestWrittenBytes)
        press(R.id.iv_turn_back, MotionEvent.ACTION_DOWN)
        assertArrayEquals(frame(0, 0, 0, 0, 0, 0, 0, 1), shadowOf(gatt).latestWrittenBytes)
        // A press taken away (the window loses it) releases too.
        press(R.id.iv_turn_back, MotionEvent.ACTION_CANCEL)
        assertArrayEquals(frame(0, 0, 0, 0, 0, 0, 0, 0), shadowOf(gatt).latestWrittenBytes)
    }

    @Test
    fun turboAndLightsToggle() {
        start()
        val gatt = connect()
        // Each toggle: its view, its icons off and on, and its field in the frame.
        for ((id, off, on, field) in listOf(
            listOf(R.id.sc_trubo, R.drawable.turbo_button, R.drawable.turbo_button_on, 6),
            listOf(R.id.sc_light, R.drawable.ligths_button, R.drawable.lights_button_on, 5),
        )) {
            val toggle = activity.findViewById<ImageView>(id)
            for ((icon, value) in listOf(on to 1, off to 0)) {
                toggle.performClick()
                assertEquals(icon, shadowOf(toggle.drawable).createdFromResId)
                assertEquals(value.toByte(), shadowOf(gatt).latestWrittenBytes[field])
            }
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun batteryLevelFromTheCarIsShown() {
        start()
        val gatt = connect()
        val battery = gatt.getService(uuid(BluetoothDevicePop.mBatteryServiceUUID))
            .getCharacteristic(uuid(BluetoothDevicePop.mNotifyCharacteristicUUID))

        assertArrayEquals(
            BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE,
            battery.getDescriptor(uuid("00002902-0000-1000-8000-00805f9b34fb")).value
        )

        shadowOf(gatt).gattCallback.onCharacteristicChanged(gatt, battery, byteArrayOf(0x32))

        assertTrue(activity.findViewById<TextView>(R.id.tv_battery).text.endsWith("-50%"))
        val gauge = Bitmap.createBitmap(40, 93, Bitmap.Config.ARGB_8888)
        activity.findViewById<View>(R.id.bv_battery).draw(Canvas(gauge))
        // The fill ends at 78; half of its 68 units puts its top at 44.
        val fill = activity.getColor(R.color.colorPrimary)
        assertEquals(fill, gauge.getPixel(20, 45))
        assertNotEquals(fill, gauge.getPixel(20, 43))
    }

    @Test
    fun connectedIconDisconnects() {
        start()
        val gatt = connect()

        activity.findViewById<View>(R.id.iv_connected).performClick()

        assertFalse(shadowOf(gatt).isConnected)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.iv_unconnected).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.iv_connected).visibility)
    }

    @Test
    fun droppedLinkTurnsUnconnectedAndStopsWriting() {
        start()
        val gatt = connect()
        press(R.id.iv_up, MotionEvent.ACTION_DOWN)

        shadowOf(gatt).notifyDisconnection("00:11:22:33:44:55")
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(shadowOf(gatt).isClosed)
        assertEquals("Click to connect", activity.findViewById<TextView>(R.id.tv_connect_text).text.toString())
        assertEquals("Bluetooth disconnection", ShadowToast.getTextOfLatestToast())
        press(R.id.iv_up, MotionEvent.ACTION_UP)
        assertArrayEquals(frame(0, 1, 0, 0, 0, 0, 0, 0), shadowOf(gatt).latestWrittenBytes)
    }
}
