/*
 * Wraps the agreement screen as a logon sub-fragment that returns to whichever fragment was
 * registered through setPrev. Back presses go through the base class's wantClose, and
 * closeAgreement performs the return.
 */
package quamelio.terminal.logon.sub_fragment

import android.os.Bundle
import quamelio.terminal.app.agreement.fragment.AgreementFrag
import quamelio.terminal.logon.AppLogonLogic

class LogonAgreement : AgreementFrag(), SubLogonFragment {
    private val type = 3

    override fun getType() = type

    override fun setLogic(logic: AppLogonLogic): SubLogonFragment {
        this.logic = logic
        return this
    }

    private var logic: AppLogonLogic? = null

    private var prev: SubLogonFragment? = null

    override fun setPrev(prev: SubLogonFragment?): SubLogonFragment {
        this.prev = prev
        return this
    }

    override fun getFragment() = this

    override fun noLogic() = logic == null

    override fun onSaveState(outState: Bundle) {
    }

    /**
     * Always reports the back press as consumed.
     */
    override fun onBackPressed(): Boolean {
        wantClose()
        return true
    }

    override fun closeAgreement() {
        // Returns only when both logic and prev are set. Otherwise closing does nothing.
        if (!noLogic() && prev != null && logic != null)
            logic!!.activate(prev!!.getType(), true, prev)
    }
}
