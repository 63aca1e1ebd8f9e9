/*
 * Activity that shows the QR reader screen. It sets up a toolbar with a back arrow, then places
 * FragQrReader into the container of its layout. It reports when the screen opens and when loading
 * ends to AnalyticsTracker.
 */
package quamelio.terminal.qr

import android.graphics.Typeface
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentTransaction
import fxopen.mobile.trader.R
import quamelio.terminal.analytics.AnalyticsTracker
import quamelio.terminal.app.PinableActivity

class QRReader: PinableActivity()
{
    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        // Paired with endLoadActivity in onResume, using the same class name.
        AnalyticsTracker.sendWindowNameActivity(javaClass.simpleName, false)
        setContentView(R.layout.container_toolbar)

        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        toolbar.setNavigationIcon(R.drawable.ic_back)
        toolbar.setNavigationOnClickListener { onBackPressed() }

        // The toolbar's first child is cast to a TextView and given the bundled condensed font.
        if(toolbar.childCount > 0) (toolbar.getChildAt(0) as TextView).setTypeface(Typeface.createFromAsset(assets, "font/RobotoCondensedRegular.ttf"))

        supportFragmentManager.beginTransaction().apply {
            // replace, not add, so a recreated activity holds one reader fragment instead of
            // stacking another.
            replace(R.id.container, FragQrReader())
            setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            commit()
        }

        setTitle(R.string.app_qr_reader)
    }

    override fun onResume()
    {
        super.onResume()
        AnalyticsTracker.endLoadActivity(javaClass.simpleName)
    }

    override fun onPause()
    {
        super.onPause()
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean
    {
        return super.onPrepareOptionsMenu(menu)
    }

     override fun onOptionsItemSelected(item: MenuItem): Boolean
    {
        when (item.itemId)
        {
            // The Up arrow acts like Back. Other items return false, so they are left unhandled.
            android.R.id.home ->
            {
                onBackPressed()
                return true
            }
        }
        return false
    }
}
