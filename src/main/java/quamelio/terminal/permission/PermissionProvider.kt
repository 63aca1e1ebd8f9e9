/*
 * Checks Android runtime permissions and, when some are missing, shows an explanatory alert and
 * then asks the system for them, routing the answer back to the caller's listener. checkOrRequest
 * filters the requested list, then reports success at once, asks directly, or goes through
 * requestMultiplePermissions. Each system request is stored in the shared requests map under a
 * random code from putRequest. The hosting activity must forward its onRequestPermissionsResult
 * and onActivityResult callbacks here, which look up that code, notify the listener and drop the
 * entry. A denial that arrives soon after the request opens the app's settings screen instead.
 */
package quamelio.terminal.permission

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import fxopen.mobile.trader.R
import quamelio.terminal.common.alert.dialogs.Alert
import quamelio.terminal.common.alert.dialogs.sub.AlertManager
import quamelio.terminal5.helper.theAppContext
import java.io.Serializable
import java.util.Random

object PermissionProvider : Serializable {
    /**
     * Base of the request codes; putRequest adds 0..99 to it, so codes fall in 125..224.
     */
    private const val PERMISSION_REQUEST_CODE = 125

    const val READ_FILE = android.Manifest.permission.READ_EXTERNAL_STORAGE
    const val WRITE_FILE = android.Manifest.permission.WRITE_EXTERNAL_STORAGE
    const val CAMERA = android.Manifest.permission.CAMERA
    const val POST_NOTIFICATIONS = android.Manifest.permission.POST_NOTIFICATIONS

    /**
     * Pending requests keyed by request code; putRequest adds entries, the result callbacks remove
     * them, and codes not found here are ignored.
     */
    private val requests = HashMap<Int, PermissionRequest>()

    interface CheckPermissionStateListener : Serializable {
        fun gotPermissions()
        fun notGotPermissions()
    }

    class PermissionRequest(val listener: CheckPermissionStateListener, var permissions: Array<String>) :
        Serializable {
        /**
         * Reset each time the system dialog is requested, and compared with TIME_TO_AUTO_CANCEL in
         * onRequestPermissionsResult.
         */
        var createTime = System.currentTimeMillis()

        /**
         * The set drops duplicate string ids, so READ and WRITE storage together produce the
         * storage text only once.
         */
        fun getMessages(activity: Activity): String {
            val needMessages = HashSet<Int>()
            for (permission in permissions) {
                needMessages.add(convertPermission(permission))
            }
            return makeString(needMessages, activity)
        }

        private fun makeString(resIds: HashSet<Int>, activity: Activity): String {
            return StringBuilder().also {
                for (resId in resIds) {
                    // Separates messages with a blank line, but not before the first one.
                    if (it.isNotEmpty()) it.append("\n\n")
                    it.append(activity.getString(resId))
                }
            }.toString()
        }

        @Suppress("MemberVisibilityCanBePrivate")
        private fun convertPermission(permission: String): Int {
            return when (permission) {
                android.Manifest.permission.POST_NOTIFICATIONS -> R.string.ui_push_permission_text
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE -> R.string.ui_why_need_storage
                android.Manifest.permission.CAMERA -> R.string.ui_why_need_camera
                else -> {
                    // Any permission not matched above falls back to this text.
                    R.string.ui_why_need_accounts
                } //accounts
            }
        }

        companion object {
            /**
             * Milliseconds; a denial arriving within 300 ms of the request opens the app settings
             * instead of reporting failure.
             */
            const val TIME_TO_AUTO_CANCEL = 300L
        }
    }

    @JvmStatic
    fun checkPermission(permission: String?): Boolean {
        // The !! throws for a null permission.
        return (ContextCompat.checkSelfPermission(
            theAppContext,
            permission!!
        ) == PackageManager.PERMISSION_GRANTED)
    }

