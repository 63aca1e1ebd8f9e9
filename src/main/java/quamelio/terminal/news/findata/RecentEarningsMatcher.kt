/*
 * Returns true only for RecentEarnings items, and false for any other type.
 */
package quamelio.terminal.news.findata

import quamelio.terminal.news.findata.data.RecentEarnings

object RecentEarningsMatcher: Function1<Any, Boolean> {
    override fun invoke(it: Any): Boolean {
        return it is RecentEarnings
    }
}
