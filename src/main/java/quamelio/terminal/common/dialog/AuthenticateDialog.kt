/*
 * Asks the user for an authentication code and sends it over a connection. newInstance keeps the
 * connection both in a field and as a key in the arguments, and onCreate uses that key to find the
 * connection again after recreation. The view wires the keyboard's Done action and the submit
 * button to sendAuthCode. onResume focuses the field and may offer a code taken from the
 * clipboard. Sending sets isAuthCodeSent and then dismisses, and onDismiss uses that flag to
 * decide whether to notify its listener.
 */
package quamelio.terminal.common.dialog

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.os.IBinder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment

import fxopen.mobile.trader.R

import dradanex.quamelio.terminal.databinding.AuthenticateDlgBinding

import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.connection.MultiConnectionManager
import quamelio.terminal5.helper.getClipboard
import quamelio.terminal5.helper.hideKeyboard
import quamelio.terminal5.helper.isAuthCodeLike
import quamelio.terminal5.helper.isNotNullOrBlank
import quamelio.terminal5.helper.setOnSafeClickListener
import quamelio.terminal5.helper.showKeyboard
import quamelio.terminal5.helper.theString

class AuthenticateDialog : DialogFragment() {
    companion object {
        const val TAG = "AuthenticateDialog"

        @JvmStatic
        fun newInstance(connection:ConnectionObject?, ctx: Context?): AuthenticateDialog = AuthenticateDialog().apply {
            // Both are plain fields, so a recreated instance has them as null; the connection's key
            // is kept in the arguments too, and onCreate finds the connection again by it.
            this.parentContext = ctx
            this.connection = connection
            arguments = bundleOf(ConnectionObject.VAR_TTS_CONNCETION_KEY to connection?.connectionKey2)
        }
    }

    /**
     * Listeners are plain fields, so a dialog the system recreates has none until they are set
     * again.
     */
    private var onCancelListener: DialogInterface.OnCancelListener? = null
    private var onDismissListener: DialogInterface.OnDismissListener? = null
    var connection:ConnectionObject? = null
    private var parentContext:Context? = null
    /**
     * Set before dismissing, so onDismiss can tell a submit apart from any other dismissal.
     */
    var isAuthCodeSent:Boolean = false
    var windowToken:IBinder? = null
    lateinit var vb:AuthenticateDlgBinding

    override fun onCreate(savedInstanceState:Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle only takes effect before the dialog is created, which is why it is called in
        // onCreate.
        setStyle(STYLE_NO_TITLE, R.style.AppTheme_Dialog_NoTitle)
        if (connection == null) connection = MultiConnectionManager.getConnection2(arguments?.getString(ConnectionObject.VAR_TTS_CONNCETION_KEY))
    }

    override fun onCreateView(inflater:LayoutInflater, container: ViewGroup?, savedInstanceState:Bundle?):View? {
        vb = AuthenticateDlgBinding.inflate(inflater, container, false)
        return vb.root
    }

    override fun onViewCreated(view:View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Posting waits until the field is attached, so its window token exists; hideKeyboard
        // later uses that token.
        vb.authCode.post { windowToken = vb.authCode.windowToken }

        vb.authCode.setOnEditorActionListener { _, actionId, _ ->
            vb.run {
                if (EditorInfo.IME_ACTION_DONE == actionId) {
                    hideKeyboard()
                    // Done goes through the submit button's listener, so typed and submitted codes
                    // share sendAuthCode. Returning false leaves the editor's own action handling
                    // in place.
                    submitCancelLine.btnSubmit.performClick()
                }
                false
            }
        }
        with(vb.submitCancelLine.btnSubmit) {
            setOnSafeClickListener {
                sendAuthCode(vb.authCode.text?.toString())
            }
        }
    }

    override fun onResume() {
        super.onResume()
        with(vb.authCode) {
            requestFocus()
            showKeyboard()
        }
        // offer a code found in the clipboard as a one-tap submit
        getClipboard()?.let { mayAuth:CharSequence ->
            if (mayAuth.isAuthCodeLike())
                // The cancel button is reused as a one-tap submit for code-like clipboard text,
                // which is shown under its label; in every other case the button is hidden.
                vb.submitCancelLine.btnCancel.run {
                    visibility = View.VISIBLE
                    text = "${theString(R.string.ui_submit_code_from_clipboard)}\n$mayAuth"
                    setOnSafeClickListener {
                        // The clipboard text is put into the field and read back, so it takes the
                        // same path as typed input.
                        vb.authCode.setText(mayAuth)
                        sendAuthCode(vb.authCode.text?.toString())
                    }
                }
            else vb.submitCancelLine.btnCancel.run { visibility = View.GONE }
        } ?: vb.submitCancelLine.btnCancel.run { visibility = View.GONE }
    }

    override fun onPause() {
        hideKeyboard()
        super.onPause()
    }

    fun setOnCancelListener(l: DialogInterface.OnCancelListener?) {
        onCancelListener = l
    }

    override fun onCancel(dialog: DialogInterface) {
        onCancelListener?.onCancel(dialog)
        super.onCancel(dialog)
    }

    fun setOnDismissListener(onDismissListener: DialogInterface.OnDismissListener?) {
        this.onDismissListener = onDismissListener
    }

    override fun onDismiss(dialog: DialogInterface) {
        hideKeyboard()
        // The listener gets null rather than the dialog and is skipped after a submit, so it only
        // hears about dismissals without a code.
        if (!isAuthCodeSent) {
            onDismissListener?.onDismiss(null)
        }
        super.onDismiss(dialog)
    }

    private fun sendAuthCode(ps:String?) {
        // Null or blank input is ignored and the dialog stays open.
        if (ps.isNotNullOrBlank()) {
            connection?.sendAuthCode(ps)
            isAuthCodeSent = true
            // The second-factor flag is cleared, and the dialog is dismissed only after
            // isAuthCodeSent is true.
            connection?.isSecondFactorRun = false
            dialog?.dismiss()
        }
    }

    private fun hideKeyboard() {
        vb.authCode.hideKeyboard()
        // The second hide needs both the captured token and parentContext. After recreation
        // parentContext is null, so only the field's own hide runs.
        if (windowToken != null) {
            (parentContext?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?)?.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_IMPLICIT_ONLY)
        }
    }
}
