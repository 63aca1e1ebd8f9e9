/*
 * Feeds a caller-built list of fragments to a view pager as its pages, and gives every page a
 * blank title.
 */
package quamelio.terminal.app.about

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class AboutPagerAdapter(fm: FragmentManager, private val fragments: ArrayList<Fragment>) : FragmentPagerAdapter(fm) {
    override fun getItem(position: Int) = fragments[position]
    override fun getItemId(position: Int) = fragments[position].hashCode().toLong()
    override fun getCount() = fragments.size
    override fun getPageTitle(position: Int) = ""
    /**
     * POSITION_NONE marks every page as moved, so each data refresh rebuilds them.
     */
    override fun getItemPosition(`object`: Any) = POSITION_NONE
}
