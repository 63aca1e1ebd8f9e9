/*
 * A text view that holds a date rounded down to whole seconds and shows it as a formatted string.
 * On click it opens a date-time picker bound to an FDDateTime holder created for this view. On
 * tablets the picker is shown as a fragment in the left pane, carrying over the back target of any
 * input fragment already there. On other devices it is a dialog, and the showed flag keeps it from
 * opening twice. A fragment manager must be set first, otherwise clicks only close the keyboard;
 * errors are drawn with one icon shared by all instances.
 */
package quamelio.terminal.common.ui

import android.content.Context
import android.content.DialogInterface
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentManager

import fxopen.mobile.trader.R

import java.util.Date

import quamelio.terminal.app.TTerminal
import quamelio.terminal.common.dialog.date.DateTimeDialog
import quamelio.terminal.common.dialog.date.FDDateTime
import quamelio.terminal.common.dialog.date.FragDateTime
import quamelio.terminal.common.dialog.numeric.FragNumericInput
import quamelio.terminal.common.kotlin.DateTimeManager
import quamelio.terminal.common.provider.FragmentProvider
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal.common.provider.type.FragmentData
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.connection.MultiConnectionManager
import quamelio.terminal5.helper.dp
import quamelio.terminal5.helper.dpFloat
import quamelio.terminal5.helper.theDrawable

class DateTimeTextView : AppCompatTextView, View.OnClickListener {
    /**
     * setDate and setValue store this truncated to whole seconds; null shows an empty string.
     */
    var value: Date? = null
    /**
     * True while the dialog is open, so repeated clicks do not open a second one; it is cleared on
     * dismiss or when showing fails.
     */
    var showed = false
    private var mFragmentManager: FragmentManager? = null
    private var onRefreshListener: Runnable? = null
    private val listenerMutex = Any()

    constructor(context: Context?) : super(context!!) {
        initDateTimeTextView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs) {
        initDateTimeTextView()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context!!, attrs, defStyle) {
        initDateTimeTextView()
    }

    fun initDateTimeTextView() : DateTimeTextView {
        if (!isInEditMode) {
            setOnClickListener(this)
            // The icon is a static shared by all instances, so its creation is locked and done
            // once.
            synchronized(initMutex) {
                if (DateTimeTextView.errorIcon == null) {
                    DateTimeTextView.errorIcon = theDrawable(R.drawable.drw_error_r)
                }
            }
        }
        return this
    }

    /**
     * Null in the layout editor; the !! uses in onClick and initData rely on a real runtime with
     * an app connection available when the view is built.
     */
    private val data = if (isInEditMode) null else FDDateTime(MultiConnectionManager.getAppConnection(), this)

    fun setFragmentManager(fragmentManager: FragmentManager?) {
        mFragmentManager = fragmentManager
    }

    @Synchronized
    private fun refresh() {
        text = stringValue
        // The listener runs under its own lock, so setOnRefreshListener from another thread cannot
        // swap it mid-call.
        synchronized(listenerMutex) {
            if (onRefreshListener != null) {
                onRefreshListener!!.run()
            }
        }
    }

    fun setOnRefreshListener(listener: Runnable?) {
        synchronized(listenerMutex) { onRefreshListener = listener }
    }

    fun setDate(value: Date?) : DateTimeTextView {
        if (value == null) this.value = null else {
            val time = value.time
            // Drops the millisecond part: a time of 5_123 ms is stored as 5_000.
            this.value = Date(time - time % 1000)
        }
        refresh()
        return this
    }

    fun setValue(value: Long) : DateTimeTextView {
        // Zero or negative means no date; 5_999 becomes 5_000.
        if (value <= 0) this.value = null else {
            this.value = Date(value - value % 1000)
        }
        refresh()
        return this
    }

    val stringValue: String
        get() = if (value == null) "" else DateTimeManager.makeDateTimeString(value!!, true, false)

