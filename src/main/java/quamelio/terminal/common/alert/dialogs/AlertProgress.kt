/*
 * Shows a progress dialog with a title, message, bar, percentage and value/max counter, set up by
 * chained setters before show. onViewCreated calls load, binds the fields and then hands the
 * instance to the SetMeListener. The caller can then push later changes through updateProgress and
 * updateMax. Those two methods store values in fields and update the views only when holder is
 * set, so calls made before the view exists are kept and applied when it is created. Both
 * listeners are Serializable and travel through the bundle with the other fields in saveAllValues
 * and loadValues.
 */
package quamelio.terminal.common.alert.dialogs

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentManager
import fxopen.mobile.trader.R
import java.io.Serializable
import quamelio.terminal.analytics.AnalyticsTracker
import quamelio.terminal.common.alert.RotatableDialogFragment
import quamelio.terminal5.common.dialog.sub.IOnCancelListener
import quamelio.terminal5.helper.setOnSafeClickListener

class AlertProgress : RotatableDialogFragment(),
    Serializable {

    private var title: Int = -1
    private var message: Int = -1
    /**
     * Upper bound of the bar until setMax or updateMax changes it; a max of 0 is shown as 100%.
     */
    private var max = 9999
    /**
     * Kept even when there is no view, so a value set by updateProgress before onViewCreated is
     * applied there.
     */
    private var progress: Int = 0
    private var onCancelListener: IOnCancelListener? = null
    private var onSetMeListener: SetMeListener? = null
    var holder:                  AlertProgressHolder? = null

    fun setTitle(@StringRes title: Int): AlertProgress {
        this.title = title
        return this
    }

    fun setMessage(@StringRes message: Int): AlertProgress {
        this.message = message
        return this
    }

    fun show(fragmentManager: FragmentManager): AlertProgress {
        this.show(fragmentManager, TAG)
        return this
    }

    fun setOnCancelListener(onCancelListener: IOnCancelListener?): AlertProgress {
        this.onCancelListener = onCancelListener
        return this
    }

    fun setOnSetMeListener(onSetMeListener: SetMeListener?): AlertProgress {
        this.onSetMeListener = onSetMeListener
        return this
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(requireActivity(), R.style.ListDialog)
    }

    fun setMax(max: Int): AlertProgress {
        this.max = max
        return this
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val holder = AlertProgressHolder(view)
        this.holder = holder

        // Runs after the holder exists and before the fields are bound, so the restored values are
        // the ones shown.
        load(savedInstanceState)

        // Title and message are resource ids that use -1 as the unset value, so both must be set
        // before showing. Any exception in this setup notifies onCancelListener with a null dialog
        // and closes the dialog.
        try {
            holder.title.setText(title)
            holder.message.setText(message)
            holder.progressBar.max = max
            updateProgress(this.progress)
            // Called last in setup, after the bar reflects max and progress, so the receiver can
            // start calling updateProgress on a ready view.
            onSetMeListener?.setMe(this)

            holder.close.setOnSafeClickListener {
                // Passes null because no DialogInterface is involved here; onCancel below passes
                // the real one.
                onCancelListener?.onCancel(null)
                dismiss()
            }
        } catch (ignored: Exception) {
            onCancelListener?.onCancel(null)
            dismiss()
        }

    }

    override fun loadValues(savedInstanceState: Bundle?) {
        val savedInstanceState = savedInstanceState!!
        title = savedInstanceState.getInt("title",title)
        message = savedInstanceState.getInt("message",message)
        max = savedInstanceState.getInt("max",max)
        progress= savedInstanceState.getInt("progress",progress)
        onCancelListener = savedInstanceState.getSerializable("onCancelListener") as IOnCancelListener?
        onSetMeListener = savedInstanceState.getSerializable("onSetMeListener") as SetMeListener?
    }

    override fun saveAllValues(outState: Bundle) {
        outState.putSerializable("onCancelListener", onCancelListener)
        outState.putSerializable("onSetMeListener", onSetMeListener)
        outState.putInt("title",title)
        outState.putInt("message",message)
        outState.putInt("max",max)
        outState.putInt("progress",progress)

    }

    /**
     * Reached by back press or an outside touch, not by dismiss(), so the close button and this
     * path each notify the listener once.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        onCancelListener?.onCancel(dialog)

    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.alert_progress_dlg, container)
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
     * Stores the value first so it is kept until a view exists; if holder is null, nothing else
     * happens.
     */
    fun updateProgress(value :Int) {
        this.progress = value
        holder?.let {
            it.progressBar?.progress = value

            // Uses integer division. With value 250 and max 1000, 250*100/1000 = 25, shown as
            // "25%" and "250/1000"; a value of 999 out of 1000 truncates to 99%.
            val percentValue = if (max == 0) 100 else value * 100 / max
            val percent = percentValue.toString() + "%"

            it.percent?.text = percent
            it.position?.text = "$value/$max"
        }
    }

    /**
     * Sets the new bar maximum, then refreshes the text through updateProgress because both the
     * percentage and value/max depend on max. Without a view, only the field changes.
     */
    fun updateMax(max: Int){
        this.max = max
        holder?.let {
            it.progressBar.max = max
            updateProgress(progress)
        }
    }

    class AlertProgressHolder(root: View) : Serializable {
        var title: TextView = root.findViewById(androidx.media.R.id.title)
        var message: TextView = root.findViewById(org.koin.android.R.id.message)
        var progressBar: ProgressBar = root.findViewById(R.id.progress)
        var percent: TextView = root.findViewById(R.id.percent)
        var position: TextView = root.findViewById(R.id.position)
        var close: View = root.findViewById(R.id.close_cross)
    }

    /**
     * Gives the caller this instance once its view is bound, and is Serializable so it can be
     * saved in the bundle.
     */
    interface SetMeListener : Serializable {
        fun setMe(alertProgress: AlertProgress)
    }

    companion object {
        const val TAG = "AlertProgressDlg"
    }

}
