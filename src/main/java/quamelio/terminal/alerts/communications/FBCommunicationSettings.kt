package quamelio.terminal.alerts.communications

import android.os.Bundle

import quamelio.terminal.alerts.communications.tabs.PagerAdapter
import quamelio.terminal.common.provider.type.WindowBinder

/**
 * Binder for the communication settings screen. init attaches a tab pager to the fragment's
 * ViewPager and links the TabLayout to it. update does nothing.
 */
class FBCommunicationSettings(fragment: FragCommunicationsAlertSetting) : WindowBinder<FragCommunicationsAlertSetting, FDCommunicationSettings> ( fragment ) {
    override fun init(savedInstanceState: Bundle?) {

        // The double-bang asserts throw if the fragment has not yet bound these views.
        fragment.viewPager!!.run {

            // Uses the child fragment manager, so the tab pages are nested inside this fragment.
            adapter = PagerAdapter( fragment.childFragmentManager )

            fragment.tabLayout!!.setupWithViewPager(fragment.viewPager)
        }
    }

    override fun update() {

    }
}
