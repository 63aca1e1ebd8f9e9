/*
 * Hosts a single AgreementFrag in the container layout and reports the window name and the end of
 * loading to AnalyticsTracker on start and resume. Back presses are passed to the fragment.
 */
package quamelio.terminal.app.agreement

import android.os.Bundle

import androidx.fragment.app.FragmentTransaction

import fxopen.mobile.trader.R

import quamelio.terminal.analytics.AnalyticsTracker
import quamelio.terminal.app.agreement.fragment.AgreementFrag
import quamelio.terminal.permission.PermissionActivity

class AgreementPinable : PermissionActivity() {
    var frag: AgreementFrag? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.container)
        frag = AgreementFrag()
        val ft = supportFragmentManager.beginTransaction()
        // frag was assigned just above, so the non-null assertion holds here.
        ft.replace(R.id.container, frag!!)
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        ft.commit()
    }

    override fun onStart() {
        super.onStart()
        AnalyticsTracker.sendWindowNameActivity(this.javaClass.simpleName, false)
    }

    override fun onResume() {
        super.onResume()
        AnalyticsTracker.endLoadActivity(this.javaClass.simpleName)
    }

    override fun onBackPressed() {
        // super.onBackPressed is not called, so default back handling never runs from here; frag
        // is set in onCreate, before any back press can arrive.
        frag!!.wantClose()
    }

}
