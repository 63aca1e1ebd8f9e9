/*
 * Accepts an item only when it is a CurrencyIconModel, and returns false for any other type.
 */
package quamelio.terminal.news.findata

import quamelio.terminal.news.findata.data.CurrencyIconModel

object CurrencyIconRoundedMatcher: Function1<Any, Boolean> {
    override fun invoke(it: Any): Boolean {
        return it is CurrencyIconModel
    }
}
