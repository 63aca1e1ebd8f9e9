/*
 * Bottom-sheet base fragment that adds screenshot handling to BaseMvvmBottomDialogFragment.
 * onCreate subscribes the service to the storage permission, and onViewCreated sends the dialog's
 * key events to it.
 */
package quamelio.terminal5.app.common

import android.os.Bundle
import android.view.View

import lv.dradanex.core.android.ui.BaseMvvmBottomDialogFragment
import lv.dradanex.core.android.ui.BaseMvvmDialogViewModel

import org.koin.android.ext.android.getKoinScope

import quamelio.terminal.common.kotlin.preference_managers.SecurityGlobalPreferenceManager
import quamelio.terminal5.util.ScreenshotService

abstract class AppMvvmBottomDialogFragment<VM : BaseMvvmDialogViewModel> : BaseMvvmBottomDialogFragment<VM>() {

    private val screenshotService: ScreenshotService by lazy {
        // The lambda lets the service get the dialog window when it needs it, rather than at
        // creation. It yields null while no dialog exists.
        ScreenshotService(requireActivity(), getKoinScope().get<SecurityGlobalPreferenceManager>()) { dialog?.window }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        screenshotService.subscribeOnWriteExternalStoragePermission(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setKeyListener()
    }

    private fun setKeyListener() {
        // A key the service handles is reported as consumed. If dialog is null here, no listener
        // is installed.
        dialog?.setOnKeyListener { _, _, event -> screenshotService.onKeyEvent(event!!) }
    }

}
