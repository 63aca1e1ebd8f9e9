/*
 * Hosts the agreement screen as an activity: onCreate inflates a bare container layout and puts a
 * fresh AgreementFrag into it. It keeps a reference to that fragment so the system back key can be
 * routed to it, and it reports the window name to analytics on start and the end of loading on
 * resume.
 */
package quamelio.terminal.app.agreement

import android.os.Bundle

import androidx.fragment.app.FragmentTransaction

import fxopen.mobile.trader.R

import quamelio.terminal.analytics.AnalyticsTracker
import quamelio.terminal.app.agreement.fragment.AgreementFrag
import quamelio.terminal.permission.PermissionActivity

@Deprecated("Delete and migrate to AgreementsFragment")
class Agreement: PermissionActivity() {

    /**
     * Assigned in onCreate; onBackPressed dereferences it with !!, so it must be set before any
     * back press arrives.
     */
    var frag: AgreementFrag? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.container)

        frag = AgreementFrag()
        supportFragmentManager.beginTransaction().run {
            replace(R.id.container, frag!!)
            setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            commit()
        }
    }

    override fun onStart() {
        super.onStart()
        AnalyticsTracker.sendWindowNameActivity(this::class.java.simpleName, false)
    }

    override fun onResume() {
        super.onResume()
        AnalyticsTracker.endLoadActivity(this::class.java.simpleName)
    }

    /**
     * Back never finishes directly: wantClose closes only when the agreement is already current,
     * otherwise it shows a toast and the screen stays.
     */
    override fun onBackPressed() { // back в системе тоже "выйти" блокируем
        frag!!.wantClose()
    }

}
