/*
 * Lists five volume-step choices as a sealed set of singleton objects that implement IListable, so
 * each can be offered as a list item. Each object passes the same string resource as both its
 * title and its description, and theString resolves it when the object is first accessed.
 */
package quamelio.terminal.app.trading.strategy.ladder

import fxopen.mobile.trader.R
import quamelio.terminal5.common.listable.IListable
import quamelio.terminal5.helper.theString

sealed class VolumeStep(override val listableTitle: String, override val listableDescription: String, override val listableId: String): IListable {

    /**
     * The ids are the strings "0" to "4" in declaration order, one per object.
     */
    object Equal: VolumeStep(theString(R.string.ui_ladder_volume_step_equal), theString(R.string.ui_ladder_volume_step_equal), "0")
    object ArithmeticProgression: VolumeStep(theString(R.string.ui_ladder_volume_step_arithmetic_progression), theString(R.string.ui_ladder_volume_step_arithmetic_progression), "1")
    object InvertedArithmeticProgression: VolumeStep(theString(R.string.ui_ladder_volume_step_inverted_arithmetic_progression), theString(R.string.ui_ladder_volume_step_inverted_arithmetic_progression), "2")
    object GeometricProgression: VolumeStep(theString(R.string.ui_ladder_volume_step_geometric_progression), theString(R.string.ui_ladder_volume_step_geometric_progression), "3")
    object InvertedGeometricProgression: VolumeStep(theString(R.string.ui_ladder_volume_step_inverted_geometric_progression), theString(R.string.ui_ladder_volume_step_inverted_geometric_progression), "4")
}
