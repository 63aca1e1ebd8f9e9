/*
 * Shows the about screen: a tab strip over a ViewPager, plus menu, agreement, rate and download
 * entries, an app-version label and a new-version button. initHolder looks up each view by id into
 * a nullable field, and onViewCreatedEx attaches click and page listeners to whichever views were
 * found. Tab taps move the pager, and page changes move the tab indicator and record the page in
 * fData.selectedTab, so the two stay in step. The action bar is hidden while the fragment is
 * resumed unless a subclass turns needUpdateToolbar off.
 */
package quamelio.terminal.app.about

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager

import fxopen.mobile.trader.R

import kotlinx.coroutines.runBlocking

import quamelio.terminal.app.TTerminal
import quamelio.terminal.app.rate.RateUsManager
import quamelio.terminal.common.TTFragment
import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager
import quamelio.terminal.common.provider.VersionManager
import quamelio.terminal.common.provider.WhatsNew
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.common.ui.TabsView
import quamelio.terminal.common.utility.ActivityUtils
import quamelio.terminal5.helper.logAnalyticsSelect
import quamelio.terminal5.helper.setOnSafeClickListener

open class FragAbout : TTFragment<FDAbout, FBAbout>() {

    internal var tabs: TabsView? = null
    internal var version: TextView? = null
    internal var newVersion: Button? = null
    private var subAgr: View? = null
    private var subRate: View? = null
    private var subCloud: View? = null
    internal var pager: ViewPager? = null
    private var subMenu: View? = null
    /**
     * Parser for the what's-new content, used only when VersionManager reports a bad version.
     */
    private val whatsNew = WhatsNew()

    fun getNewVersion(): Button? = newVersion

    fun setNewVersion(newVersion: Button?) {
        this.newVersion = newVersion
    }

    fun getTabs(): TabsView? = tabs

    fun setTabs(tabs: TabsView?) {
        this.tabs = tabs
    }

    fun getVersion(): TextView? = version

    fun setVersion(version: TextView?) {
        this.version = version
    }

    fun getPager(): ViewPager? = pager

    fun setPager(pager: ViewPager?) {
        this.pager = pager
    }

    override val fragmentType: FragmentType get() = FragmentType.FRAG_ABOUT

    override fun createBinder(): FBAbout = FBAbout(this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.about, container, false)
    }

    override fun onViewCreatedEx(view: View, savedInstanceState: Bundle?) {
        super.onViewCreatedEx(view, savedInstanceState)
        // The agreement, rate and download entries get their listeners only inside this block, so
        // they stay without click handling when the layout has no subMenu view.
        subMenu?.let {
            it.setOnSafeClickListener {
                TTerminal.instance?.openMenu()
            }

            subAgr?.apply {
                setOnSafeClickListener {
                    logAnalyticsSelect("about_login_menu_agreement")
                    ActivityUtils.openAgreement(this@FragAbout.context)
                }
            }

            subRate?.apply {
                setOnSafeClickListener {
                    logAnalyticsSelect("about_login_menu_rate")
                    RateUsManager.startRateDialog(connection, TTerminal.instance as AppCompatActivity, false)
                }
            }

            subCloud?.apply {
                setOnSafeClickListener {
                    logAnalyticsSelect("about_login_menu_download")
                    VersionManager.showAlert()
                }
            }

	        // The null check on isBadVersionOrNull runs first and short-circuits, so
	        // isBadVersion() is only consulted once that value is non-null; otherwise the download
	        // entry stays hidden.
	        subCloud?.visibility = if (VersionManager.isBadVersionOrNull != null && VersionManager.isBadVersion()) View.VISIBLE else View.GONE
        }
        // Called on every view creation, outside the subMenu block, so it runs even when subMenu
        // was not found.
        RateUsManager.showRate(connection)

        // The listener receives the tapped tab index and scrolls the pager there with animation;
        // onPageSelected then echoes the index back to the tab strip.
        tabs?.setListener {
            pager!!.setCurrentItem(it, true)
        }

        newVersion?.apply {
            setOnSafeClickListener {
                logAnalyticsSelect("about_login_download")
                VersionManager.showAlert()
            }
        }

        pager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                tabs?.setSelectedInd(position)
		        // Page 0 is logged as application and any other page as broker; for example,
		        // position 1 logs broker.
		        logAnalyticsSelect("about_login_tab", if (position == 0) "application" else "broker")
                // Kept in the fragment data rather than in a field of this fragment.
                fData.selectedTab = position
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })

        // For a bad version the what's-new flag is raised and the content parsed; runBlocking
        // waits for the suspend call, so onViewCreatedEx does not return until parsing ends.
        if(VersionManager.isBadVersion()) {
            GlobalPreferenceManager.needsShowWhatsNew.value = true
            runBlocking {
                whatsNew.parseUrlWhatNew(null)
            }
        }
    }

    /**
     * Any id missing from the inflated layout leaves its field null, and the null-safe calls in
     * onViewCreatedEx then skip that view.
     */
    override fun initHolder(view: View) {
        tabs = view.findViewById(R.id.tabsSub)
        pager = view.findViewById(R.id.viewpager)
        subMenu = view.findViewById(R.id.subMenu)
        subAgr = view.findViewById(R.id.subAgr)
        subRate = view.findViewById(R.id.subRate)
        subCloud = view.findViewById(R.id.subCloud)
        version = view.findViewById(R.id.app_version)
        newVersion = view.findViewById(R.id.newVersionButton)
    }

    /**
     * Hides the action bar while this fragment is in the foreground; onPause shows it again, so
     * both overrides must stay under the same needUpdateToolbar check.
     */
    override fun onResume() {
        super.onResume()
        if(needUpdateToolbar()) {
            windowActivity?.supportActionBar?.hide()
        }
    }

    override fun onPause() {
        super.onPause()
        if(needUpdateToolbar()) {
            windowActivity?.supportActionBar?.show()
        }
    }

    /**
     * Subclasses return false to leave the action bar untouched, as FragAboutTablet does.
     */
    open fun needUpdateToolbar(): Boolean {
        return true;
    }

	/**
	 * No options menu here; FragAboutTablet overrides this to true.
	 */
	override fun hasOptionsMenuCompat(): Boolean = false
}
