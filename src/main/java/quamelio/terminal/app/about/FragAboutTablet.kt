/*
 * Tablet variant of the about screen that moves the agreement, rate and download actions into an
 * options menu and opens agreement and rating content in a separate right-hand fragment. It
 * inherits FragAbout's view setup and listeners but keeps the action bar visible. Menu picks
 * replace the child fragment held in FDAboutRight and then activate FRAG_ABOUT_RIGHT, and each
 * rating outcome closes that section again.
 */
package quamelio.terminal.app.about

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import fxopen.mobile.trader.R

import quamelio.terminal.app.about.right.FDAboutRight
import quamelio.terminal.app.about.right.FragAuthAgreement
import quamelio.terminal.app.rate.RateFragment
import quamelio.terminal.app.rate.RateUsManager
import quamelio.terminal.common.kotlin.SafeClickListener
import quamelio.terminal.common.provider.FragmentProvider
import quamelio.terminal.common.provider.VersionManager
import quamelio.terminal.common.provider.type.FragmentType

class FragAboutTablet : FragAbout() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Any FragAbout view id absent from this layout leaves its field null, and the inherited
        // null-safe setup skips it.
        return inflater.inflate(R.layout.splash_frag, container, false);
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        val inf = inflater
        inf.inflate(R.menu.about, menu)
        super.onCreateOptionsMenu(menu, inf)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // Same condition as the phone download entry: visible only when isBadVersionOrNull is
        // non-null and isBadVersion() is true.
        menu.findItem(R.id.cloud).isVisible = VersionManager.isBadVersionOrNull != null && VersionManager.isBadVersion()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The base result is computed first and returned unchanged; the menu actions run only when
        // isSafeClick() allows it and are otherwise dropped.
        val ret = super.onOptionsItemSelected(item)
        if (SafeClickListener.isSafeClick()) {
            when (item.itemId) {
                R.id.rate -> openRate()
                R.id.agreement -> openAgreement()
                R.id.cloud -> VersionManager.showAlert()
            }
        }
        return ret
    }

    override fun hasOptionsMenuCompat(): Boolean = true

    override fun needUpdateToolbar(): Boolean = false

    private fun openRate() {
        val rateFragment = RateFragment()
        val connection = connection!!
        val listener = RateUsManager.getListener(activity, connection)
        // Each outcome is forwarded to the RateUsManager listener before the right section closes,
        // so the manager receives the result first.
        rateFragment.setListener(object : RateFragment.RateResultListener {
            override fun yes(stars: Int) {
                listener.yes(stars)
                closeRightSection()
            }

            override fun no() {
                listener.no()
                closeRightSection()
            }

            override fun later() {
                listener.later()
                closeRightSection()
            }
        }, false)
        // Clears any fragment registered for the right pane, stores the rating fragment as the
        // pane's content in FDAboutRight, then activates the pane.
        FragmentProvider.removeFragment(FragmentType.FRAG_ABOUT_RIGHT)
        (connection.getData(FragmentType.FRAG_ABOUT_RIGHT) as FDAboutRight).fragment = rateFragment
        activateFragment(FragmentType.FRAG_ABOUT_RIGHT, false)
    }

    /**
     * Same remove, store and activate sequence as openRate, with a new FragAuthAgreement as the
     * content.
     */
    private fun openAgreement() {
        FragmentProvider.removeFragment(FragmentType.FRAG_ABOUT_RIGHT)
        (connection!!.getData(FragmentType.FRAG_ABOUT_RIGHT) as FDAboutRight).fragment = FragAuthAgreement()
        activateFragment(FragmentType.FRAG_ABOUT_RIGHT, false)
    }
}
