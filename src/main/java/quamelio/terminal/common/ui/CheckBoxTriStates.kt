/*
 * An image-based checkbox with three states: checked, unchecked and partial, each shown by its own
 * drawable. A tap runs a click listener that moves to the next state, reports only whether the new
 * state is checked, then redraws. setState, setChecked and toggle change the state from code. Of
 * these, only toggle goes through the tap path and so reaches the listener.
 */
package quamelio.terminal.common.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.Checkable
import android.widget.ImageView

import fxopen.mobile.trader.R

import quamelio.terminal5.helper.setOnSafeClickListener
import quamelio.terminal5.helper.theDrawable

class CheckBoxTriStates : ImageView, Checkable {

    fun interface ChangeStateListener {
        fun updateState(isChecked: Boolean)
    }

    companion object {
        /**
         * PARTIAL is reachable only through setState; a tap from PARTIAL goes to UNCHECKED, not
         * CHECKED.
         */
        const val PARTIAL: Int = -1
        const val UNCHECKED: Int = 0
        const val CHECKED: Int = 1
    }
    internal var state = 0

//region INIT
    constructor(context: Context?) : super(context) {
        init()
    }
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

   private fun init() {
       // The state field is still 0 when init runs, so isChecked is false here and every instance
       // starts UNCHECKED.
       state = if (isChecked()) CHECKED else UNCHECKED
       // In the layout editor no click handler is attached and no drawable is set.
       if (isInEditMode) return;

        setOnSafeClickListener {
            when (state) {
                CHECKED -> state = UNCHECKED
                UNCHECKED -> state = CHECKED
                PARTIAL -> state = UNCHECKED
            }
            // The listener gets false for both UNCHECKED and PARTIAL, and it is called before the
            // image is redrawn.
            listener?.updateState(state == CHECKED)
            updateBtn()
        }
        updateBtn()
    }
//endregion INIT

    private fun updateBtn() {
        when (state) {
            CHECKED -> setImageDrawable(theDrawable(R.drawable.ic_checkbox_checked))
            UNCHECKED -> setImageDrawable(theDrawable(R.drawable.ic_checkbox_normal))
            PARTIAL -> setImageDrawable(theDrawable(R.drawable.ic_checkbox_partial))
            else -> setImageDrawable(theDrawable(R.drawable.ic_checkbox_partial))
        }
    }

    fun getState() = state

    fun setState(st: Int) {
        state = st
        updateBtn()
    }

//region Checkable
    override fun isChecked() = state == CHECKED

    override fun setChecked(checked: Boolean) {
        state = if (checked) CHECKED else UNCHECKED
        updateBtn()
    }

    override fun toggle() {
        // Runs the registered click listener, so toggling follows the tap cycle and notifies the
        // listener; in edit mode no handler is attached, so nothing changes.
        callOnClick()
    }
//endregion Checkable

    private var listener: ChangeStateListener? = null

    fun setListener(listener: ChangeStateListener?) {
        this.listener = listener
    }

}
