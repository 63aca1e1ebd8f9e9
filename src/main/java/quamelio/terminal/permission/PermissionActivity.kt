/*
 * Base activity that records itself as the current activity in theActivityInstance and applies the
 * app locale, with a portrait lock on phones. It hands permission results back to
 * PermissionProvider. While the screen-protected state is on, pressing volume down and volume up
 * together takes a screenshot. Below Android Q this first needs WRITE_EXTERNAL_STORAGE, and when
 * that is refused a snackbar offers the app settings. The lifecycle callbacks clear the recorded
 * instance only when it still points to this activity.
 */
package quamelio.terminal.permission

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.KeyEvent
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import fxopen.mobile.trader.R
import lv.dradanex.core.android.ui.takeScreenshot
import lv.dradanex.core.android.utils.KeyEventDelayedOnClickObserver
import quamelio.terminal.common.kotlin.preference_managers.SecurityGlobalPreferenceManager
import quamelio.terminal.common.provider.FxAppHelper
import com.github.mrengineer13.snackbar.SnackBar
import quamelio.terminal.permission.PermissionProvider.PermissionRequest
import quamelio.terminal5.helper.isCurrentInstance
import quamelio.terminal5.helper.setActivityState
import quamelio.terminal5.helper.theActivityInstance
import quamelio.terminal5.helper.theApp
import quamelio.terminal5.helper.theAppLocale
import timber.log.Timber
import java.io.Serializable

open class PermissionActivity : AppCompatActivity(), Serializable {

    /**
     * Exposes the activity that is currently recorded in theActivityInstance.
     */
    companion object {
        @Deprecated("todo replace this functionality with the new one")
        val currentInstance: AppCompatActivity?
            get() = theActivityInstance
    }

    // Volume down + volume up combo takes a screenshot
    private val keyEventDelayedOnClickObserver = KeyEventDelayedOnClickObserver(
        keyCodes = listOf(KeyEvent.KEYCODE_VOLUME_DOWN, KeyEvent.KEYCODE_VOLUME_UP),
        onSafeClick = {
            kotlin.runCatching {
                // Below Android Q the storage write permission is requested before the screenshot;
                // from Q on the screenshot is taken directly.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    PermissionProvider.checkOrRequest(this,
                        PermissionRequest(object : PermissionProvider.CheckPermissionStateListener {
                            override fun gotPermissions() {
                                runTakingScreenshot()
                            }

                            override fun notGotPermissions() {
                                SnackBar.Builder(this@PermissionActivity)
                                    .withMessageId(R.string.ui_snackbar_msg_no_perm_storage)
                                    .withActionMessageId(R.string.ui_snackbar_go_to_settings_button)
                                    .withOnClickListener(object : SnackBar.OnMessageClickListener {
                                        override fun onMessageClick(token: Parcelable?) {
                                            // Asks again through the settings screen, and the
                                            // outcome comes back through onActivityResult, which
                                            // hands it to PermissionProvider.
                                            PermissionProvider.openApplicationSettings(this@PermissionActivity, PermissionRequest(object : PermissionProvider.CheckPermissionStateListener {
                                                override fun gotPermissions() {
                                                    runTakingScreenshot()
                                                }

                                                // A second refusal leaves the screenshot untaken
                                                // with no further message.
                                                override fun notGotPermissions() {

                                                }

                                            }, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)))
                                        }
                                    }).show()
                            }
                        }, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)))
                } else {
                    runTakingScreenshot()
                }
            }.onFailure(Timber::e)
        })

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionProvider.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        PermissionProvider.onActivityResult(this, requestCode)
        super.onActivityResult(requestCode, resultCode, data)
    }

    @SuppressLint("RestrictedApi")
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // The event is consumed only while the screen-protected state is on and the observer
        // returns true; otherwise volume keys dispatch normally.
        if (SecurityGlobalPreferenceManager.isScreenProtectedState.value && keyEventDelayedOnClickObserver.onKeyEvent(event)) {
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so that code running during creation already sees this
        // activity as current.
        theActivityInstance = this
        super.onCreate(savedInstanceState)
        // Phones follow the sensor but stay in portrait; tablets keep the default orientation.
        if (!FxAppHelper.isTablet()) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        }
        updateConfiguration()
    }

    override fun onResume() {
        super.onResume()
        // Has key events delivered to the activity even without a focused view, so the volume
        // combination reaches dispatchKeyEvent.
        takeKeyEvents(true)
    }

    override fun onStart() {
        Timber.e("")
        theActivityInstance = this
        setActivityState(this, true)
        super.onStart()
    }

    override fun onPause() {
        // Only a finishing activity is marked inactive here; otherwise onStop does it.
        if (isFinishing) {
            setActivityState(this, false)
        }
        super.onPause()
    }

    override fun onStop() {
        // When activity B starts over A, B's onStart runs before A's onStop, so this check keeps A
        // from clearing B's record.
        if (isCurrentInstance(this)) {
            setActivityState(this, false)
            theActivityInstance = null
        }
        super.onStop()
    }

    override fun onDestroy() {
        if (isCurrentInstance(this)) theActivityInstance = null
        super.onDestroy()
    }

    override fun attachBaseContext(newBase: Context) {
        // From API 25 the context is wrapped with the app locale; if that throws, the plain
        // context is attached so the activity can still start.
        try {
            super.attachBaseContext(
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) theApp.updateContext(newBase, theAppLocale) else newBase)
        } catch (e: Exception) {
            Timber.e(e)
            super.attachBaseContext(newBase)
        }
    }

    override fun applyOverrideConfiguration(overrideConfiguration: Configuration) {
        // Keeps the incoming uiMode (night mode) but takes every other setting from the base
        // context, so the locale applied in attachBaseContext is not overridden.
        val uiMode = overrideConfiguration.uiMode
        overrideConfiguration.setTo(baseContext.resources.configuration)
        overrideConfiguration.uiMode = uiMode
        super.applyOverrideConfiguration(overrideConfiguration)
    }

    private fun updateConfiguration() {
        theApp.updateLang()
    }

    fun runTakingScreenshot() {
        runCatching {
            // Saves into a subfolder named after the app, and shows the toast only when no
            // exception was thrown before it; failures are just logged.
            takeScreenshot(subfolder = "${getString(R.string.app_name)}")
            Toast.makeText(this@PermissionActivity, R.string.ui_screenshot_taken, Toast.LENGTH_SHORT).show()
        }.onFailure(Timber::e)
    }
}
