/*
 * Lets color-editing screens switch fragments, report color changes, and reach the host's fragment
 * manager and chart style.
 */
package quamelio.terminal.app.charts.trading_view.common

import androidx.fragment.app.FragmentManager
import quamelio.terminal.common.provider.type.FragmentType

interface ColorModificationBridge {

    fun activateFragment(fragmentType: FragmentType, isLeft: Boolean): Boolean
    fun notifyColorsChanged()
    fun getFragmentManager(): FragmentManager?
    val style: ChartStyle

}
