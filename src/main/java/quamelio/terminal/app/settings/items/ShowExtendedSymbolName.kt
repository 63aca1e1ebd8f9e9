package quamelio.terminal.app.settings.items

import fxopen.mobile.trader.R

import quamelio.terminal.app.settings.common.AppPreferenceBoolean
import quamelio.terminal.common.kotlin.PreferenceBoolean
import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager
import quamelio.terminal5.helper.theString

public class ShowExtendedSymbolName : AppPreferenceBoolean() {

    /**
     * When on, symbols are titled with their extended name; when off, with the symbol ID, as the
     * two descriptions state.
     */
    override fun getPreference(): PreferenceBoolean = GlobalPreferenceManager.showExtendedNameAsTitle

    override fun getPreferenceTitle(): String = theString(R.string.pref_show_extended_symbol_name)

    override fun getDescriptionOn(): String = theString(R.string.pref_extended_symbol_name)

    override fun getDescriptionOff(): String = theString(R.string.pref_symbol_id)
}
