/*
 * Web page sub-screen of type 7 that remembers the screen shown before it, so back can return
 * there through AppLogonLogic.
 */
package quamelio.terminal.logon.sub_fragment

import android.os.Bundle

import androidx.fragment.app.Fragment

import quamelio.terminal.app.webpage.SubFragWebPage
import quamelio.terminal.logon.AppLogonLogic

class LogonWebPage: SubFragWebPage(), SubLogonFragment {

    override fun getType() = 7
    override fun getFragment(): Fragment { return this }
    override fun onSaveState(outState: Bundle) { }

    private var logic: AppLogonLogic? = null
    private var prev:  SubLogonFragment? = null
    override fun setPrev(prev: SubLogonFragment?) = this.apply { this.prev = prev }
    override fun setLogic(logic: AppLogonLogic): LogonWebPage { this.logic = logic;  return this }
    override fun noLogic() = logic == null

    /**
     * With no previous screen recorded, type 2 is activated with a null previous. The press is
     * consumed even when no logic is set.
     */
    override fun onBackPressed(): Boolean {
        logic?.activate(prev?.getType() ?: 2, true, prev)
        return true
    }
}
