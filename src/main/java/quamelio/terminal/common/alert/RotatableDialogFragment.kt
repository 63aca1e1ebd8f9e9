/*
 * Restores or closes a dialog fragment after recreation, and lets volume keys capture a screenshot
 * of the dialog window while screen protection is on. On view creation it reads the saved
 * "shouldRestore" flag, then either passes the bundle to the subclass's loadValues or dismisses.
 * onSaveInstanceState writes that flag next to the subclass's saveAllValues. Key presses go
 * through a delayed observer. Before Android Q a storage permission is checked or requested before
 * the capture runs.
 */
package quamelio.terminal.common.alert

import android.Manifest
import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.KeyEvent
import android.view.View
import android.widget.Toast
import androidx.annotation.CallSuper
import androidx.appcompat.app.AppCompatDialogFragment
import fxopen.mobile.trader.R
import lv.dradanex.core.android.ui.takeScreenshot
import lv.dradanex.core.android.utils.KeyEventDelayedOnClickObserver
import quamelio.terminal.common.kotlin.preference_managers.SecurityGlobalPreferenceManager
import com.github.mrengineer13.snackbar.SnackBar
import quamelio.terminal.permission.PermissionProvider
import timber.log.Timber
import android.content.DialogInterface
import java.io.Serializable

abstract class RotatableDialogFragment : AppCompatDialogFragment(), DialogInterface.OnClickListener, Serializable {
    /**
     * When false, the dialog is dismissed at the next pause, and after recreation its saved values
     * are not loaded.
     */
    var shouldRestore: Boolean = true
    /**
     * Subclasses can set this false to keep the dialog across a pause, but it still closes if
     * shouldRestore is false.
     */
    open var dismissOnPause: Boolean = true

    @CallSuper
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // loadValues runs after the view exists, so subclasses may write restored values into
        // their views.
        load(savedInstanceState)
        setKeyListener()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean("shouldRestore", shouldRestore)
        saveAllValues(outState)
    }

    @CallSuper
    override fun onPause() {
        // Only dismissOnPause false with shouldRestore true keeps the dialog; the other three
        // combinations dismiss it.
        if (dismissOnPause || !shouldRestore) {
            dismiss()
        }
        super.onPause()
    }

    /**
     * Empty default, so subclasses override it only when they handle DialogInterface button
     * clicks.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {}

    protected abstract fun saveAllValues(outState: Bundle)

    protected abstract fun loadValues(savedInstanceState: Bundle?)

    protected fun load(savedInstanceState: Bundle?) {
        // A null bundle means first creation: nothing is loaded and shouldRestore keeps its
        // current value.
        if (savedInstanceState != null) {
            // A missing key defaults to true, so restoring goes ahead.
            shouldRestore = savedInstanceState.getBoolean("shouldRestore", true)
            if (shouldRestore) {
                loadValues(savedInstanceState)
            } else {
                dismiss()
            }
        }
    }

    // Volume keys take a screenshot of the dialog while the screen is protected
    private val keyEventDelayedOnClickObserver = KeyEventDelayedOnClickObserver(keyCodes = listOf(KeyEvent.KEYCODE_VOLUME_DOWN, KeyEvent.KEYCODE_VOLUME_UP)) {
        // Exceptions such as requireActivity failing on a detached fragment are logged instead of
        // escaping the key handler.
        runCatching {
            // Below Q the screenshot needs WRITE_EXTERNAL_STORAGE; from Q on the capture runs
            // without asking.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                PermissionProvider.checkOrRequest(requireActivity(), PermissionProvider.PermissionRequest(object : PermissionProvider.CheckPermissionStateListener {
                    override fun gotPermissions() {
                        runTakingScreenshot()
                    }

                    override fun notGotPermissions() {
                        // On denial a snackbar offers the app settings; a grant reported from
                        // there takes the screenshot, and a further denial does nothing.
                        SnackBar.Builder(requireActivity())
                            .withMessageId(R.string.ui_snackbar_msg_no_perm_storage)
                            .withActionMessageId(R.string.ui_snackbar_go_to_settings_button)
                            .withOnClickListener(object : SnackBar.OnMessageClickListener {
                                @SuppressLint("MissingPermission")
                                override fun onMessageClick(token: Parcelable?) {
                                    PermissionProvider.openApplicationSettings(requireActivity(), PermissionProvider.PermissionRequest(object : PermissionProvider.CheckPermissionStateListener {
                                        override fun gotPermissions() {
                                            runTakingScreenshot()
                                        }

                                        override fun notGotPermissions() {
                                        }
                                    }, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)))
                                }
                            })
                            .show()
                    }

                }, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)))
            } else {
                runTakingScreenshot()
            }
        }.onFailure {
            Timber.e(it)
        }
    }

    private fun setKeyListener() {
        // With no dialog, no key listener is installed and the volume shortcut is inactive.
        if (dialog != null) {
            dialog!!.setOnKeyListener { dialog, keyCode, event ->
                if (SecurityGlobalPreferenceManager.isScreenProtectedState.value == true) {
                    keyEventDelayedOnClickObserver.onKeyEvent(event)
                }
                // Returning false leaves the key unconsumed, so normal volume handling still runs.
                return@setOnKeyListener false
            }
        }
    }

    @SuppressLint("MissingPermission")
    internal fun runTakingScreenshot() {
        runCatching {
            // Passes the dialog's window, or null when there is no dialog.
            requireActivity().takeScreenshot(dialog?.window, getString(R.string.app_name))
            // The toast appears only if takeScreenshot returns without throwing.
            Toast.makeText(requireActivity(), R.string.ui_screenshot_taken, Toast.LENGTH_SHORT).show()
        }.onFailure {
            Timber.e(it)
        }
    }
}
