/*
 * Returns true only for ExtendDividend items, and false for every other type.
 */
package quamelio.terminal.news.findata

import quamelio.terminal.data.type.ExtendDividend

object DividendMatcher: Function1<Any, Boolean> {
    override fun invoke(it: Any): Boolean {
        return it is ExtendDividend
    }
}
