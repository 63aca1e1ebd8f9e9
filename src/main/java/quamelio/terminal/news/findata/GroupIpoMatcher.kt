/*
 * Returns true for every GroupItemsModel, whatever its type argument, and false for anything else.
 */
package quamelio.terminal.news.findata

import quamelio.terminal.news.findata.data.GroupItemsModel

object GroupIpoMatcher: Function1<Any, Boolean> {
    override fun invoke(it: Any): Boolean {
        return it is GroupItemsModel<*>
    }
}
