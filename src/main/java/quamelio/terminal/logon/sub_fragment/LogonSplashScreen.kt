/*
 * Shows the splash layout as logon sub-screen type 1 and binds it through a SplashBinder once the
 * view exists. It keeps the AppLogonLogic it is given but never calls it, ignores the previous
 * screen and saves no state.
 */
package quamelio.terminal.logon.sub_fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import fxopen.mobile.trader.R

import quamelio.terminal.logon.AppLogonLogic
import quamelio.terminal.splash.SplashBinder
import quamelio.terminal.splash.SplashHolder

class LogonSplashScreen: Fragment(), SubLogonFragment {

    override fun getType(): Int = 1
    override fun setPrev(prev: SubLogonFragment?) = this
    override fun getFragment(): Fragment = this

    private var logic: AppLogonLogic? = null

    override fun onCreateView(inflater: LayoutInflater, container:ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.splash_frag, container, false)
    }

    private var binder: SplashBinder? = null

    /**
     * The binder is rebuilt on every view creation, so it wraps the current view rather than an
     * earlier, destroyed one.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binder = SplashBinder(SplashHolder(view))
        binder?.bind()
    }

    override fun setLogic(logic: AppLogonLogic): LogonSplashScreen {
        this.logic = logic
        return this
    }

    override fun noLogic(): Boolean = logic == null

    override fun onSaveState(outState: Bundle) { }

    /**
     * Returning false reports the back press as not consumed.
     */
    override fun onBackPressed(): Boolean { return false }
}
