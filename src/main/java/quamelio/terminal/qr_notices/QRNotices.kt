/*
 * Sets up a screen whose toolbar back arrow calls onBackPressed, gives the TextViews in the
 * toolbar a condensed Roboto font from the app assets, sets the missing-QR-code title and puts a
 * FragQrCodeNotice into the container. AnalyticsTracker gets the window name once on create and an
 * end-of-load call on every resume.
 */
package quamelio.terminal.qr_notices

import android.graphics.Typeface
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentTransaction
import fxopen.mobile.trader.R
import quamelio.terminal.analytics.AnalyticsTracker
import quamelio.terminal.app.PinableActivity

class QRNotices : PinableActivity() {

    private var frag: FragQrCodeNotice? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val className = javaClass.simpleName
        AnalyticsTracker.sendWindowNameActivity(className, false)
        setContentView(R.layout.container_toolbar)
        val appToolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(appToolbar)
        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
        appToolbar.setNavigationIcon(R.drawable.ic_back)
        appToolbar.setNavigationOnClickListener { onBackPressed() }

        // Only direct children of the toolbar are checked. Each TextView among them gets its own
        // Typeface built from the asset, and children of any other type keep their font.
        for (i in 0 until appToolbar.childCount) {
            val child = appToolbar.getChildAt(i)
            if (child is TextView) {
                child.typeface = Typeface.createFromAsset(assets, "font/RobotoCondensedRegular.ttf")
            }
        }

        // The fragment is kept in frag, but it is only used in the transaction below.
        frag = FragQrCodeNotice()

        setTitle(R.string.ui_cant_find_qr_code)
        val sfm = supportFragmentManager
        val ta = sfm.beginTransaction().apply {
            replace(R.id.container, frag!!)
            setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        }
        ta.commit()
    }

    override fun onResume() {
        super.onResume()
        val className = javaClass.simpleName
        AnalyticsTracker.endLoadActivity(className)
    }
}
