/*
 * Groups items under one date, with an open flag that can be changed.
 */
package quamelio.terminal.news.findata.data

import java.util.Date

import quamelio.terminal.news.findata.common.Filtered

data class GroupItemsModel<T>(
    val date: Date,
    var isOpen: Boolean = true,
    val listItems: MutableList<T>,
    val itemsTypeName: String = listItems.first().getItemsType(),
) : Filtered {
    override fun isFilter(string: String): Boolean = listItems.isNotEmpty()
}
