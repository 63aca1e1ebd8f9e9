/*
 * Fits the account registration screen into the logon flow as sub-screen type 4. When closeWindow
 * runs, it writes any new credentials into the intent of the stored AppLogonLogic and then
 * activates type 2.
 */
package quamelio.terminal.logon.sub_fragment

import android.os.Bundle

import androidx.fragment.app.Fragment

import quamelio.terminal.logon.AppLogonLogic
import quamelio.terminal.registration.AccountRegistrationFrag

class LogonRegistration: AccountRegistrationFrag(), SubLogonFragment {

    private var logic: AppLogonLogic? = null

    override fun getType() = 4
    override fun withUrl(url: String?): LogonRegistration { super.withUrl(url); return this }
    override fun setLogic(logic: AppLogonLogic): LogonRegistration { this.logic = logic;  return this }
    override fun noLogic() = logic == null
    override fun setPrev(prev: SubLogonFragment?) = this
    override fun onSaveState(outState: Bundle) { }
    override fun getFragment(): Fragment { return this }
    /**
     * Back closes with all-null values, so no credentials are written, type 2 is still activated,
     * and the press is always consumed.
     */
    override fun onBackPressed(): Boolean {
        closeWindow(null, null, null)
        return true
    }

    /**
     * Does nothing if setLogic was never called. A null server leaves the intent extras untouched.
     */
    override fun closeWindow(server: String?, login: String?, password: String?) {
        logic?.apply {
            if (server != null) {
                intent.putExtra("quamelio.terminal.server", server)
                intent.putExtra("tt_server_listable_id", "")
                intent.putExtra("quamelio.terminal.login", login)
                intent.putExtra("quamelio.terminal.password", password)
                intent.putExtra("should_login", true)
            }
            activate(2, true)
        }
    }


}
