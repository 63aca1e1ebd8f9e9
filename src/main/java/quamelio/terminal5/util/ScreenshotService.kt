/*
 * Takes a screenshot when a volume key fires the delayed click observer, but only while the
 * screen-protection preference is on. Each trigger first checks storage permission. If it is
 * granted (always on Android Q and above), the bound window, or the default when none is bound, is
 * captured into a subfolder named after the app and a toast confirms it. Otherwise a permission
 * request is launched through a launcher registered by
 * `subscribeOnWriteExternalStoragePermission`, which must run before a trigger needs it. A granted
 * result retries the capture, and a denial shows a snackbar that opens the app settings.
 */
package quamelio.terminal5.util

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.widget.Toast

import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import fxopen.mobile.trader.R

import lv.dradanex.core.android.ui.takeScreenshot
import lv.dradanex.core.android.utils.KeyEventDelayedOnClickObserver

import quamelio.terminal.common.kotlin.preference_managers.SecurityGlobalPreferenceManager
import quamelio.terminal5.app.widgets.snackbar.UIKitSnackBar

import timber.log.Timber

/**
 * Service for taking screenshots.
 *
 * @param activity Owner (that subscribes key event).
 * @param securityGlobalPreferences Required for subscription an [activity]
 * @param bindWindowToScreen Function that when called returns window to take screenshot.
 */
class ScreenshotService(
    val activity: FragmentActivity,
    val securityGlobalPreferences : SecurityGlobalPreferenceManager,
    val bindWindowToScreen: (() -> Window?)? = null
) {
    // 24 - KEYCODE_VOLUME_UP, 25 - KEYCODE_VOLUME_DOWN
    private val keyEventDelayedOnClickObserver = KeyEventDelayedOnClickObserver(
        keyCodes = listOf(KeyEvent.KEYCODE_VOLUME_DOWN, KeyEvent.KEYCODE_VOLUME_UP),
        onSafeClick = {
            if (checkWriteExternalStoragePermissions()) {
                // Permission already held, so capture immediately.
                runTakingScreenshot()
            } else {
                // Launching needs the lateinit launcher, so an unsubscribed service throws
                // `UninitializedPropertyAccessException` here.
                requestWriteExternalStoragePermission()
            }
        }
    )

    /**
     * Assigned only by `subscribeOnWriteExternalStoragePermission`.
     */
    private lateinit var requestForWriteExternalStoragePermission : ActivityResultLauncher<String>

    fun onKeyEvent(event: KeyEvent): Boolean {
        // `!!` throws if the preference has no value. When protection is off, `&&` short-circuits,
        // so the observer never sees the event and this returns false.
        return securityGlobalPreferences.isScreenProtectedState.value!!
                && keyEventDelayedOnClickObserver.onKeyEvent(event)
    }

    /**
     * Subscribes for write external storage permission as required for taking screenshots.
     *
     * Mind requirement to call the method ONLY in state of Activity CREATED.
     *
     * @param fragment If specified - [activity] must be activity to which the [fragment] attached.
     */
    fun subscribeOnWriteExternalStoragePermission(fragment: Fragment? = null) {
        // Registering through a fragment of another activity would retake the screenshot on the
        // wrong owner, so it is rejected.
        if (fragment != null && fragment.requireActivity() != this.activity) {
            throw IllegalStateException("Fragment $fragment not attached to same activity of the service.")
        }

        // A fragment registration anchors the denial snackbar on the fragment's view; an activity
        // registration uses the window's root view.
        requestForWriteExternalStoragePermission = fragment?.registerForActivityResult() ?: activity.registerForActivityResult()
    }

    private fun Fragment.registerForActivityResult(): ActivityResultLauncher<String> {
        // The two-argument call resolves to the AndroidX member, not to this no-argument
        // extension.
        return registerForActivityResult(ActivityResultContracts.RequestPermission(), ActivityResultCallback { isGranted: Boolean ->
            if (isGranted) {
                this@ScreenshotService.runTakingScreenshot()
            } else {
                // `requireView` throws if the fragment has no view when the result arrives.
                val view = requireView()
                showSnackBarRequestOpenAppSettings(view)
            }
        })
    }

    private fun FragmentActivity.registerForActivityResult(): ActivityResultLauncher<String> {
        return registerForActivityResult(ActivityResultContracts.RequestPermission(), ActivityResultCallback { isGranted: Boolean ->
            if (isGranted) {
                this@ScreenshotService.runTakingScreenshot()
            } else {
                val view = window.decorView.rootView
                showSnackBarRequestOpenAppSettings(view)
            }
        })
    }

    /**
     * Any failure is only logged, and because the toast comes after the capture, no toast appears
     * on error.
     */
    private fun runTakingScreenshot() {
        try {
            activity.takeScreenshot(
                window = bindWindowToScreen?.invoke(),
                subfolder = activity.getString(R.string.app_name)
            )
            Toast.makeText(activity, R.string.ui_screenshot_taken, Toast.LENGTH_SHORT).show()
        } catch (e: Throwable) {
            Timber.e(e)
        }
    }

    private fun requestWriteExternalStoragePermission() {
        // Re-checks in case permission was granted after the key trigger.
        if (!checkWriteExternalStoragePermissions()) {
            requestForWriteExternalStoragePermission.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
    }

    private fun checkWriteExternalStoragePermissions(): Boolean {
        // `WRITE_EXTERNAL_STORAGE` is only checked below API 29; from Q upward it counts as
        // granted.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ||
                ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED)
    }

    private fun showSnackBarRequestOpenAppSettings(view: View) {
        // The long-duration snackbar's button leads the user to grant storage permission manually
        // after a denial.
        UIKitSnackBar.make(
            view = view,
            style = UIKitSnackBar.Style.PRIMARY,
            messageString = view.resources.getString(R.string.ui_snackbar_msg_no_perm_storage),
            buttonText = view.resources.getString(R.string.ui_snackbar_go_to_settings_button),
            onClickButton = ::openApplicationSettings,
            duration = UIKitSnackBar.ShowDuration.LONG
        ).show()
    }

    private fun openApplicationSettings() {
        val permissionSettingsIntent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            // `NEW_TASK` opens settings in its own task.
            this.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // The package URI targets this app's own details page.
            this.data = Uri.fromParts("package", activity.packageName, null)
        }

        activity.startActivity(permissionSettingsIntent)
    }
}
