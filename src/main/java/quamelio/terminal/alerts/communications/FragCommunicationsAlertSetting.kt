/*
 * Tabbed screen for alert communication settings. It inflates the layout and stores the tab and
 * pager views in initHolder. The binder made by createBinder then uses those views to set up the
 * pages. While the screen is resumed, the activity is held in portrait. On pause, the activity
 * goes back to full sensor rotation.
 */
package quamelio.terminal.alerts.communications

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout

import fxopen.mobile.trader.R

import quamelio.terminal.common.TTFragment
import quamelio.terminal.common.provider.type.FragmentType

class FragCommunicationsAlertSetting : TTFragment<FDCommunicationSettings, FBCommunicationSettings> () {

    override val fragmentType = FragmentType.FRAG_COMMUNICATION_SETTINGS

    var tabLayout: TabLayout? = null
    var viewPager: ViewPager? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // The view is not attached to container here, because the fragment manager attaches it.
        return inflater.inflate(R.layout.alert_communication_settings, container, false)
    }

    override fun createBinder(): FBCommunicationSettings {

        return FBCommunicationSettings(this)
    }

    override fun initHolder(v: View) {
        tabLayout = v.findViewById<View>(R.id.tl_tabs) as TabLayout
        viewPager = v.findViewById<View>(R.id.view_pager) as ViewPager
    }

    override fun onResume() {
        super.onResume()
        // Locks the host activity to portrait, either way up, for as long as this screen is in
        // front.
        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
    }

    override fun onPause() {
        super.onPause()
        // Sets full sensor orientation on pause, whatever orientation the activity used before
        // this screen.
        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
    }
}
