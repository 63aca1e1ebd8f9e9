/*
 * Switch row that decides whether symbols are titled by their extended name, stored in
 * GlobalPreferenceManager.showExtendedNameAsTitle.
 */
package quamelio.terminal.app.settings.items

import fxopen.mobile.trader.R

import quamelio.terminal.app.settings.common.AppPreferenceBoolean
import quamelio.terminal.common.kotlin.PreferenceBoolean
import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager
import quamelio.terminal5.helper.theString

public class ShowExtendedSymbolName : AppPreferenceBoolean() {

    override val preference: PreferenceBoolean get() = GlobalPreferenceManager.showExtendedNameAsTitle

    override val preferenceTitle: String get() = theString(R.string.pref_show_extended_symbol_name)

    /**
     * When the switch is on, the summary uses the extended-name string; when it is off, it uses
     * the symbol id string.
     */
    override val descriptionOn: String get() = theString(R.string.pref_extended_symbol_name)

    override val descriptionOff: String get() = theString(R.string.pref_symbol_id)
}
