/*
 * Returns true for any GroupItemsModel, since the star-projected check ignores the type argument.
 */
package quamelio.terminal.news.findata

import quamelio.terminal.news.findata.data.GroupItemsModel

object GroupSplitsMatcher: Function1<Any, Boolean> {
    override fun invoke(it: Any): Boolean {
        return it is GroupItemsModel<*>
    }
}
