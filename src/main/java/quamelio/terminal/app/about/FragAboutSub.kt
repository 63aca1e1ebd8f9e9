/*
 * Shows the compact about layout with a tab strip and ViewPager kept in step both ways, without
 * the menu, rate or version controls. Tab taps scroll the pager, page changes update the indicator
 * and fData.selectedTab, and onResume re-applies the pager's current page to the indicator.
 */
package quamelio.terminal.app.about

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.ViewPager

import fxopen.mobile.trader.R

import quamelio.terminal.common.TTFragment
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.common.ui.TabsView

class FragAboutSub : TTFragment<FDAbout, FBAboutSub>() {

    internal var tabs: TabsView? = null
    internal var pager: ViewPager? = null

    fun getTabs(): TabsView? = tabs

    fun setTabs(tabs: TabsView?) {
        this.tabs = tabs
    }

    fun getPager(): ViewPager? = pager

    fun setPager(pager: ViewPager?) {
        this.pager = pager
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.about_min, container, false)
    }

    override fun createBinder(): FBAboutSub = FBAboutSub(this)

    override fun onViewCreatedEx(view: View, savedInstanceState: Bundle?) {
        super.onViewCreatedEx(view, savedInstanceState)
        tabs?.setListener {
            pager?.setCurrentItem(it, true)
        }
        pager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                tabs?.setSelectedInd(position)
                // Uses the same FDAbout data type as FragAbout, so the selected tab is recorded
                // the same way.
                fData.selectedTab = position
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }

    override fun initHolder(view: View) {
        tabs = view.findViewById(R.id.tabsSub)
        pager = view.findViewById(R.id.viewpager)
    }

    override fun onResume() {
        super.onResume()
        // Re-applies the pager's page to the tab strip on each resume, for example pager on page 1
        // selects tab 1; skipped when either view was not found.
        if (pager != null && tabs != null) {
            tabs!!.setSelectedInd(pager!!.currentItem)
        }
    }

    override val fragmentType: FragmentType get() = FragmentType.FRAG_SUB_ABOUT

}
