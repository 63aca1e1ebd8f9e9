/*
 * Settings toggle bound to the level-two flag for showing the volume of own limit orders, with
 * generic on and off descriptions.
 */
package quamelio.terminal.app.settings.items

import fxopen.mobile.trader.R
import quamelio.terminal.app.settings.common.AppPreferenceBoolean
import quamelio.terminal.common.kotlin.PreferenceBoolean
import quamelio.terminal.common.kotlin.preference_managers.LevelTwoGlobalPreferenceManager
import quamelio.terminal5.helper.theString

class L2ShowOwnOrdersVolume : AppPreferenceBoolean() {

    override val preference: PreferenceBoolean
        get() = LevelTwoGlobalPreferenceManager.l2ShowOwnOrdersVolume

    override val descriptionOn: String
        get() = theString(R.string.pref_on)

    override val descriptionOff: String
        get() = theString(R.string.pref_off)

    override val preferenceTitle: String
        get() = theString(R.string.pref_show_volume_of_my_limit_orders)

    /**
     * Read on every access from the flag that L2ShowOwnOrdersBands controls, so this item reports
     * itself enabled only while own orders are shown; its own stored value is left as it was.
     */
    override val isEnabled: Boolean get() =
        LevelTwoGlobalPreferenceManager.l2ShowOwnOrders.value
}
