/*
 * Runs the remote-control screen for a Bluetooth car: it binds the on-screen buttons, turns each
 * press, release or toggle into an eight-field hex frame, and writes that frame to the connected
 * device through BluetoothManager. Connection state and battery level arrive as EventBus events,
 * which set mConnectDev and update the icons, labels and battery view. The frame is sent only
 * while mConnectDev is non-null, so controls change state but write nothing until a BtConnectEvent
 * reports a connection. onCreate must register with EventBus, set the layout and bind views before
 * initListener runs, because every listener dereferences the view fields with !!.
 */
package com.bt.car

import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.bt.car.bluetooth.BluetoothDevicePop
import com.bt.car.bluetooth.BluetoothManager
import com.bt.car.bluetooth.BtBatteryEvent
import com.bt.car.bluetooth.BtConnectEvent
import com.bt.car.bluetooth.ConnectedDevice
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Locale

class MainActivity : AppCompatActivity() {

    /**
     * Holds this same instance once onCreate runs; onCreate and setLocale dereference it with !!,
     * so neither may run before it is set.
     */
    private var activity: MainActivity? = null

    private var ivBtCon: ImageView? = null      //蓝牙连接图标
    private var ivBtUnCon: ImageView? = null

    // 蓝牙设备弹窗
    private var mPop: BluetoothDevicePop? = null
    /**
     * Created on the first settings tap and reused afterwards, like mPop.
     */
    private var mLangPop: LanguageSelectionPopup? = null

    // 已连接的蓝牙设备
    private var mConnectDev: ConnectedDevice? = null
        //电池电量视图
    private var bvBattery:BatteryView? = null
    private var ivDown: PressImageView? =null
    private var ivUp: PressImageView? =null
    private var ivLeft: PressImageView? =null
    private var ivRight: PressImageView? =null
    private var ivTurnBack: PressImageView? =null
    private var scTurbo:ImageView? = null
    private var scLight:ImageView? =null
    private var connectText:TextView? = null
    private var disconnectText:TextView? = null
    private var scModel: PressImageView? =null
    private var ivSettings:ImageView?=null

    // 权限
    private val permissionsList = arrayOf(
        "android.permission.BLUETOOTH",
        "android.permission.BLUETOOTH_PRIVILEGED",
        "android.permission.BLUETOOTH_ADMIN",
        "android.permission.BLUETOOTH_SCAN",
        "android.permission.BLUETOOTH_CONNECT",
        "android.permission.ACCESS_FINE_LOCATION",
        "android.permission.ACCESS_COARSE_LOCATION",
    )
    //车模式 模式 上  下 左 右 倒车  灯光 涡轮
    private var model ="00"
    /**
     * Each direction, mode and feature field is a two-character hex value, "00" for off and "01"
     * for on, and sendMessage concatenates them.
     */
    private var left ="00"
    private var up ="00"
    private var right ="00"
    private var down = "00"
    private var light ="00"
    private var turbo ="00"
    private var reverse="00"

    // 灯光和涡轮的状态
    private var lightOn = false
    /**
     * Toggle flags for the light and turbo buttons; the light and turbo strings are kept in step
     * with them on each tap.
     */
    private var turboOn = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity = this  //设置activity
        // requestWindowFeature has to come before setContentView, or Android throws when the
        // layout is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(R.layout.activity_main)
        // Registers btConnectStatus and getBattery as subscribers; onDestroy undoes this so the
        // destroyed activity receives no more events.
        EventBus.getDefault().register(this)  //注册事件总线

