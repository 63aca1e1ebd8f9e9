/*
 * Accepts any GroupItemsModel whatever its type argument, because the check is star-projected.
 */
package quamelio.terminal.news.findata

import quamelio.terminal.news.findata.data.GroupItemsModel

object GroupDividendMatcher: Function1<Any, Boolean> {
    override fun invoke(it: Any): Boolean {
        return it is GroupItemsModel<*>
    }
}
