/*
 * Contract for logon sub-screens: a type number, chaining setters, state saving, and back handling
 * whose result reports whether the press was consumed.
 */
package quamelio.terminal.logon.sub_fragment

import android.os.Bundle

import androidx.fragment.app.Fragment

import quamelio.terminal.logon.AppLogonLogic

interface SubLogonFragment {

    fun getType(): Int
    fun setPrev(prev: SubLogonFragment?): SubLogonFragment
    fun getFragment(): Fragment
    fun setLogic(logic: AppLogonLogic): SubLogonFragment
    fun noLogic(): Boolean
    fun onSaveState(outState: Bundle)
    fun onBackPressed(): Boolean
}
