/*
 * Pager adapter that stores fragments under integer slot keys in a sorted map and rebuilds a flat
 * page list from it. Callers add or remove slots and then rebuild, either through the update flag
 * or by calling updateAdapterList directly. Until they do, the pager keeps showing the old list.
 * Pages follow ascending key order, reversed for right-to-left locales, and helpers convert
 * between slot keys and pager indexes.
 */
package quamelio.terminal.app.trading.additional_zone

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import java.util.TreeMap

import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal5.helper.debugErr
import quamelio.terminal5.helper.debugInfo
import quamelio.terminal5.helper.isLocaleRTL
import quamelio.terminal5.helper.printStackTraceDebug

class AdditionalZoneAdapter(manager: FragmentManager) : FragmentPagerAdapter(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    /**
     * TreeMap iterates keys in ascending order; entries with null values are skipped when pages
     * are built.
     */
    private val sortedFragments = TreeMap<Int, Fragment?>() //Child Frags
    private val adapterList = ArrayList<Fragment>()     //Fragments

    fun updateAdapterList() {
        // Only this rebuild locks adapterList; the other methods read it without the lock.
        synchronized(adapterList) {
            adapterList.clear()

            for (item in sortedFragments) {
                val v = item.value
                if (v != null) {
                    if (isLocaleRTL()) {
                        // Inserting at the front reverses the order: slots 1, 3, 5 become pages 5,
                        // 3, 1.
                        adapterList.add(0, v)
                    } else {
                        adapterList.add(v)
                    }
                }
            }

            try {
                notifyDataSetChanged()
            } catch (e: Exception) {
                e.printStackTraceDebug()
            }
        }
    }

    override fun getItem(position: Int): Fragment {
        var pos = position
        if(pos >= count) {
            debugErr("position:$position >= count:$count")
            // Out-of-range positions wrap around: with 3 pages, position 4 maps to page 1.
            pos %= count
        }
        return adapterList[pos]
    }

    override fun getItemId(position: Int) =
            if (position < count) {
                // The id comes from the fragment's hashCode, so a fragment keeps its id when it
                // moves to another page.
                getItem(position).hashCode().toLong()
            } else
                -1L

    override fun getCount() = adapterList.size

    override fun getItemPosition(o: Any): Int {
        // Returns the fragment's index in the rebuilt list, which lets the pager follow a fragment
        // to its new page after notifyDataSetChanged.
        return if (o is Fragment) adapterList.indexOf(o) else -1
    }

    override fun getPageTitle(position: Int): CharSequence {
        var pos = position
        if(pos >= count) {
            debugErr("position:$position >= count:$count")
            pos %= count
        }
        // The page title is the fragment's class simple name.
        return adapterList[pos].javaClass.simpleName
    }

    fun clear(withUpdate: Boolean) {
        sortedFragments.clear()
        if (withUpdate) updateAdapterList()
    }

    fun remove(fragPos: Int, updateAdapterList: Boolean) {
        if (sortedFragments.containsKey(fragPos)) {
            sortedFragments.remove(fragPos)
            if (updateAdapterList) updateAdapterList()
        }
    }

    fun add(fragPos: Int, frag: Fragment, updateAdapterList: Boolean) {
        // A replaced fragment leaves the map at once but stays in the page list until the next
        // rebuild.
        if(sortedFragments.containsKey(fragPos))
            sortedFragments.remove(fragPos)
        sortedFragments[fragPos] = frag
        if (updateAdapterList)
            updateAdapterList()
    }

    fun reversIfNeed() {
        // Passes the current page list to the helper and notifies the pager, without rebuilding it
        // from the map.
        FxAppHelper.modifyViewPagerListForRTL(adapterList)
        notifyDataSetChanged()
    }

    fun getValidPagerIndex(fragPos: Int, ifErrorFragPos: Int): Int {
        // Falls back to the second slot, then to page 0: if slot 7 is absent and slot 2 sits on
        // page 1, the result is 1.
        var pagerIndex = getPagerIndexByFragmentPosition(fragPos)
        if (pagerIndex == -1)
            pagerIndex = getPagerIndexByFragmentPosition(ifErrorFragPos)
        if (pagerIndex == -1)
            pagerIndex = 0

        debugInfo("($fragPos, ==ifError:$ifErrorFragPos) --> $pagerIndex")
        return pagerIndex
    }

    private fun getPagerIndexByFragmentPosition(fragPos: Int): Int {
        return if (sortedFragments.containsKey(fragPos))
            // indexOf gives -1 when the slot's fragment is not in the page list yet, for example
            // before the next rebuild.
            adapterList.indexOf(sortedFragments[fragPos])
        else
            -1
    }

    fun getFragmentPositionByPagerIndex(pagerIndex: Int): Int {
        val frag = getItem(pagerIndex)
        // Scans slots in key order and returns the first key whose fragment equals the page at
        // that index, which getItem may have wrapped; returns 0 if none matches.
        sortedFragments.forEach { entry ->
            if (entry.value == frag)
                return entry.key
        }
        return 0
    }

    /**
     * containsValue compares with equals across all entries, so the cost grows with the number of
     * slots.
     */
    fun hasFragment(frag: Fragment?): Boolean = if(frag != null) sortedFragments.containsValue(frag) else false

    override fun toString() = "==fragments.size: ${sortedFragments.size} ==adapter.size: ${adapterList.size}"
}
