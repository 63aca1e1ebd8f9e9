/*
 * A time-and-sales settings screen. Its back action reopens the fragment stored as the back
 * target, or the time-and-sales title screen when no target is stored. It always reports the back
 * press as handled.
 */
package quamelio.terminal.app.trading.settings

import quamelio.terminal.app.settings.FragSettings
import quamelio.terminal.common.provider.type.FragmentType

class FragTimeAndSaleSettings : FragSettings() {
    override val fragmentType: FragmentType = FragmentType.FRAG_TIME_AND_SALES_SETTINGS

    override fun onBackPressed(): Boolean {
        if (fData.onBackFragment != null) {
            val activateType = fData.onBackFragment
            activateFragment(activateType!!, true)
        } else
            activateFragment(FragmentType.FRAG_TIME_AND_SALES_TITLE, true)
        return true
    }

}
