/*
 * Supplies two balance pages to a ViewPager. Page 0 is the balance fragment; page 1 is a pie or
 * line chart fragment, chosen by FxAppHelper whenever the item is created. Saving no state and
 * returning POSITION_NONE makes notifyDataSetChanged rebuild the pages rather than keep them.
 */
package quamelio.terminal.app.balance

import android.os.Parcelable

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import quamelio.terminal.common.provider.FragmentProvider
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal.common.provider.type.FragmentType

class BalancePagerAdapter(val fm: FragmentManager): FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount() = 2

    override fun getItem(position: Int): Fragment = when(position) {
        0 -> FragmentProvider.getFragment(FragmentType.FRAG_BALANCE)
        else -> if(FxAppHelper.isBalancePieChart()) FragmentProvider.getFragment(FragmentType.FRAG_BALANCE_CHART) else FragmentProvider.getFragment(FragmentType.FRAG_BALANCE_CHART_LINE)
    }

    override fun saveState(): Parcelable? = null
    override fun getItemPosition(obj: Any): Int = POSITION_NONE
    fun getFM() = fm


}
