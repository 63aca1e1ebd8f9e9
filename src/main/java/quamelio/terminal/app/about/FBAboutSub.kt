/*
 * A variant binder for the About screen that builds the same pager but rebuilds its tab strip on
 * every update rather than in init. It tracks whether the tabs have been shown once. The first
 * pass opens the application tab, and later passes restore the stored selection. It also defines
 * the tab enum, whose ids follow the order in which the pages are added.
 */
package quamelio.terminal.app.about

import android.os.Bundle
import androidx.fragment.app.Fragment
import fxopen.mobile.trader.R
import quamelio.terminal.common.provider.FragmentProvider
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.common.provider.type.WindowBinder
import quamelio.terminal.common.ui.TabsView.TabsViewItem

class FBAboutSub(fragment: FragAboutSub) : WindowBinder<FragAboutSub, FDAbout>(fragment) {

    /**
     * Stays false until the first tab setup, which opens the application tab whatever fData holds.
     */
    private var tabsShown = false

    override fun update() {
        initTabsViews()
    }

    private fun initTabsViews() {
        val tabsSide = ArrayList<TabsViewItem>()
        tabsSide.run {
            add(AvailableTabs.APPLICATION_TAB)
            add(AvailableTabs.BROKER_TAB)
            add(AvailableTabs.RELEASE_NOTES_TAB)
        }
        FxAppHelper.modifyViewPagerListForRTL(tabsSide)

        fData ?: return
        fragment.tabs ?: return

        fragment.tabs?.run {
            // Because of getOrNull, an out-of-range stored index, such as 5 with three tabs, falls
            // back to the application tab. The resulting position is then read from pos and stored
            // before the pager is moved.
            val selected = if (tabsShown) tabsSide.getOrNull(fData!!.selectedTab) else null
            initText(tabsSide, (selected ?: AvailableTabs.APPLICATION_TAB).tabTitle)
            tabsShown = true
            fData!!.selectedTab = pos
            fragment.pager!!.currentItem = fData!!.selectedTab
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
    }

    enum class AvailableTabs constructor(override var tabId: Int, override var tabTitleResId: Int) : TabsViewItem {
        APPLICATION_TAB(0, R.string.ui_filter_application),
        BROKER_TAB(1, R.string.ui_broker),
        RELEASE_NOTES_TAB(2, R.string.ui_release_notes)
    }

}
