/*
 * Hosts the accounts screen. The activity sets up a toolbar with a back arrow and a condensed
 * font, then builds one FragAccountsNoAuth that holds an FDAccounts and places it in the
 * container. Back presses go to that fragment first, then bring it back if another fragment has
 * replaced it, and only otherwise close the activity. Activity results are also passed on to it.
 */
package quamelio.terminal.app.accounts

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentTransaction
import fxopen.mobile.trader.R
import quamelio.terminal.analytics.AnalyticsTracker
import quamelio.terminal.app.PinableActivity
import quamelio.terminal.app.accounts.frag.FDAccounts
import quamelio.terminal5.cabinet.CabinetConnectionManager

internal class AAccounts : PinableActivity() {
    private var frag: FragAccountsNoAuth? = null
    private var data: FDAccounts? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AnalyticsTracker.sendWindowNameActivity(javaClass.simpleName, false)
        setContentView(R.layout.container_toolbar)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationIcon(R.drawable.ic_back)
        toolbar.setNavigationOnClickListener { v -> onBackPressed() }
        for (i in 0 until toolbar.childCount) {
            val view = toolbar.getChildAt(i)
            // Only TextViews that are direct children of the toolbar at this point get the font.
            if (view is TextView) view.setTypeface(Typeface.createFromAsset(assets, "font/RobotoCondensedRegular.ttf"))
        }
        // Uses the FDAccounts stored under "data" when a saved bundle has one. Otherwise it starts
        // with a new FDAccounts(null).
        data = savedInstanceState?.getSerializable("data") as FDAccounts? ?: FDAccounts(null)
        frag = FragAccountsNoAuth().apply { setData(data!!) }
        setTitle(R.string.app_accounts)
        supportFragmentManager.beginTransaction().replace(R.id.container, frag!!).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    override fun onStartPassOk() {
        super.onStartPassOk()
        val theConn = CabinetConnectionManager.theAppCabinetConnection
        // Runs after the pass check succeeds. It is skipped when no cabinet connection exists.
        theConn?.setupTPM(true)
    }

    override fun onResume() {
        super.onResume()
        AnalyticsTracker.endLoadActivity(javaClass.simpleName)
    }

    override fun onBackPressed() {
        // When this fragment is on top, it can consume the press by returning true.
        if (frag != null && supportFragmentManager.fragments.last() === frag) {
            if (frag!!.onBackPressed()) return
        }
        // If another fragment fills the container, the accounts fragment and its title are
        // restored instead of leaving.
        if (frag != null && supportFragmentManager.fragments.last() !== frag) {
            setTitle(R.string.app_accounts)
            supportFragmentManager.beginTransaction().replace(R.id.container, frag!!).commit()
        } else super.onBackPressed()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results also reach the fragment, because the activity handles none itself.
        frag?.onActivityResult(requestCode, resultCode, data)
    }
}
