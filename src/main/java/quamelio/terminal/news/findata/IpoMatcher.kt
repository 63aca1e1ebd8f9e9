/*
 * Returns true only for Ipo items, and false for every other type.
 */
package quamelio.terminal.news.findata

import quamelio.terminal.news.findata.data.Ipo

object IpoMatcher: Function1<Any, Boolean> {
    override fun invoke(it: Any): Boolean {
        return it is Ipo
    }
}
