/*
 * Shows a configurable alert dialog fragment with a title, a sub-title, a message and up to three
 * buttons. Callers chain setters that fill resource-id or string fields, then call a show method,
 * and onViewCreated reads those fields to fill the inflated layout. Cancel, done, close-cross and
 * back-cancel events reach OnAlertClickListener, and showForResult wraps that listener so that a
 * coroutine suspends until the user answers. saveAllValues and loadValues move a subset of the
 * fields and the listener through a Bundle. The fields are read only in onViewCreated, so changes
 * made after the view exists have no effect, except through updateMessage.
 */
package quamelio.terminal.common.alert.dialogs

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import java.io.Serializable
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import fxopen.mobile.trader.R
import quamelio.terminal.analytics.AnalyticsTracker
import quamelio.terminal.common.alert.RotatableDialogFragment
import quamelio.terminal5.helper.setOnSafeClickListener

/**
 * isContainLinkInMessage is fixed at construction and picks the message's movement method: link
 * clicking when true, plain scrolling otherwise.
 */
open class Alert @JvmOverloads constructor(
    val isContainLinkInMessage: Boolean = false
) : RotatableDialogFragment() {
    companion object {
        const val TAG = "AlertDlg"
    }

    /**
     * Int fields here use -1 to mean unset, and a set resource id takes priority over its String
     * counterpart when the view is filled.
     */
    @JvmField protected var title = -1
    @JvmField var listener: OnAlertClickListener? = null
    var listenerExt: OnAlertClickListenerExt? = null
    /**
     * When true, onViewCreated hides the cancel button, so only done and the close cross can
     * answer.
     */
    @JvmField protected var isOne = false
    /**
     * When true, the close cross dismisses without calling listener.cancel().
     */
    @JvmField protected var isSimpleClose = false
    @JvmField protected var titleS: String? = null
    @JvmField protected var titleMessageS: String? = null
    @JvmField protected var messageS: String? = null
    @JvmField protected var messageSpannable: SpannableStringBuilder? = null
    @JvmField protected var titleMessage = -1
    @JvmField protected var thirdButtonTextInt = -1
    @JvmField protected var thirdButtonTextString: String? = null
    @JvmField protected var messageResId = -1
    @JvmField protected var leftButton = -1
    @JvmField protected var rightButton = -1
    @JvmField protected var titleMessageSpannable: SpannableStringBuilder? = null
    /**
     * Runs on each third-button click, and the dialog stays open afterwards because this path
     * never calls dismiss.
     */
    protected var thirdButtonClickLogic: (() -> Unit)? = null

    open class AlertHolder(root: View) {
        @JvmField var cancel: Button = root.findViewById(R.id.cancel)
        @JvmField var done: Button = root.findViewById(R.id.done)
        @JvmField var thirdButton: Button = root.findViewById(R.id.btnThirdVariant)
        @JvmField var title: TextView = root.findViewById(R.id.title)
        @JvmField var titleMessage: TextView = root.findViewById(R.id.title_message)
        @JvmField var message: TextView = root.findViewById(R.id.message)
        @JvmField var close: View = root.findViewById(R.id.close_cross)
    }

    /**
     * Assigned in onViewCreated, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var holder: AlertHolder

    /**
     * Serializable so that saveAllValues can put the listener in the Bundle. The empty default
     * bodies let an implementer override only the callback it needs.
     */
    interface OnAlertClickListener : Serializable {
        fun cancel() {}
        fun done() {}
    }

    /**
     * destroy is called from onDestroy, which lets showForResult finish even when neither button
     * was pressed.
     */
    interface OnAlertClickListenerExt : OnAlertClickListener {
        fun destroy()
    }

    /**
     * Both values are string resource ids for the cancel and done labels. A value of -1 keeps the
     * layout's own text.
     */
    fun setButtons(leftButton: Int, rightButton: Int): Alert {
        this.leftButton = leftButton
        this.rightButton = rightButton
        return this
    }

    fun setOneButton(): Alert {
        isOne = true
        return this
    }

    fun setNotOneButton(): Alert {
        isOne = false
        return this
    }

    fun setSimpleClose(isSimpleClose: Boolean): Alert {
        this.isSimpleClose = isSimpleClose
        return this
    }

    fun setTitle(title: Int): Alert {
        this.title = title
        return this
    }

    fun setTitleMessage(title: Int): Alert {
        titleMessage = title
        return this
    }

    fun setMessage(stringResId: Int): Alert {
        messageResId = stringResId
        return this
    }

    fun setTitle(title: String?): Alert {
        titleS = title
        return this
    }

    fun setTitleMessage(title: String?): Alert {
        titleMessageS = title
        return this
    }

    fun setMessage(message: String?): Alert {
        messageS = message
        return this
    }

    fun setMessage(message: SpannableStringBuilder?): Alert {
        messageSpannable = message
        return this
    }

    fun setThirdButtonText(title: String?): Alert {
        thirdButtonTextString = title
        return this
    }

    fun setThirdButton(stringResId: Int): Alert {
        thirdButtonTextInt = stringResId
        return this
    }

    fun setThirdButtonClickLogic(buttonClickLogic: () -> Unit): Alert {
        thirdButtonClickLogic = buttonClickLogic
        return this
    }

    /**
     * Changes only the visible TextView and returns silently before the view exists. messageS is
     * untouched, so a recreated dialog shows the earlier text.
     */
    fun updateMessage(message: String?) {
        val root = view ?: return
        val textMessage = root.findViewById<TextView>(R.id.message) ?: return
        textMessage.text = message
    }

    fun setOnAlertClickListener(listener: OnAlertClickListener?): Alert {
        this.listener = listener
        return this
    }

    /**
     * Private because only showForResult installs the extended listener.
     */
    private fun setOnAlertClickListenerExt(listener: OnAlertClickListenerExt?): Alert {
        listenerExt = listener
        return this
    }

    /**
     * With false, back presses and outside touches no longer cancel the dialog, so onCancel and
     * its listener.cancel() call are not reached.
     */
    fun setCancel(canceable: Boolean): Alert {
        isCancelable = canceable
        return this
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // activity!! throws if the fragment is not attached to an activity.
        return Dialog(activity!!, R.style.ListDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.alert_dlg, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Restores saved values before any field is read below, so a recreated dialog uses its
        // saved state over the defaults.
        load(savedInstanceState)
        holder = AlertHolder(view)

        if (isOne) {
            holder.cancel.visibility = View.GONE
        } else {
            if (leftButton != -1) {
                holder.cancel.setText(leftButton)
            }
            // A cancel click reports to the listener before dismissing, so the listener sees the
            // answer before onDestroy runs.
            holder.cancel.setOnSafeClickListener {
                listener?.cancel()
                dismiss()
            }
        }

        if (rightButton != -1) {
            holder.done.setText(rightButton)
        }
        holder.done.setOnSafeClickListener {
            listener?.done()
            dismiss()
        }

        if (title == -1) {
            holder.title.text = titleS
        } else {
            holder.title.setText(title)
        }

        if (titleMessage == -1) {
            holder.titleMessage.text = titleMessageS
        } else {
            holder.titleMessage.setText(titleMessage)
        }

        // The third button is chosen in this order: resource id, then string, otherwise hidden.
        // For example, with thirdButtonTextInt = -1 and thirdButtonTextString = "More", it shows
        // "More".
        if (thirdButtonTextInt == -1) {
            if (thirdButtonTextString == null) {
                holder.thirdButton?.visibility = View.GONE
            } else {
                holder.thirdButton?.visibility = View.VISIBLE
                holder.thirdButton?.text = thirdButtonTextString
                holder.thirdButton?.setOnSafeClickListener { thirdButtonClickLogic?.invoke() }
            }
        } else {
            holder.thirdButton?.visibility = View.VISIBLE
            holder.thirdButton?.setText(thirdButtonTextInt)
            holder.thirdButton?.setOnSafeClickListener { thirdButtonClickLogic?.invoke() }
        }

        // Decides sub-title visibility after the text is set above. Example: titleMessage = -1,
        // titleMessageS = null and a spannable that is set make the spannable visible. With none
        // of them set, the view is hidden.
        if (titleMessage == -1) {
            if (titleMessageS == null) {
                if (titleMessageSpannable == null) {
                    holder.titleMessage.visibility = View.GONE
                    holder.titleMessage.text = titleMessageS
                } else {
                    holder.titleMessage.visibility = View.VISIBLE
                    holder.titleMessage.setText(titleMessageSpannable)
                }
            } else {
                holder.titleMessage.text = titleMessageS
                holder.titleMessage.visibility = View.VISIBLE
            }
        } else {
            holder.titleMessage.setText(titleMessage)
        }

        // Same precedence as the sub-title: resource id, then plain string, then spannable,
        // otherwise hidden.
        if (messageResId == -1) {
            if (messageS == null) {
                if (messageSpannable == null) {
                    holder.message.visibility = View.GONE
                    holder.message.text = messageS
                } else {
                    holder.message.visibility = View.VISIBLE
                    holder.message.setText(messageSpannable)
                }
            } else {
                holder.message.text = messageS
                holder.message.visibility = View.VISIBLE
            }
        } else {
            holder.message.setText(messageResId)
        }

        if(isContainLinkInMessage){
            holder.message.movementMethod = LinkMovementMethod.getInstance()
        }else{
            holder.message.movementMethod = ScrollingMovementMethod()
        }

        // The close cross reports cancel unless isSimpleClose is set. Dismissing still runs
        // onDestroy, so showForResult resumes with false either way.
        holder.close.setOnSafeClickListener {
            if (listener != null && !isSimpleClose) listener!!.cancel()
            dismiss()
        }
    }

    /**
     * Each read uses the current field as its default, so a missing key leaves that field as the
     * setters left it.
     */
    override fun loadValues(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            listener = savedInstanceState.getSerializable("listener") as OnAlertClickListener?
            title = savedInstanceState.getInt("title", title)
            titleS = savedInstanceState.getString("titleS", titleS)
            titleMessageS = savedInstanceState.getString("titleMessageS", titleMessageS)
            messageResId = savedInstanceState.getInt("message", messageResId)
            messageS = savedInstanceState.getString("messageS", messageS)
            leftButton = savedInstanceState.getInt("leftButton", leftButton)
            rightButton = savedInstanceState.getInt("rightButton", rightButton)
            isOne = savedInstanceState.getBoolean("isOne", isOne)
        }
    }

    /**
     * Keys must match loadValues. The spannable texts, titleMessage, the third-button fields and
     * isSimpleClose are not written, so after recreation they hold their initial values.
     */
    override fun saveAllValues(outState: Bundle) {
        outState.putSerializable("listener", listener)
        outState.putInt("title", title)
        outState.putString("titleS", titleS)
        outState.putString("titleMessageS", titleMessageS)
        outState.putInt("message", messageResId)
        outState.putString("messageS", messageS)
        outState.putInt("leftButton", leftButton)
        outState.putInt("rightButton", rightButton)
        outState.putBoolean("isOne", isOne)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AnalyticsTracker.sendWindowNameDialog(javaClass.simpleName, activity)
    }

    override fun onResume() {
        super.onResume()
        AnalyticsTracker.endLoadDialog(javaClass.simpleName, activity)
    }

    fun show(fragmentManager: FragmentManager?): Alert {
        try {
            // A null manager shows nothing. An IllegalStateException from show, for example after
            // the activity has saved its state, is swallowed, and the dialog simply does not
            // appear.
            fragmentManager?.let { show(it, TAG) }
        } catch (ignored: IllegalStateException) {
        }
        return this
    }

    /**
     * Resumes with true on done and false on cancel, close, back-cancel, destroy or a failed show.
     * After done, dismissing leads to onDestroy calling destroy, and the isActive checks keep that
     * second event from resuming again.
     */
    suspend fun showForResult(fragmentManager: FragmentManager?): Boolean = suspendCancellableCoroutine { continuation ->
        val clickListener = object : OnAlertClickListenerExt {
            override fun cancel() {
                // Clearing the listener keeps later events, such as onCancel, from reaching this
                // object after the answer is given.
                setOnAlertClickListener(null)
                if (continuation.isActive) continuation.resume(false)
            }

            override fun done() {
                setOnAlertClickListener(null)
                if (continuation.isActive) continuation.resume(true)
            }

            override fun destroy() {
                setOnAlertClickListener(null)
                if (continuation.isActive) continuation.resume(false)
            }
        }

        // Any failure, including the NullPointerException from a null manager, clears both
        // listeners and resumes with false instead of leaving the caller suspended.
        try {
            setOnAlertClickListener(clickListener)
            setOnAlertClickListenerExt(clickListener)
            this.show(fragmentManager!!, TAG)
        } catch (throwable: Throwable) {
            setOnAlertClickListener(null)
            setOnAlertClickListenerExt(null)
            if(continuation.isActive) {
                continuation.resume(false)
            }
        }
    }

    /**
     * Unlike show, a null manager throws a NullPointerException here, which the catch does not
     * swallow. Only IllegalStateException is ignored.
     */
    fun showCustom(fragmentManager: FragmentManager?, tag: String?): Alert {
        try {
            show(fragmentManager!!, tag)
        } catch (ignored: IllegalStateException) {
        }
        return this
    }

    /**
     * Back presses and outside touches report cancel, which is allowed only while isCancelable is
     * true.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        listener?.cancel()
    }

    fun setCanRestore(b: Boolean): Alert {
        shouldRestore = b
        return this
    }

    /**
     * Dismisses on every pause, so the alert does not outlive leaving the screen, and the
     * dismissal then leads to onDestroy.
     */
    override fun onPause() {
        dismiss()
        super.onPause()
    }
    
    override fun onDestroy() {
        // Notifies the extended listener on every destroy, including after a button answer. Its
        // own callbacks ignore repeats through the isActive check.
        listenerExt?.destroy()
        super.onDestroy()
    }
}
