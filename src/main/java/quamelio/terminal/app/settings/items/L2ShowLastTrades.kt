/*
 * Settings toggle bound to the level-two global flag for showing last trades; it only names that
 * preference and supplies a title plus the generic on and off descriptions, leaving storage and
 * display to AppPreferenceBoolean.
 */
package quamelio.terminal.app.settings.items

import fxopen.mobile.trader.R
import quamelio.terminal.app.settings.common.AppPreferenceBoolean
import quamelio.terminal.common.kotlin.PreferenceBoolean
import quamelio.terminal.common.kotlin.preference_managers.LevelTwoGlobalPreferenceManager
import quamelio.terminal5.helper.theString

class L2ShowLastTrades : AppPreferenceBoolean() {

    override val preference: PreferenceBoolean
        get() = LevelTwoGlobalPreferenceManager.l2ShowLastTrades

    override val preferenceTitle: String
        get() = theString(R.string.ui_is_show_last_trades)

    override val descriptionOn: String
        get() = theString(R.string.pref_on)

    override val descriptionOff: String
        get() = theString(R.string.pref_off)
}
