/*
 * Settings toggle bound to the level-two global flag for showing own limit orders, with generic on
 * and off descriptions.
 */
package quamelio.terminal.app.settings.items

import fxopen.mobile.trader.R
import quamelio.terminal.app.settings.common.AppPreferenceBoolean
import quamelio.terminal.common.kotlin.PreferenceBoolean
import quamelio.terminal.common.kotlin.preference_managers.LevelTwoGlobalPreferenceManager
import quamelio.terminal5.helper.theString

class L2ShowOwnOrdersBands : AppPreferenceBoolean() {

    /**
     * L2ShowOwnOrdersVolume reads this same flag for its isEnabled, so this toggle decides whether
     * that item is enabled.
     */
    override val preference: PreferenceBoolean
        get() = LevelTwoGlobalPreferenceManager.l2ShowOwnOrders

    override val descriptionOn: String
        get() = theString(R.string.pref_on)

    override val descriptionOff: String
        get() = theString(R.string.pref_off)

    override val preferenceTitle: String
        get() = theString(R.string.pref_show_my_limit_orders_in_l2)

}
