/*
 * Hosts the login-by-credentials fragment in a screen with a toolbar and a back arrow. The
 * toolbar's navigation icon, the Home menu item and the system back button all go through
 * onBackPressed. That override stores the cancel result first and then lets the activity close.
 * Analytics are reported twice: once when the screen is created and once each time it resumes.
 */
package quamelio.terminal.loginbycreds

import android.graphics.Typeface
import android.os.Bundle
import android.view.MenuItem
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentTransaction
import fxopen.mobile.trader.R
import quamelio.terminal.analytics.AnalyticsTracker
import quamelio.terminal.app.PinableActivity

/**
 * Hosts FragLoginCabinetByCreds below a toolbar. The fragment finishes the activity with its
 * result after a login; going back finishes it with RESULT_LOGIN_BY_CREDS_CANCEL.
 */
class LoginCabinetByCreds : PinableActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reported before the layout is set. onResume reports the end of loading under the same
        // javaClass.simpleName.
        AnalyticsTracker.sendWindowNameActivity(javaClass.simpleName, false)
        setContentView(R.layout.container_toolbar)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationIcon(R.drawable.ic_back)
        toolbar.setNavigationOnClickListener { onBackPressed() }
        // Only a first child that is a TextView gets the asset font. The safe cast skips any other
        // kind of view.
        if (toolbar.childCount > 0) (toolbar.getChildAt(0) as? TextView)?.typeface = Typeface.createFromAsset(assets, "font/RobotoCondensedRegular.ttf")

        // A fragment restored after recreation is kept rather than stacked
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().apply {
                replace(R.id.container, FragLoginCabinetByCreds())
                setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                commit()
            }
        }
        // Set after setSupportActionBar, so the title appears in the toolbar.
        setTitle(R.string.msg_cabinet_login_by_creds)
    }

    override fun onResume() {
        super.onResume()
        AnalyticsTracker.endLoadActivity(javaClass.simpleName)
    }

    override fun onBackPressed() {
        // The result has to be set before super.onBackPressed, which can finish the activity; a
        // result set after finishing would not reach the caller.
        setResult(FragLoginCabinetByCreds.RESULT_LOGIN_BY_CREDS_CANCEL)
        super.onBackPressed()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home (the up arrow) behaves like back. Every other item returns false and is left
        // unhandled.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return false
    }
}
