package com.bt.car

import android.app.Activity
import android.app.AlertDialog
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.core.app.ActivityCompat
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    // The seven permissions that the manifest declares and MainActivity requests.
    private val permissions = RuntimeEnvironment.getApplication().let {
        it.packageManager.getPackageInfo(it.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions!!
    }
    private var controller: ActivityController<MainActivity>? = null

    @Before
    fun adapterOn() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
    }

    @After
    fun finish() {
        controller?.pause()?.stop()?.destroy()
    }

    private fun start(vararg granted: String, intent: Intent? = null): MainActivity {
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(*granted)
        controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        return controller!!.get()
    }

    /** Denies one permission, checks which dialog shows, and presses its "Determine". */
    private fun denyAndDetermine(activity: MainActivity, dialogTitle: String) {
        val results = IntArray(permissions.size) { PackageManager.PERMISSION_GRANTED }
        results[3] = PackageManager.PERMISSION_DENIED
        activity.onRequestPermissionsResult(100, permissions, results)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(dialogTitle, shadowOf(dialog).title.toString())
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun assertWholeListRequested(activity: MainActivity) {
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(100, request.requestCode)
        assertEquals(permissions.toSet(), request.requestedPermissions.toSet())
    }

    @Test
    fun startsOnTheUnconnectedScreen() {
        val activity = start()

        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.iv_unconnected).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.iv_connected).visibility)
        val connectText = activity.findViewById<TextView>(R.id.tv_connect_text)
        assertEquals(View.VISIBLE, connectText.visibility)
        assertEquals("Click to connect", connectText.text.toString())
    }

    @Test
    fun allPermissionsGrantedRequestsNone() {
        val activity = start(*permissions)

        assertNull(shadowOf(activity).lastRequestedPermission)
    }

    @Test
    fun oneMissingPermissionRequestsTheWholeListOnce() {
        var requests = 0
        ActivityCompat.setPermissionCompatDelegate(object : ActivityCompat.PermissionCompatDelegate {
            override fun requestPermissions(activity: Activity, permissions: Array<String>, requestCode: Int) =
                false.also { requests++ }

            override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) = false
        })
        try {
            val activity = start(*permissions.copyOfRange(0, 6))

            assertWholeListRequested(activity)
            assertEquals(1, requests)
        } finally {
            ActivityCompat.setPermissionCompatDelegate(null)
        }
    }

    @Test
    fun denialWithRationaleExplainsAndAsksAgain() {
        val activity = start(*permissions)
        shadowOf(activity.packageManager).setShouldShowRequestPermissionRationale(permissions[3], true)

        denyAndDetermine(activity, "Permission requests")

        assertWholeListRequested(activity)
        // Rebuilt, as a language switch does: the dialog now asks for the new activity.
        val rebuilt = controller!!.recreate().get()
        denyAndDetermine(rebuilt, "Permission requests")
        assertWholeListRequested(rebuilt)
    }

    @Test
    fun denialForGoodOpensTheAppDetailsPage() {
        val activity = start(*permissions)

        denyAndDetermine(activity, "Permission settings")

        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(101, started.requestCode)
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.intent.action)
        assertEquals("package:com.bt.car", started.intent.data.toString())
    }

    @Test
    fun flagsSwitchTheLanguage() {
        val activity = start(*permissions)

        activity.findViewById<View>(R.id.iv_settings).performClick()
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        popup.contentView.findViewById<View>(R.id.es_flag).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Nivel de batería", batteryText())

        controller!!.get().findViewById<View>(R.id.iv_settings).performClick()
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
            .contentView.findViewById<View>(R.id.uk_flag).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Battery level", batteryText())
    }

    private fun batteryText() =
        controller!!.get().findViewById<TextView>(R.id.tv_battery).text.toString()

    @Test
    fun deepLinkOpensMainActivityAndToasts() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("btcar://bt.car/play/car"))
        val resolved = RuntimeEnvironment.getApplication().packageManager.resolveActivity(link, 0)
        assertEquals(MainActivity::class.java.name, resolved!!.activityInfo.name)

        start(*permissions, intent = link)
        assertEquals("Deep Link Triggered: Play Car", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun otherPathsToastNothing() {
        start(*permissions, intent = Intent(Intent.ACTION_VIEW, Uri.parse("btcar://bt.car/play/boat")))

        assertEquals(0, ShadowToast.shownToastCount())
    }
}
