/*
 * Wraps the rate screen as a logon sub-fragment that goes back to the fragment given through
 * setPrev. Back presses and closeWindow both lead to activate with that fragment's type.
 */
package quamelio.terminal.logon.sub_fragment

import android.os.Bundle
import quamelio.terminal.app.rate.RateFragment
import quamelio.terminal.logon.AppLogonLogic

class LogonRate : RateFragment(), SubLogonFragment {
    private val type = 6

    override fun getType() = type

    private var logic: AppLogonLogic? = null

    private var prev: SubLogonFragment? = null

    /**
     * Narrows the return type to LogonRate, so the listener can be set in a chain with other
     * LogonRate calls.
     */
    override fun setListener(listener: RateResultListener, isFull: Boolean): LogonRate {
        super.setListener(listener, isFull)
        return this
    }

    override fun setPrev(prev: SubLogonFragment?): SubLogonFragment {
        this.prev = prev
        return this
    }

    override fun getFragment() = this

    override fun noLogic() = logic == null

    override fun onSaveState(outState: Bundle) {
    }

    override fun setLogic(logic: AppLogonLogic): SubLogonFragment {
        this.logic = logic
        return this
    }

    override fun onBackPressed(): Boolean {
        closeWindow()
        // Always reports the back press as consumed, even when closeWindow has nowhere to go.
        return true
    }

    override fun closeWindow() {
        // If either prev or logic is missing, the window stays as it is.
        if (this.prev != null && this.logic != null)
            logic!!.activate(prev!!.getType(), true, prev)
    }
}
