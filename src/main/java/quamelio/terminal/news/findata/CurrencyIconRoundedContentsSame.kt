/*
 * Reports two items as having equal contents exactly when old equals new.
 */
package quamelio.terminal.news.findata

object CurrencyIconRoundedContentsSame: Function2<Any, Any, Boolean> {
    override fun invoke(old: Any, new: Any): Boolean {
        return old == new
    }
}
