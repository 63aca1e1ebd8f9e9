/*
 * Selects list items that are ModelOTA rows, so only they take the OTA row layout.
 */
package quamelio.terminal.app.portfolio.strategies

private object OtaItemPredicate : (Any) -> Boolean {
    override fun invoke(item: Any): Boolean {
        return item is ModelOTA
    }
}
