/*
 * Two-screen quote settings where any symbol counts as shown only on screen 1 when not empty.
 */
package quamelio.terminal.widget.manager.settings

class QuotesListSettings(widgetId: Int) : QuoteSettings(widgetId) {

    override fun isShowSymbol(symbolID: String): Boolean {
        return !isEmpty && position == 1
    }

    override val screenCount: Int
        get() = 2
}
