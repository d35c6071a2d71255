/*
 * Binds each BluetoothDevice to an adapter_device_item row showing its name, or "N/A" when it has
 * none, and its address. The row's connect button reports a child click at the holder's current
 * position, which BaseQuickAdapter passes on to the listener set in BluetoothDevicePop.
 */
package com.bt.car.bluetooth

import android.bluetooth.BluetoothDevice
import android.widget.Button
import com.bt.car.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class BluetoothDevicesAdapter(data: ArrayList<BluetoothDevice>) :
    BaseQuickAdapter<BluetoothDevice, BaseViewHolder>(
        R.layout.adapter_device_item,
        data
    ) {
    override fun convert(holder: BaseViewHolder, device: BluetoothDevice) {
        if (device.name == null) {
            holder.setText(R.id.tv_adapter_device_name, "N/A")
        } else {
            holder.setText(R.id.tv_adapter_device_name, "${device.name}")
        }
        holder.setText(R.id.tv_adapter_device_mac, "${device.address}")

        holder.getView<Button>(R.id.btn_go_connect).run {
            setOnClickListener {
                setOnItemChildClick(it, holder.adapterPosition)
            }
        }
    }
}
