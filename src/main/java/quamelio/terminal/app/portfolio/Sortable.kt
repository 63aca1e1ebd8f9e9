/*
 * Contract for list binders that sort rows: menu items change the sort, getCompare orders two
 * reports, and new rows are inserted in sorted position.
 */
package quamelio.terminal.app.portfolio

import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem

interface Sortable<F, T, D> {
    fun changeSort(itemId: Int) : Boolean
    fun onOptionsSortItemSelected(item: MenuItem) :Boolean
    fun onCreateSortOptionsMenu(menu: Menu, inflater: MenuInflater)

    fun getCompare(report1: T, report2: T) : Int
    fun insertRowSort(listTable: F, newRep: T, rowData: D)
    fun updateBySort(isRecreateTabs : Boolean)
}
