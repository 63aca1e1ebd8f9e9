/*
 * Binds the three-tab About screen. init builds the pager from the application, broker and
 * release-notes fragments, shows the app version, then sets up the tab strip. update only
 * refreshes the new-version button. The fragment list and the tab list go through the same RTL
 * reordering, so pages and tabs stay in matching order. The selected tab index is read from the
 * shared FDAbout data.
 */
package quamelio.terminal.app.about

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import quamelio.terminal.app.about.FBAboutSub.AvailableTabs
import quamelio.terminal.common.provider.FragmentProvider
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal.common.provider.VersionManager
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.common.provider.type.WindowBinder
import quamelio.terminal.common.ui.TabsView.TabsViewItem

class FBAbout(fragment: FragAbout) : WindowBinder<FragAbout, FDAbout>(fragment) {

    override fun update() {
        updateVersionButton()
    }

    private fun initTabsViews() {
        val tabsSide = ArrayList<TabsViewItem>()
        tabsSide.run {
            add(AvailableTabs.APPLICATION_TAB)
            add(AvailableTabs.BROKER_TAB)
            add(AvailableTabs.RELEASE_NOTES_TAB)
        }
        FxAppHelper.modifyViewPagerListForRTL(tabsSide)

        // Tabs are set up only when both the fragment data and the tab view exist; otherwise the
        // method returns without doing anything.
        fData ?: return
        fragment.tabs ?: return

        fragment.tabs?.run {
            initText(tabsSide, AvailableTabs.APPLICATION_TAB.tabTitle)
            // The pager and the tab strip are both moved to the stored tab index, so they show the
            // same page.
            fragment.pager!!.currentItem = fData!!.selectedTab
            setSelectedInd(fData!!.selectedTab)
        }
    }

    override fun init(savedInstanceState: Bundle?) {

        fragment.pager?.let {
            val fragments: ArrayList<Fragment> = ArrayList()
            fragments.add(FragmentProvider.getFragment(FragmentType.FRAG_ABOUT_APP))
            fragments.add(FragmentProvider.getFragment(FragmentType.FRAG_ABOUT_BROKER))
            fragments.add(FragmentProvider.getFragment(FragmentType.FRAG_RELEASE_NOTES))
            FxAppHelper.modifyViewPagerListForRTL(fragments)
            it.adapter = AboutPagerAdapter(fragment.getChildFragmentManager(), fragments)
        }

        fragment.version?.let {
            it.text = FxAppHelper.getAppVersion()
        }

        initTabsViews()
    }

    private fun updateVersionButton() {
        // The button is visible only when VersionManager reports the installed version as bad.
        fragment.newVersion?.visibility = if (VersionManager.isBadVersion()) View.VISIBLE else View.GONE
        fragment.newVersion?.text = VersionManager.versionButtonText
    }

}
