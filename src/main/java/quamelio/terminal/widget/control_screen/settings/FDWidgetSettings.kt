/*
 * Holds the settings object for one widget being configured and tags it with a type code set by
 * whichever constructor ran.
 */
package quamelio.terminal.widget.control_screen.settings

import quamelio.terminal.common.provider.type.FragmentData
import quamelio.terminal.widget.manager.settings.BalanceSettings
import quamelio.terminal.widget.manager.settings.QuoteSettings
import quamelio.terminal.widget.manager.settings.QuotesListSettings
import quamelio.terminal.widget.manager.settings.WidgetSettings

class FDWidgetSettings : FragmentData {

    // 1 = quote, 2 = balance, 3 = quotes list
    var type = 0
    var quoteSettings: QuoteSettings? = null
    var quotesListSettings: QuotesListSettings? = null
    var balanceSettings: BalanceSettings? = null

    /**
     * This is the only constructor that accepts null, so type can be 1 while quoteSettings is
     * null.
     */
    constructor(settings: QuoteSettings?) : super(null) {
        this.quoteSettings = settings
        type = 1
    }

    constructor(settings: QuotesListSettings) : super(null) {
        this.quotesListSettings = settings
        type = 3
    }

    constructor(settings: BalanceSettings) : super(null) {
        this.balanceSettings = settings
        type = 2
    }

    /**
     * Chooses quoteSettings for type 1 and quotesListSettings for type 3. Every other value,
     * including the initial 0, yields balanceSettings.
     */
    val settings: WidgetSettings?
        get() = if (isQuoteOrList) if (isQuote) quoteSettings else quotesListSettings else balanceSettings

    /**
     * FBWidgetSettings uses this to decide whether the symbol section applies.
     */
    val isQuoteOrList: Boolean
        get() = type == 1 || type == 3

    val isQuote: Boolean
        get() = type == 1

}
