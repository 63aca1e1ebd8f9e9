/*
 * Treats two items as the same item whenever old equals new.
 */
package quamelio.terminal.news.findata

object CurrencyIconRoundedItemsSame: Function2<Any, Any, Boolean> {
    override fun invoke(old: Any, new: Any): Boolean {
        return old == new
    }
}
