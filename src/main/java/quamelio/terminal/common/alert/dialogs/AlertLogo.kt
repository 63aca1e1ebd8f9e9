/*
 * Shows a confirmation dialog with a message and one or two buttons. It is set up by chained
 * setters that return the same instance and must run before show. onViewCreated calls load first,
 * then binds the fields to the views found by AlertHolder and wires the buttons to the listener.
 * saveAllValues writes the fields to the bundle and loadValues reads them back, which is why the
 * listener must be Serializable. Each way of closing, whether a button or a cancellation, calls
 * one listener method.
 */
package quamelio.terminal.common.alert.dialogs

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentManager
import fxopen.mobile.trader.R
import java.io.Serializable
import quamelio.terminal.analytics.AnalyticsTracker
import quamelio.terminal.common.alert.RotatableDialogFragment
import quamelio.terminal5.helper.setOnSafeClickListener

class AlertLogo : RotatableDialogFragment() {

    /**
     * A value of -1 means no string resource was given; onViewCreated then shows messageS instead.
     */
    private var message:         Int = -1
    private var messageS:        String? = null
    /**
     * A value of -1 keeps the text the layout gives the button, and rightButton works the same
     * way.
     */
    private var leftButton:      Int = -1
    private var rightButton:     Int = -1
    var listener:                OnAlertClickListener? = null

    var holder:                  AlertHolder? = null
    /**
     * When true the cancel button is hidden and never gets a click handler, so only done remains.
     */
    private var isOne:           Boolean = false

    fun setButtons(@StringRes leftButton: Int, @StringRes rightButton: Int): AlertLogo {
        this.leftButton = leftButton
        this.rightButton = rightButton
        return this
    }

    fun setOneButton(): AlertLogo {
        this.isOne = true
        return this
    }

    fun setMessage(@StringRes message: Int): AlertLogo {
        this.message = message
        return this
    }

    fun setMessage(message: String?): AlertLogo {
        this.messageS = message
        return this
    }

    fun setOnAlertClickListener(listener: OnAlertClickListener?): AlertLogo {
        this.listener = listener
        return this
    }

    /**
     * Sets the fragment's isCancelable. When false, back press and outside touches no longer reach
     * onCancel, so listener.cancel fires only from the cancel button.
     */
    fun setCancel(canceable:Boolean):AlertLogo{
        isCancelable = canceable
        return this
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(requireActivity(), R.style.ListDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.alert_logo_dlg, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Called before any field is read below, so whatever it restores is what the views show.
        load(savedInstanceState)
        val holder = AlertHolder(view)
        this.holder = holder

        if (isOne) {
            holder.cancel.visibility = View.GONE
        } else {
            if (leftButton != -1)
                holder.cancel.setText(leftButton)

            // dismiss() does not go through onCancel, so the listener gets cancel only once from
            // this path.
            holder.cancel.setOnSafeClickListener {
                listener?.cancel()
                dismiss()
            }
        }

        if (rightButton != -1)
            holder.done.setText(rightButton)

        holder.done.setOnSafeClickListener {
            listener?.done()
            dismiss()
        }

        // A resource id takes priority over the string. For example, calling both
        // setMessage(R.string.x) and setMessage("y") shows the resource, because messageS is used
        // only while message is still -1.
        if (message == -1)
            holder.message.text = messageS
        else
            holder.message.setText(message)

    }

    /**
     * Each field is read with its current value as the default, so a key missing from the bundle
     * leaves that field unchanged.
     */
    override fun loadValues(savedInstanceState: Bundle?) {
        val savedInstanceState = savedInstanceState!!
        listener = savedInstanceState.getSerializable("listener") as OnAlertClickListener?
        message = savedInstanceState.getInt("message",message)
        messageS = savedInstanceState.getString("messageS",messageS)
        leftButton = savedInstanceState.getInt("leftButton",leftButton)
        rightButton= savedInstanceState.getInt("rightButton",rightButton)
        isOne = savedInstanceState.getBoolean("isOne",isOne)
    }

    /**
     * Writes the same six keys that loadValues reads, with listener stored as a Serializable.
     */
    override fun saveAllValues(outState: Bundle) {
        outState.putSerializable("listener", listener)
        outState.putInt("message",message)
        outState.putString("messageS",messageS)
        outState.putInt("leftButton",leftButton)
        outState.putInt("rightButton",rightButton)
        outState.putBoolean("isOne",isOne)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AnalyticsTracker.sendWindowNameDialog(javaClass.simpleName, activity)
    }

    override fun onResume() {
        super.onResume()
        AnalyticsTracker.endLoadDialog(javaClass.simpleName, activity)
    }

    /**
     * If the fragment manager throws IllegalStateException, for example after the host has saved
     * its state, the exception is swallowed. Nothing is shown and the instance is still returned.
     */
    fun show(fragmentManager: FragmentManager?): AlertLogo {
        try {
            this.show(fragmentManager!!, TAG)
        } catch (e: IllegalStateException) {
        }
        return this
    }

    /**
     * Runs when the dialog is cancelled by back press or an outside touch, and gives the listener
     * the same cancel call as the cancel button.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        listener?.cancel()
    }

    class AlertHolder(root: View) {
        var cancel: Button = root.findViewById(R.id.cancel)
        var done: Button = root.findViewById(R.id.done)
        var message: TextView = root.findViewById(org.koin.android.R.id.message)
    }

    /**
     * Extends Serializable so that saveAllValues can put it in the bundle.
     */
    interface OnAlertClickListener : Serializable {
        fun cancel()
        fun done()
    }

    companion object {
        const val TAG = "AlertDlg"
    }
}
