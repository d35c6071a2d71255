/*
 * Checks runtime permissions and drives the request flow for an AppCompatActivity. checkPermission
 * runs the callback only when every listed permission is granted; otherwise it asks for the whole
 * list with PERMISSION_REQUEST_CODE, so the outcome reaches the activity's
 * onRequestPermissionsResult. The two dialogs are for after a denial: the explain dialog asks
 * again in place, and the settings dialog opens this app's details page with
 * PERMISSION_SETTING_CODE. Each dialog is held in a field that its dismiss listener clears.
 */
package com.bt.car

import android.content.pm.PackageManager
import android.content.Intent
import android.net.Uri
import android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
import android.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

object PermissionUtils {

    //动态权限申请相关
    const val PERMISSION_REQUEST_CODE = 100
    const val PERMISSION_SETTING_CODE = 101  //系统权限管理页面的参数
    const val PERMISSION_BLUETOOTH_CODE = 102

    /**
     * 检测是否有指定权限，全部已授予则执行callBack，否则发起权限申请
     * @param permissionList 传入一个表示权限的数组
     */
    fun checkPermission(activity: AppCompatActivity, permissionList: Array<String>, callBack: Runnable) {
        // Stays true for an empty array, so the callback then runs at once with no request.
        var allPermission = true
        for (permission in permissionList) {
            val result = ContextCompat.checkSelfPermission(activity, permission)
            log("Checking Permissions $permission   Results $result")
            // The loop does not stop at the first missing permission, so every result is logged,
            // and the later request includes permissions already granted.
            if (result != PackageManager.PERMISSION_GRANTED) {
                log("No permission")
                allPermission = false
            }
        }
        if (!allPermission) {//如果发现危险权限还没有申请
            startRequestPermission(activity, permissionList)
        } else {
            callBack.run()
        }
    }

    /**
     * 开始提交请求权限
     */
    private fun startRequestPermission(activity: AppCompatActivity, permissionList: Array<String>) {
        //通过系统的ActivityCompat，请求权限
        log("requestPermission")
        requestPermission(activity, permissionList)
    }

    /**
     * 请求权限
     */
    internal fun requestPermission(activity: AppCompatActivity, permissionList: Array<String>) {
        // Returns at once; the user's answer comes back later to the activity's
        // onRequestPermissionsResult under PERMISSION_REQUEST_CODE.
        ActivityCompat.requestPermissions(
            activity,
            permissionList,
            PERMISSION_REQUEST_CODE
        )
    }


    /**
     * Kept between calls so that a second call while it is on screen shows nothing new instead of
     * stacking another dialog.
     */
    private var permissionExplainDialog: AlertDialog? = null
    /**
     * 弹出申请权限理由的请求框
     */
    fun showPermissionExplainDialog(
        activity: AppCompatActivity,
        permissionList: Array<String>
    ) {
        // Reused while it is on screen, and dropped when dismissed, so the next call builds it for
        // the activity passed in then.
        if (permissionExplainDialog == null)
            permissionExplainDialog = AlertDialog.Builder(activity)
                .setTitle("Permission requests")
                .setMessage("You have just denied the permission in question, but now the application needs it.Click on OK to request permission, clicking on Cancel will not allow you to use this function")
                .setPositiveButton("Determine") { d, _ ->
                    requestPermission(activity, permissionList)
                    // cancel also dismisses, which runs the dismiss listener and clears the held
                    // dialog.
                    d.cancel()
                }.setNegativeButton("Cancellation") { d, _ -> d.cancel() }
                .setOnDismissListener { permissionExplainDialog = null }
                .create()
        if (permissionExplainDialog != null && !permissionExplainDialog!!.isShowing)
            permissionExplainDialog?.show()
    }

    private var permissionSettingDialog: AlertDialog? = null
    /**
     * 弹出申请权限跳转设置的请求框
     */
    fun showPermissionSettingDialog(activity: AppCompatActivity) {
        // Rebuilt on every call, so it always uses the activity passed in now, and dropped when
        // dismissed, so it does not keep that activity.
        permissionSettingDialog =
            AlertDialog.Builder(activity)
                .setTitle("Permission settings")
                .setMessage("You have just denied the relevant permission, please go to the app settings page to change the app's permission")
                .setPositiveButton("Determine") { d, _ ->
                    //跳转设置界面去设置权限
                    val intent = Intent(ACTION_APPLICATION_DETAILS_SETTINGS)
                    // The package URI built from this app's package name points the details page
                    // at this app.
                    val uri = Uri.fromParts("package", activity.packageName, null)
                    intent.data = uri
                    // The return from the settings page reaches the activity's onActivityResult
                    // under PERMISSION_SETTING_CODE.
                    activity.startActivityForResult(intent, PERMISSION_SETTING_CODE)
                    d.cancel()
                }.setNegativeButton("Cancellation") { d, _ -> d.cancel() }
                .setOnDismissListener { permissionSettingDialog = null }
                .create()
        if (permissionSettingDialog != null && !permissionSettingDialog!!.isShowing) {
            permissionSettingDialog!!.show()
        }
    }

}
