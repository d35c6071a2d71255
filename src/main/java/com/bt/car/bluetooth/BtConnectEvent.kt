package com.bt.car.bluetooth

/**
 * Posted on EventBus when the link to a car is up (with the device) or down (with null).
 */
class BtConnectEvent(val isConnected: Boolean, val bluetoothDev: ConnectedDevice?)
