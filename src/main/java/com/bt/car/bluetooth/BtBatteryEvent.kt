package com.bt.car.bluetooth

/**
 * Posted on EventBus for each battery level the car reports: its bytes in hex, two digits a byte.
 */
class BtBatteryEvent(val battery: String?)
