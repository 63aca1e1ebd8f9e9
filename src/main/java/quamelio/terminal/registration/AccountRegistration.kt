/*
 * Opens the account registration page. It builds a toolbar with a back arrow and gives the title a
 * condensed font. It then puts an AccountRegistrationFrag into the container, built with the URL
 * that the starting intent passes under URL_BASE. AnalyticsTracker gets the window name on create
 * and an end-of-load call on every resume.
 */
package quamelio.terminal.registration

import android.graphics.Typeface
import android.os.Bundle
import android.view.MenuItem
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentTransaction
import fxopen.mobile.trader.R
import quamelio.terminal.analytics.AnalyticsTracker
import quamelio.terminal.app.PinableActivity

class AccountRegistration : PinableActivity() {

	public override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		val className = javaClass.simpleName
		AnalyticsTracker.sendWindowNameActivity(className, false)
		setContentView(R.layout.container_toolbar)
		val appToolbar = this.findViewById<Toolbar>(R.id.toolbar)
		setSupportActionBar(appToolbar)
		val actionBar = supportActionBar
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true)
		}
		appToolbar.setNavigationIcon(R.drawable.ic_back)
		appToolbar.setNavigationOnClickListener { onBackPressed() }
		// The cast assumes that the first child of the toolbar is its title TextView. Any other
		// view type there would make the cast fail.
		if (appToolbar.childCount > 0) {
			val punk = Typeface.createFromAsset(assets, "font/RobotoCondensedRegular.ttf")
			val toolbarTitle = appToolbar.getChildAt(0) as TextView
			toolbarTitle.typeface = punk
		}
		val sfm = supportFragmentManager
		val ta = sfm.beginTransaction().apply {
			// If the URL_BASE extra is missing, getStringExtra gives null, and withUrl turns it
			// into an empty URL.
			replace(R.id.container, AccountRegistrationFrag().withUrl(intent.getStringExtra(URL_BASE)))
			setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
		}
		ta.commit()
	}

	override fun onResume() {
		super.onResume()
		val className = javaClass.simpleName
		AnalyticsTracker.endLoadActivity(className)
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		// The up item does the same as the navigation click. Any other item returns false, so it
		// goes to default handling.
		if (item.itemId == android.R.id.home) {
			onBackPressed()
			return true
		}
		return false
	}

	companion object {
		/**
		 * Intent extra key under which the caller passes the registration page URL.
		 */
		const val URL_BASE = "url_base"
	}

}
