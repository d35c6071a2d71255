package com.bt.car.bluetooth

import android.bluetooth.BluetoothGatt

/**
 * The car that is connected: its GATT link, on which frames are written and which is disconnected.
 */
class ConnectedDevice(var gatt: BluetoothGatt?)
