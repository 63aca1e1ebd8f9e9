/*
 * Shows a modal wait dialog with a title, a message and a close cross, set up through chained
 * setters before show(). When the view is created, AlertProgressHolder binds the views, saved
 * values are restored, the texts are filled in and the close cross is wired. The
 * callCancelOnDismiss flag decides where the IOnCancelListener is called from: onCancel and the
 * close cross, or onDismiss. Either way the call comes from one place only. The title, message and
 * listener are kept across recreation through saveAllValues and loadValues.
 */
package quamelio.terminal.common.alert.dialogs

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.FragmentManager

import fxopen.mobile.trader.R

import java.io.Serializable

import quamelio.terminal.analytics.AnalyticsTracker
import quamelio.terminal.common.alert.RotatableDialogFragment
import quamelio.terminal.common.alert.dialogs.sub.AlertManager
import quamelio.terminal5.common.dialog.sub.IOnCancelListener
import quamelio.terminal5.helper.setOnSafeClickListener

class AlertWait: RotatableDialogFragment(), Serializable {

    companion object {
        const val TAG = "AlertWaitDlg"
    }

    var listener: IOnCancelListener? = null
    /**
     * -1 means not set. In onViewCreated an unset title falls back to app_name, but an unset
     * message does not.
     */
    private var title = -1
    private var message = -1
    var holder: AlertProgressHolder? = null
    private var callCancelOnDismiss = false

    /**
     * Looks up the three views once for each created view. If an id is missing from the layout,
     * findViewById returns null and the TextView cast throws.
     */
    class AlertProgressHolder(root: View) : Serializable {
        lateinit var title: TextView
        lateinit var message: TextView
        lateinit var close: View

        init {
            title = root.findViewById<View>(R.id.title) as TextView
            message = root.findViewById<View>(R.id.message) as TextView
            close = root.findViewById<View>(R.id.close_cross)
        }
    }

    fun setTitle(title: Int): AlertWait {
        this.title = title
        return this
    }

    fun setMessage(message: Int): AlertWait {
        this.message = message
        return this
    }

    fun setCallCancelOnDismiss(callCancel: Boolean): AlertWait {
        this.callCancelOnDismiss = callCancel
        return this
    }

    fun show(fm: FragmentManager?): AlertWait {
        try {
            // Shows the dialog only when the manager exists, is not destroyed and has not saved
            // its state. Otherwise it returns without showing anything.
            if (fm != null && !fm.isDestroyed && !fm.isStateSaved) {
                show(fm, TAG)
            }
        } catch (e: NoSuchMethodError) {
            // Older fragment libraries lack isDestroyed/isStateSaved
            show(fm!!, TAG)
        }
        return this
    }

    fun setOnCancelListener(onCancelListener: IOnCancelListener?): AlertWait {
        this.listener = onCancelListener
        return this
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context: Context = activity!!
        return Dialog(context, R.style.ListDialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        holder = AlertProgressHolder(view)
        load(savedInstanceState)
        // Int.MAX_VALUE is treated the same as unset, so both end up showing the app name.
        if (title == -1 || title == Int.MAX_VALUE) {
            title = R.string.app_name
        }
        // If an id names no string, such as an unset -1 message, setText throws
        // Resources.NotFoundException. The empty catch absorbs it, so any text already set stays
        // and the remaining views keep their layout text.
        try {
            holder?.title?.setText(title)
            holder?.message?.setText(message)
        } catch (ex: Resources.NotFoundException) {
        }

        // With the flag off, the listener gets onCancel(null) here. With it on, the dismissal
        // reaches onDismiss, which calls the listener instead.
        holder?.close?.setOnSafeClickListener {
            dismiss()
            if (!callCancelOnDismiss) {
                this.listener?.onCancel(null)
            }
        }
    }

    override fun loadValues(savedInstanceState: Bundle?) {
        // Expects a non-null bundle, since the !! throws on null.
        listener = savedInstanceState!!.getSerializable("listener") as IOnCancelListener?
        title = savedInstanceState.getInt("title", title)
        message = savedInstanceState.getInt("message", message)
        AlertManager.addWaitDialog(this)
    }

    override fun saveAllValues(outState: Bundle) {
        // A listener that is non-null but not Serializable makes this cast throw
        // ClassCastException.
        outState.putSerializable("listener", listener as Serializable?)
        outState.putInt("title", title)
        outState.putInt("message", message)
    }

    /**
     * Cancelling a dialog also dismisses it. The flag therefore sends the listener call through
     * either onCancel or onDismiss, never both.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        if (!callCancelOnDismiss) {
            listener?.onCancel(dialog)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (callCancelOnDismiss) {
            listener?.onCancel(dialog)
        }
    }

    override var dismissOnPause: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.alert_wait_dlg, container)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with endLoadDialog in onResume, both reported under the same simple class name.
        AnalyticsTracker.sendWindowNameDialog(this.javaClass.simpleName, activity)
    }

    override fun onResume() {
        super.onResume()
        AnalyticsTracker.endLoadDialog(this.javaClass.simpleName, activity)
    }
}
