/*
 * Settings toggle for showing a second asset logo on stock symbols, with plain on and off texts.
 */
package quamelio.terminal.app.settings.items

import fxopen.mobile.trader.R

import quamelio.terminal.app.settings.common.AppPreferenceBoolean
import quamelio.terminal.common.kotlin.PreferenceBoolean
import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager
import quamelio.terminal5.helper.theString

class ShowStockSecondLogo : AppPreferenceBoolean() {

    override val preference: PreferenceBoolean
        get() = GlobalPreferenceManager.isShowSecondStockLogo

    /**
     * This reads isShowLogo live, so switching off the ShowSymbolLogo entry makes this one report
     * disabled. Nothing here changes its own stored flag.
     */
    override val isEnabled: Boolean
        get() = GlobalPreferenceManager.isShowLogo.value

    override val preferenceTitle: String
        get() = theString(R.string.pref_show_stock_symbol_second_asset_logo)

    override val descriptionOn: String
        get() = theString(R.string.pref_on)

    override val descriptionOff: String
        get() = theString(R.string.pref_off)
}
