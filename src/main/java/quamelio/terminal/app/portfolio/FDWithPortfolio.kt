/*
 * Keeps a signed sort key for portfolio lists and turns it into menu icons. The absolute value
 * picks the sorted column and the sign picks the direction: a positive key shows the up icon and a
 * negative key the down icon. Subclasses supply the starting key, and changeSort must run before
 * the update methods so the icons show the new state.
 */
package quamelio.terminal.app.portfolio

import android.view.Menu
import android.view.MenuItem

import fxopen.mobile.trader.R

import kotlin.math.abs

import quamelio.terminal.common.provider.type.FragmentData
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.connection.ConnectionObject

abstract class FDWithPortfolio(connection:ConnectionObject?) : FragmentData(connection) {

    val commonData: FDPortfolio? = connection?.dataProvider?.getData(FragmentType.FRAG_PORTFOLIO) as FDPortfolio?

    protected abstract val initSort : Int
    var sort = initSort
        private set

    fun changeSort(typeSort: Int) {
        // Picking the same column flips the sign, so sort 3 then changeSort(3) gives -3. Picking
        // another column, as in changeSort(5), gives 5. A key of 0 cannot flip.
        sort = if (abs(sort) == typeSort) sort * -1 else typeSort
    }

    fun updateItem(menu: Menu?, typeSort: Int, idItem: Int) {
        if (menu == null) return
        val item = menu.findItem(idItem) ?: return
        if (abs(sort) == typeSort) {
            item.setIcon(if (sort == typeSort) R.drawable.ic_sort_up else R.drawable.ic_sort_down)
        }
        else {
            item.setIcon(null)
        }
    }

    /**
     * Applies the same icon rule as updateItem to the item for idItem.
     */
    fun updateOrderId(menu: Menu?, typeSort: Int, idItem: Int) {
        if (menu == null) return
        val item = menu.findItem(idItem) ?: return
        if (abs(sort) == typeSort) {
            item.setIcon(if (sort == typeSort) R.drawable.ic_sort_up else R.drawable.ic_sort_down)
        }
        else {
            item.setIcon(null)
        }
    }
}