        // The Runnable passed here initializes BluetoothManager with this activity.
        PermissionUtils.checkPermission(
            this,
            permissionsList,
            object : Runnable {
                override fun run() {
                    BluetoothManager.init(activity!!)
                }
            }
        )
        BluetoothManager.init(activity!!) //初始化蓝牙
        initView()  //初始化视图
        initListener() //初始化事件
        // 处理深链接
        handleDeepLink(intent)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // 更新应用语言
        baseContext.resources.updateConfiguration(newConfig, baseContext.resources.displayMetrics)
        // 动态布局支持
        setContentView(R.layout.activity_main)
        // 根据新的语言提示
        if (newConfig.locale.language == Locale.ENGLISH.language) {
            Toast.makeText(this, "English", Toast.LENGTH_SHORT).show()
        } else if (newConfig.locale.language == "es") {
            Toast.makeText(this, "Spanish", Toast.LENGTH_SHORT).show()
        }
    }


    private fun handleDeepLink(intent: Intent) {
        val action = intent.action
        val data: Uri? = intent.data

        // Only VIEW intents that carry a URI are handled; a URI with no path becomes the empty
        // string and matches nothing.
        if (Intent.ACTION_VIEW == action && data != null) {
            val path = data.path ?: ""
            val params = data.queryParameterNames
            // 深链接 /play/car
            if (path.contains("/play/car")) {
                // 处理逻辑
                Toast.makeText(this, "Deep Link Triggered: Play Car", Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * 初始化视图
     */
    private fun initView() {
        ivBtCon = findViewById(R.id.iv_connected)   //已连接图标
        ivBtUnCon = findViewById(R.id.iv_unconnected) //未连接图标
        bvBattery = findViewById(R.id.bv_battery)
        ivUp = findViewById(R.id.iv_up)
        ivDown = findViewById(R.id.iv_down)
        ivLeft = findViewById(R.id.iv_left)
        ivRight = findViewById(R.id.iv_right)
        ivTurnBack = findViewById(R.id.iv_turn_back)
        scTurbo = findViewById(R.id.sc_trubo)
        scLight = findViewById(R.id.sc_light)
        connectText = findViewById(R.id.tv_connect_text)
        disconnectText = findViewById(R.id.tv_disconnect_text)
        ivSettings=findViewById(R.id.iv_settings)
    }

    /**
     * 初始化事件监听
     */
    private fun initListener() {
        // The device popup is built on the first tap and kept; a tap while it is already showing
        // does nothing, so it is never shown twice.
        ivBtUnCon!!.setOnClickListener(object: View.OnClickListener {
            override fun onClick(p0: View?) {
                // 初始化蓝牙设备弹窗
                if (mPop == null) {
                    mPop = BluetoothDevicePop(this@MainActivity)
                }
                if (mPop!!.isShowing) {
                    return
                }
                mPop!!.show()
            }
        })
        ivSettings!!.setOnClickListener(object: View.OnClickListener{
            override fun onClick(p0: View?) {
                 // 初始化语言设置弹窗
                if (mLangPop == null){
                    mLangPop = LanguageSelectionPopup(this@MainActivity)
                }
                if (mLangPop!!.isShowing){
                    return
                }
                mLangPop!!.show()
            }

        })
        // Press and hold: onDown sets the field to "01" and sends a frame, onUp sets it back to
        // "00" and sends again, so the car receives one frame per edge and no repeats while the
        // button is held.
        ivUp!!.setOnImagePressListener(object :  PressImageView.OnImagePressListener{
            override fun onDown() {
               up = "01"
                sendMessage();
            }
            override fun onUp() {
                up = "00"
                sendMessage();
            }
        })
        ivBtCon!!.setOnClickListener(object :View.OnClickListener{
            override  fun onClick(p0: View?) {
        // Drops the GATT link and at once switches the icons and labels to the disconnected state,
        // without waiting for a BtConnectEvent.
        mConnectDev!!.gatt!!.disconnect()
                ivBtCon!!.visibility = View.GONE
                ivBtUnCon!!.visibility = View.VISIBLE
                disconnectText!!.visibility= View.GONE
                connectText!!.visibility = View.VISIBLE

            }
        })
        // Same press and release pattern as the up button, here for the down field.
        ivDown!!.setOnImagePressListener(object :PressImageView.OnImagePressListener{
            override fun onDown() {
                down = "01"
                sendMessage();
            }

            override fun onUp() {
                down = "00"
                sendMessage();
            }

        })
        ivLeft!!.setOnImagePressListener(object :PressImageView.OnImagePressListener{
            override fun onDown() {
                left = "01"
                sendMessage();
            }

            override fun onUp() {
                left = "00"
                sendMessage();
            }

        })
        ivRight!!.setOnImagePressListener(object :PressImageView.OnImagePressListener{
            override fun onDown() {
                right = "01"
                sendMessage();
            }

            override fun onUp() {
                right = "00"
                sendMessage();
            }

        })
        // The turn-back button drives the reverse field, which sendMessage places last in the
        // frame.
        ivTurnBack!!.setOnImagePressListener(object :PressImageView.OnImagePressListener{
            override fun onDown() {
                reverse = "01"
                sendMessage();
            }

            override fun onUp() {
                reverse = "00"
                sendMessage();
            }

        })
        // A tap flips turboOn, sets turbo to match, swaps the drawable to show the new state and
        // sends the whole frame, so the other fields go out again unchanged.
        scTurbo!!.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                turboOn = !turboOn
                if (turboOn){
                    turbo = "01"
                    scTurbo!!.setImageDrawable(ContextCompat.getDrawable(this@MainActivity, R.drawable.turbo_button_on))
                    sendMessage()
                }else{
                    turbo="00"
                    scTurbo!!.setImageDrawable(ContextCompat.getDrawable(this@MainActivity, R.drawable.turbo_button))
                    sendMessage()
                }
            }

        })
        // Same toggle scheme as turbo, for the light field and its drawables.
        scLight!!.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                lightOn = !lightOn
                if (lightOn){
                    light = "01"
                    scLight!!.setImageDrawable(ContextCompat.getDrawable(this@MainActivity, R.drawable.lights_button_on))
                    sendMessage()
                }else{
                    light="00"
                    scLight!!.setImageDrawable(ContextCompat.getDrawable(this@MainActivity, R.drawable.ligths_button))
                    sendMessage()
                }
            }

        })

    }

    /**
     * 蓝牙连接状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun btConnectStatus(connectEvent: BtConnectEvent) {
        // Storing the device here is what lets sendMessage start writing frames.
        if (connectEvent.isConnected) {
            mConnectDev = connectEvent.bluetoothDev
            // With ThreadMode.MAIN this handler already runs on the main thread, so runOnUiThread
            // executes the block at once.
            runOnUiThread(object : Runnable {
                override fun run() {
                    ivBtCon!!.visibility = View.VISIBLE
                    ivBtUnCon!!.visibility = View.GONE
                    // Closes the device popup that was used to choose the device.
                    mPop!!.dismiss()
                    disconnectText!!.visibility= View.VISIBLE
                    connectText!!.visibility = View.GONE
                    // 蓝牙连接成功
                    this@MainActivity.toast("Bluetooth is connected")

                }
            })
        } else {
            runOnUiThread(object : Runnable {
                override fun run() {
                    // Clearing the device turns sendMessage into a no-op until the next connected
                    // event.
                    mConnectDev = null
                    ivBtCon!!.visibility = View.GONE
                    ivBtUnCon!!.visibility = View.VISIBLE
                    connectText!!.setText("Click to connect")
                    disconnectText!!.visibility= View.GONE
                    connectText!!.visibility = View.VISIBLE
                    this@MainActivity.toast("Bluetooth disconnection")

                }
            })


        }

    }

    /**
     * 蓝牙返回电池电量
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getBattery(batteryEvent: BtBatteryEvent) {
        // The battery event delivers the level as a hex string; for example "4B" is parsed to 75,
        // which is passed to the battery view and shown as the battery_level string plus "-75%". A
        // string that is not valid hex makes toInt throw.
        runOnUiThread(object : Runnable {
            override fun run() {
                // 电量数据为十六进制字符串
                        bvBattery!!.setmPowerHeight(
                            this@MainActivity,
                            batteryEvent.battery!!.toInt(16)
                        )
                findViewById<TextView>(R.id.tv_battery).text =
                    resources.getString(R.string.battery_level) +"-" + batteryEvent.battery!!.toInt(16) + "%"

            }

        });

    }

    /**
     * 申请权限回调
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            PermissionUtils.PERMISSION_REQUEST_CODE -> {
                // An empty result array means the request was interrupted, so no dialog is shown.
                if (grantResults.isEmpty()) {
                    return
                }
                // The first denial decides: a rationale may still be shown, or it is denied for good.
                for ((index, i) in grantResults.withIndex()) {
                    if (i != PackageManager.PERMISSION_GRANTED) {
                        // Chooses the explanation dialog while the system will still allow the
                        // request to be shown again, and otherwise the dialog that points the user
                        // to settings.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[index])) {
                            PermissionUtils.showPermissionExplainDialog(this, permissionsList)
                        } else {
                            PermissionUtils.showPermissionSettingDialog(this)
                        }
                        return
                    }
                }
            }
        }
    }
    //拼装字符串调用方法发送蓝牙数据
     fun sendMessage(){
        // The frame is eight two-character hex fields in this fixed order: model, up, down, left,
        // right, light, turbo, reverse. This differs from the order the fields are declared in. For
        // example, holding up with lights on gives "00"+"01"+"00"+"00"+"00"+"01"+"00"+"00" =
        // "0001000000010000", 16 characters.
        val frame = model + up + down + left  + right +light + turbo + reverse
        // Prints each frame to standard output, whether or not a device is connected.
        println(frame)
        // With no connected device the frame is built but not written.
        mConnectDev?.let { BluetoothManager.writeValue(it, frame) }
    }
    //切换语言
    fun setLocale(lang: String) {
        // The default locale and the resource configuration are both set to the new language
        // before recreate, so the rebuilt activity loads its layout and strings in that language.
        val myLocale = Locale(lang)
        Locale.setDefault(myLocale)
        val config = activity!!.resources.configuration
        config.setLocale(myLocale)
        activity!!.resources.updateConfiguration(config, activity!!.resources.displayMetrics)
        // 重新加载 Activity
        recreate()
    }
    /**
     * 页面销毁
     */
    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this)
    }
}
