/*
 * Accepts every GroupItemsModel, whatever its type argument, and returns false for other item
 * types.
 */
package quamelio.terminal.news.findata

import quamelio.terminal.news.findata.data.GroupItemsModel

object GroupRecentEarningsMatcher: Function1<Any, Boolean> {
    override fun invoke(it: Any): Boolean {
        return it is GroupItemsModel<*>
    }
}
