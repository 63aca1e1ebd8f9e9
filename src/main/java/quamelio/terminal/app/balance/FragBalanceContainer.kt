/*
 * Balance container fragment that holds a two-page ViewPager. initHolder must set pager before
 * onViewCreatedEx runs, because registering the listener uses pager!!. Each page selection writes
 * the index into fData, which FBBalanceContainer reads to restore the position. The selected page
 * fragment's binder is then asked to update. Starting the fragment clears its notification
 * counter.
 */
package quamelio.terminal.app.balance

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import fxopen.mobile.trader.R

import quamelio.terminal.app.balance.info.FDBalance
import quamelio.terminal.common.TTFragment
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal5.manager.TTNotificationManager

class FragBalanceContainer: TTFragment<FDBalance, FBBalanceContainer>() {

    var pager: ViewPager? = null

    override val fragmentType get() = FragmentType.FRAG_BALANCE_CONTAINER

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = inflater.inflate(R.layout.balance_container, container, false)
    
    override fun onViewCreatedEx(view: View, savedInstanceState: Bundle?) {
        super.onViewCreatedEx(view, savedInstanceState)
        pager!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(page: Int) {
                fData.page = page
                // instantiateItem returns the page's existing fragment when there is one. Any
                // exception is swallowed, for example when the page is not a TTFragment, so a page
                // change cannot throw from here.
                try { (pager!!.adapter!!.instantiateItem(pager!!, page) as TTFragment<*, *>).fBinder.update() } catch (e: Exception) { }
            }
            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) { }
            override fun onPageScrollStateChanged(p0: Int) { }
        })
    }

    override fun initHolder(view: View) {
        pager = view.findViewById(R.id.pager)
    }

    override fun createBinder(): FBBalanceContainer {
        return FBBalanceContainer(this)
    }

    override fun onStart() {
        super.onStart()
        TTNotificationManager.clearEventCounter(FragmentType.FRAG_BALANCE_CONTAINER)
    }

    override fun hasOptionsMenuCompat(): Boolean {
        return false
    }
}
