/*
 * Settings toggle tied to the global trade flag for a popup on position changes. Its title and
 * on-state text are read from string resources on each access.
 */
package quamelio.terminal.app.settings.items

import fxopen.mobile.trader.R

import quamelio.terminal.app.settings.common.AppPreferenceBoolean
import quamelio.terminal.common.kotlin.PreferenceBoolean
import quamelio.terminal.common.kotlin.preference_managers.TradeGlobalPreferenceManager
import quamelio.terminal5.helper.theString

class ShowPopupPositions : AppPreferenceBoolean() {

    override val preference: PreferenceBoolean
        get() = TradeGlobalPreferenceManager.isShowPopupOnPositionChange

    /**
     * The off-state text is not overridden and stays with AppPreferenceBoolean.
     */
    override val descriptionOn: String
        get() = theString(R.string.pref_popup_positions_def)

    override val preferenceTitle: String
        get() = theString(R.string.pref_popup_positions)
}