    @JvmStatic
    fun checkOrRequest(activity: FragmentActivity, request: PermissionRequest, isNeedShowCustomMessage: Boolean = true) {
        val needPermissions = ArrayList<String>()
        for (permission in request.permissions) {
            // From Android 10 (Q) storage permissions are skipped, so a request holding only those
            // reports success at once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && (permission == android.Manifest.permission.READ_EXTERNAL_STORAGE || permission == android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) continue
            if (!checkPermission(permission))
                needPermissions.add(permission)
        }

        if (needPermissions.size == 0) {
            request.listener.gotPermissions()
        } else if (request.permissions.size == 1 && request.permissions.first() == android.Manifest.permission.POST_NOTIFICATIONS && !isNeedShowCustomMessage) {
            request.createTime = System.currentTimeMillis()
            activity.requestPermissions(request.permissions, putRequest(request))
        } else {
            // Narrows the request to the still-missing permissions, so the alert text and the
            // later grant-result count cover only those.
            request.permissions = needPermissions.toTypedArray()
            requestMultiplePermissions(activity, request)
        }
    }

    fun requestMultiplePermissions(activity: FragmentActivity, request: PermissionRequest) {
        // Confirming asks the system under a fresh code; cancelling reports failure without
        // asking.
        AlertManager.getAlert(AlertManager.EVENT_GET_POST_NOTIFICATION_PERMISSION).setMessage(request.getMessages(activity)).setOnAlertClickListener(
            object : Alert.OnAlertClickListener {
                override fun cancel() {
                    request.listener.notGotPermissions()
                }

                override fun done() {
                    request.createTime = System.currentTimeMillis()
                    activity.requestPermissions(request.permissions, putRequest(request))
                }
            }
        ).show(activity.supportFragmentManager)
    }

    fun putRequest(request: PermissionRequest): Int {
        val rand = Random()
        // Draws a code in 125..224 and redraws while it collides with a pending request.
        var code = rand.nextInt(100) + PERMISSION_REQUEST_CODE
        while (requests.containsKey(code)) code = rand.nextInt(100) + PERMISSION_REQUEST_CODE
        requests[code] = request
        return code
    }

    @JvmStatic
    fun openApplicationSettings(activity: Activity?, request: PermissionRequest) {
        if (activity == null) return

        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            // Opens this app's details page in system settings; its return reaches
            // onActivityResult with the stored code.
            data = Uri.parse("package:${(activity.packageName)}")
        }
        activity.startActivityForResult(intent, putRequest(request))
    }

    @JvmStatic
    fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>?,
        grantResults: IntArray,
        activity: Activity?
    ) {
        if (!requests.containsKey(requestCode)) return

        val request = requests[requestCode]!!
        // A result whose length differs from the stored list, for example an empty array, counts
        // as a denial.
        if (grantResults.size == request.permissions.size) {
            for (result in grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    // Removed first, because openApplicationSettings stores the same request again
                    // under a new code.
                    requests.remove(requestCode)
                    // Example: createTime 1000 and a result at 1200 gives 200 < 300, so settings
                    // open; at 1400 the listener gets notGotPermissions instead.
                    if (System.currentTimeMillis() - request.createTime < PermissionRequest.TIME_TO_AUTO_CANCEL) {
                        openApplicationSettings(activity, request)
                    } else {
                        request.listener.notGotPermissions()
                    }
                    return
                }
            }
            request.listener.gotPermissions()
        } else
            request.listener.notGotPermissions()

        requests.remove(requestCode)
    }

    @JvmStatic
    fun onActivityResult(activity: Activity?, requestCode: Int)  {
        if (!requests.containsKey(requestCode)) return

        val request = requests[requestCode]!!

        // After returning from settings each permission is checked again; the first one still
        // missing reports failure.
        for (permission in request.permissions) {
            requests.remove(requestCode)
            if (!checkPermission(permission)) {
                request.listener.notGotPermissions()
                return
            }
        }

        request.listener.gotPermissions()
    }
}
