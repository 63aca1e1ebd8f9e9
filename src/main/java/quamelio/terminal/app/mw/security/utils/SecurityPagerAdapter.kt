/*
 * FragmentPagerAdapter holding TabSymbolsSecurity pages alongside a title list at the same
 * indices. It passes the search filter, the reverse-search flag and the chip visibility to every
 * page. It also keeps the latest value of each, so addFrag gives a page added later the same
 * settings. As UpdateStates, it relays updateData to all pages. Saved instance state covers only
 * the first page's symbol properties.
 */
package quamelio.terminal.app.mw.security.utils

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import java.io.Serializable
import quamelio.terminal.app.mw.security.TabSymbolsSecurity
import quamelio.terminal.app.mw.security.utils.ChipsAdapter.Chip
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal5.tts.data.symbols.SymProp

class SecurityPagerAdapter(manager: FragmentManager) : FragmentPagerAdapter(manager), UpdateStates {

    private var revers = false
    private val mFragmentList = ArrayList<TabSymbolsSecurity>()
    val mFragmentTitleList = ArrayList<String>()
    private var filter = ""
    private var type = ArrayList<Chip>()

    override fun getItem(position: Int): Fragment = mFragmentList[position]
    fun getTab(position: Int) = mFragmentList[position]
    /**
     * The id comes from the fragment's hash code, so a different fragment at the same position
     * gets a different id.
     */
    override fun getItemId(position: Int) = mFragmentList[position].hashCode().toLong()
    override fun getCount() = mFragmentList.size

    /**
     * The page and its title are appended together so their indices stay aligned.
     */
    fun addFrag(fragment: TabSymbolsSecurity, title: String) {
        mFragmentList.add(fragment)
        fragment.updateVisibility(type)
        fragment.applyFilter(filter)
        fragment.isReversibleSearch = revers
        mFragmentTitleList.add(title)
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return mFragmentTitleList[position]
    }

    /**
     * The cached filter, chips and reverse flag are kept, so pages added after a clear get the
     * previous settings.
     */
    fun clear() {
        mFragmentList.clear()
        mFragmentTitleList.clear()
    }

    fun filter(filter: String) {
        this.filter = filter
        mFragmentList.forEach {
            it.applyFilter(filter)
        }
    }

    fun revers(revers: Boolean) {
        this.revers = revers
        mFragmentList.forEach {
            it.isReversibleSearch = revers
        }
    }

    override fun updateData() {
        mFragmentList.forEach {
            it.updateData()
        }
    }

    override fun updateVisibility(chips: ArrayList<Chip>) {
        this.type = chips
        mFragmentList.forEach {
            it.updateVisibility(type)
        }
    }

    /**
     * POSITION_NONE makes the pager rebuild every page whenever the data set is reported as
     * changed.
     */
    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }

    fun onSaveInstanceState(outState: Bundle) {
        // Needs at least one page. The first page's list is stored under the key "data".
        outState.putSerializable("data", mFragmentList[0].symbolsPropertiesList as Serializable)
    }

    fun onLoadInstanceState(savedInstanceState: Bundle) {
        // A missing key yields null, and the first page is then left unchanged.
        val data = savedInstanceState.getSerializable("data") as ArrayList<SymProp>?

        if (data != null) mFragmentList[0].updateVisibilityData(data)

    }

    /**
     * Pages and titles go through the same helper so they remain aligned after any reordering.
     */
    fun reversIfNeed() {
        FxAppHelper.modifyViewPagerListForRTL(mFragmentList)
        FxAppHelper.modifyViewPagerListForRTL(mFragmentTitleList)
    }

}
