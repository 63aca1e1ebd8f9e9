/*
 * Shows a full-screen transparent progress overlay that neither touch nor the back key can
 * dismiss. Back presses go to cancelEvent, which does nothing by default, so whoever creates it
 * decides whether to close it.
 */
package quamelio.terminal.common.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment

import fxopen.mobile.trader.R

class ProgressDialog(
        var cancelEvent: () -> Unit = { },
    ) : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        object : Dialog(requireActivity(), R.style.FullScreenTransparentDialogStyle) {
            // Never closes while isCancelable is false, which onCreate and onCreateView both set.
            override fun onBackPressed() {
                if (isCancelable) dismiss()
            }
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        isCancelable = false
        return inflater.inflate(R.layout.dialog_progress, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setStyle(STYLE_NO_TITLE, R.style.FullScreenTransparentDialogStyle)
        isCancelable = false

        // A restored progress dialog is stale, so it is closed right away
        if (savedInstanceState != null)
            dismiss()

        // Passing null keeps the base class from restoring the old dialog state.
        super.onCreate(null)
    }

    override fun onResume() {
        super.onResume()
        // Returning true consumes the back key, so it reaches cancelEvent instead of
        // onBackPressed.
        dialog!!.setOnKeyListener { _, keyCode, _ ->
            if(keyCode == KeyEvent.KEYCODE_BACK) {
                cancelEvent()
                true
            } else
                false
        }
    }

    override fun onStart() {
        super.onStart()

        // Stretches the window to fill the screen once the base class has started the dialog.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }
}
