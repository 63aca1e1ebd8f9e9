/*
 * Settings toggle for the global show-logo flag, with plain on and off texts. ShowStockSecondLogo
 * reads the same flag to decide whether it is enabled, so changing this entry also changes that
 * entry's enabled state.
 */
package quamelio.terminal.app.settings.items

import fxopen.mobile.trader.R

import quamelio.terminal.app.settings.common.AppPreferenceBoolean
import quamelio.terminal.common.kotlin.PreferenceBoolean
import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager
import quamelio.terminal5.helper.theString

class ShowSymbolLogo : AppPreferenceBoolean() {

    override val preference: PreferenceBoolean
        get() = GlobalPreferenceManager.isShowLogo

    override val preferenceTitle: String
        get() = theString(R.string.pref_show_symbol_logo)

    override val descriptionOn: String
        get() = theString(R.string.pref_on)

    override val descriptionOff: String
        get() = theString(R.string.pref_off)
}