    fun setStoredValue(appSettingsVar: String?): Boolean {
        val cs = MultiConnectionManager.getAppConnection()!!.connectionSettings
        // The setting name must be non-null; when the stored value is zero or less the view is
        // left unchanged and false is returned.
        val value: Long = cs.getSettingsLong(appSettingsVar!!).value.toLong()
        if (value > 0) {
            setValue(value)
            return true
        }
        return false
    }

    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        // The soft keyboard is closed on focus; the value is only set through the picker.
        if (focused) FxAppHelper.closeSoftInputDialog(this)
        super.onFocusChanged(focused, direction, previouslyFocusedRect)
    }

    override fun onClick(v: View) {
        FxAppHelper.closeSoftInputDialog(v)
        if (mFragmentManager == null) return
        if (FxAppHelper.isTablet()) {
            // The picker is seeded with the current value before it is shown.
            initData()
            // If the left pane already holds a numeric or date-time input, that fragment's back
            // target is reused; otherwise the current left fragment itself becomes the back
            // target.
            if (TTerminal.instanceTablet!!.activatedTypeLeft === FragmentType.FRAG_NUMERIC_INPUT) {
                data!!.onBackFragment = (FragmentProvider.getFragment(FragmentType.FRAG_NUMERIC_INPUT) as FragNumericInput).fData.onBackFragment
            } else if (TTerminal.instanceTablet!!.activatedTypeLeft === FragmentType.FRAG_DATE_TIME_INPUT) {
                data!!.onBackFragment = (FragmentProvider.getFragment(FragmentType.FRAG_DATE_TIME_INPUT) as FragDateTime).fData.onBackFragment
            } else {
                data!!.onBackFragment = TTerminal.instanceTablet!!.activatedTypeLeft
            }
            // The date-time fragment is removed before it is fetched again and given this view's
            // data, and only then activated in the left pane.
            FragmentProvider.removeFragment(FragmentType.FRAG_DATE_TIME_INPUT)
            (FragmentProvider.getFragment(FragmentType.FRAG_DATE_TIME_INPUT) as FragDateTime).setData(data)
            TTerminal.instanceTablet!!.activateFragment(FragmentType.FRAG_DATE_TIME_INPUT, true)
        } else {
            try {
                if (!showed) {
                    showed = true
                    initData()
                    val view = this
                    DateTimeDialog.newInstance()
                            .setData(data)
                            .setOnDismissListener { di: DialogInterface? -> view.showed = false }
                            .show(mFragmentManager!!, "DateTimeDialog")
                }
            } catch (ex: java.lang.Exception) {
                // If showing throws, the flag is cleared so a later click can try again.
                showed = false
            }
        }
    }

    private fun initData() {
        // Passes the current value, possibly null, together with fixed flags.
        data!!.setInitialParameters(value, true, false, false)
    }

    //region error
    var paddingRight1 = 8
    /**
     * The value 3 marks that the icon bounds have not been set yet; after the first setError on a
     * laid-out view it holds the height.
     */
    var viewHeight = 3

    override fun setError(error: CharSequence) {
        // paddingRight1 starts at 8, so this copy happens only if it was set to zero from outside.
        if (paddingRight1 == 0 && paddingRight != 0) {
            paddingRight1 = paddingRight
        }
        // On the first call after layout, right padding becomes 1 dp and the icon is sized 3 dp by
        // 28 dp; with density 2 that is 2 px and 6×56 px. Before layout, height is 0 and this step
        // waits for a later call.
        if (viewHeight == 3 && height != 0) {
            val dp = 1.dpFloat()
            paddingRight1 = dp.toInt()
            viewHeight = height
            errorIcon!!.setBounds(0, 0, (3 * dp).toInt(), (28 * dp).toInt())
        }
        // Only the right padding changes; the other sides are kept.
        setPadding(paddingLeft, paddingTop, paddingRight1, paddingBottom)
        super.setError(error, errorIcon)
    }

    companion object {
        /**
         * Its bounds are set by whichever view first calls setError after layout.
         */
        var errorIcon: Drawable? = null
        val initMutex = Any()
    }
    //endregion ERROR
}
