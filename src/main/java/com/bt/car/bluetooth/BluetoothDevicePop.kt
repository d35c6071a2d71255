/*
 * Shows a full-window popup listing Bluetooth devices found by BluetoothManager's scan, and
 * connects the one whose row button is tapped. show builds the adapter on first use, shows the
 * popup from the activity's decor view and starts a scan whose callback appends each new device
 * once, by address. onDismiss stops the scan and empties the list, so each show starts from an
 * empty list. A tap stops the scan and calls connectGatt 200 ms later with
 * BluetoothManager.gattCallback, so connection events go there. The context must be an Activity,
 * as show casts it.
 */
package com.bt.car.bluetooth

import android.app.Activity
import android.bluetooth.BluetoothDevice
import android.bluetooth.le.ScanResult
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.view.View
import android.view.ViewGroup.LayoutParams
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bt.car.R
import com.bt.car.log

class BluetoothDevicePop : PopupWindow.OnDismissListener {
    companion object {
        const val mServiceUUID = "0000fff0-0000-1000-8000-00805f9b34fb"
        const val mWriteCharacteristicUUID =
            "0000fff1-0000-1000-8000-00805f9b34fb"
        const val mNotifyCharacteristicUUID =
            "00002a19-0000-1000-8000-00805f9b34fb"
        const val mBatteryServiceUUID = "0000180f-0000-1000-8000-00805f9b34fb"
    }

    var mConnDevice: ConnectedDevice? = null
    internal var context: Context
    private var contentView: View? = null
    private var rcDeviceView: RecyclerView? = null
    private var popwindow: PopupWindow? = null
    internal var devicesAdapter: BluetoothDevicesAdapter? = null

    constructor(context: Context) {
        this.context = context

        contentView = View.inflate(context, R.layout.pop_devices, null)
        rcDeviceView =
            contentView?.findViewById(R.id.rc_device)
        rcDeviceView?.layoutManager = LinearLayoutManager(context)

        // The popup covers the whole window.
        popwindow = PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)

        popwindow?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popwindow?.isOutsideTouchable = true
        popwindow?.setOnDismissListener(this)
        popwindow?.isTouchable = true

        // A tap on the layout's own area, outside any clickable child, closes the popup and so
        // runs onDismiss.
        contentView?.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View) {
                    popwindow?.dismiss()
                }
            })
    }

    /**
     * The non-null assertion relies on the constructor having set popwindow, which nothing here
     * resets to null.
     */
    val isShowing: Boolean
        get() = popwindow?.isShowing!!

    fun dismiss() {
        popwindow?.dismiss()
    }

    /**
     * Runs for every dismissal: dismiss(), an outside touch or the content tap. The list is
     * cleared without notifying the adapter; the next show redraws it.
     */
    override fun onDismiss() {
        BluetoothManager.stopScan()
        if (devicesAdapter != null) {
            devicesAdapter?.data?.clear()
        }
    }

    fun show() {
        // Only on the first show are the adapter and its click handler built; both are kept across
        // dismissals.
        if (devicesAdapter == null) {
            val list = ArrayList<BluetoothDevice>()

            devicesAdapter = BluetoothDevicesAdapter(list)
            rcDeviceView?.adapter = devicesAdapter

            devicesAdapter?.setOnItemChildClickListener { adapter, view, position ->
                // The device is read now, as closing the list before the connect empties it.
                val device = devicesAdapter!!.data[position]
                log("Click to connect the device：${device.address}")
                // The scan is stopped first, and the connect runs 200 ms later.
                BluetoothManager.stopScan()
                // Handler() uses the looper of the calling thread, here the thread running the
                // click handler.
                Handler().postDelayed(
                    object : Runnable {
                        override fun run() {
                            // With autoConnect false this is one direct connection attempt rather
                            // than a background wait for the device.
                            device.connectGatt(
                                context,
                                false,
                                BluetoothManager.gattCallback
                            )
                        }
                    },
                    200
                )
            }
        } else {
            // On later shows the list was emptied by onDismiss, so this redraws it empty before
            // the new scan fills it.
            devicesAdapter?.notifyDataSetChanged()
        }
        if (popwindow != null) {
            popwindow?.showAsDropDown((context as Activity).window.decorView)
        }
        // Results come in through bluetoothCallBack; the scan runs until the popup is dismissed or
        // a device is tapped.
        BluetoothManager.startScan(context, bluetoothCallBack)
    }

    private val bluetoothCallBack = object : BluetoothManager.OnBluetoothScanCallBack {

        // A device already in the list by address is skipped: return inside forEach leaves
        // onScanResult itself, as forEach is inline.
        override fun onScanResult(callbackType: Int, result: ScanResult?) {
            result ?: return

            if (devicesAdapter != null) {
                // 已在列表中的设备不重复添加
                devicesAdapter?.data?.forEach { if (it.address == result.device.address) return }

                if (result.device == null) {
                    return
                }

                log("device:${result.device.address}")
                devicesAdapter?.data?.add(result.device)
                devicesAdapter?.notifyDataSetChanged()
            }
        }

        // Entry point for a bare device; unlike the ScanResult path, it also drops devices that
        // report no name.
        override fun onScanResult(device: BluetoothDevice) {
            if (devicesAdapter != null) {
                devicesAdapter?.data?.forEach { if (it.address == device.address) return }

                if (device.name == null) {
                    return
                }

                log("device:${device.address}")
                devicesAdapter?.data?.add(device)
                devicesAdapter?.notifyDataSetChanged()
            }
        }

    }

}
