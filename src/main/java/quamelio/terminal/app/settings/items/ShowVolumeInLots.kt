/*
 * Settings toggle that switches how volume is displayed, between lots and amount, backed by the
 * global trade flag isShowVolumesInLots.
 */
package quamelio.terminal.app.settings.items

import fxopen.mobile.trader.R

import quamelio.terminal.app.settings.common.AppPreferenceBoolean
import quamelio.terminal.common.kotlin.PreferenceBoolean
import quamelio.terminal.common.kotlin.preference_managers.TradeGlobalPreferenceManager
import quamelio.terminal5.helper.theString

class ShowVolumeInLots : AppPreferenceBoolean() {

    override val preference: PreferenceBoolean
        get() = TradeGlobalPreferenceManager.isShowVolumesInLots

    /**
     * True selects the lots wording; false selects the amount wording from descriptionOff.
     */
    override val descriptionOn: String
        get() = theString(R.string.pref_volume_enabled_def)

    override val descriptionOff: String
        get() = theString(R.string.pref_amount_enabled_def)

    override val preferenceTitle: String
        get() = theString(R.string.pref_volume_lots)
}
