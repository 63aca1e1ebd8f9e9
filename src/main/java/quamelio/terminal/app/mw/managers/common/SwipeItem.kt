/*
 * Stores a row's position, its current margins and the pixel thresholds that swipe movement is
 * compared against. The thresholds start at fixed dp defaults, and setSizes replaces them once the
 * holder has measured the row. A CONTAINER_SIZE of zero marks an item not yet measured.
 */
package quamelio.terminal.app.mw.managers.common

import java.io.Serializable
import quamelio.terminal5.helper.getDp
import quamelio.terminal5.helper.theResources
import quamelio.terminal5.helper.isLocaleRTL

abstract class SwipeItem(
    var position: Int,
    var marginLeft: Int,
    var marginRight: Int): Serializable {

    abstract val key: String
    var MOVEMENT_TO_MAKE_RTL_SWIPE: Int = theResources.getDp(32)
    var MOVEMENT_TO_STOP_RTL_SWIPE: Int = theResources.getDp(32)

    var MOVEMENT_TO_MAKE_LTR_SWIPE: Int = theResources.getDp(32)
    var MOVEMENT_TO_STOP_LTR_SWIPE: Int = theResources.getDp(32)
    var SIZE_TO_MAKE_BIG_RIGHT_SWIPE: Int = theResources.getDp(64)

    var MARGIN: Int  = 0
    var CONTAINER_SIZE: Int  = 0

    fun setSizes(buttonsLeftMeasuredWidth: Int, buttonsRightMeasuredWidth: Int, containerMeasuredWidth: Int, margin: Int) {
        // Opening needs half the button width plus the margin; for example, 120px buttons with an
        // 8px margin give 120 / 2 + 8 = 68, and stopping takes 128.
        MOVEMENT_TO_MAKE_RTL_SWIPE = (if(isLocaleRTL()) buttonsLeftMeasuredWidth else buttonsRightMeasuredWidth) / 2 + margin
        MOVEMENT_TO_STOP_RTL_SWIPE = (if(isLocaleRTL()) buttonsLeftMeasuredWidth else buttonsRightMeasuredWidth) + margin
        // The opposite direction is negative, so the same 120px and 8px give -68 and -128.
        MOVEMENT_TO_MAKE_LTR_SWIPE = -(if(isLocaleRTL()) buttonsRightMeasuredWidth else buttonsLeftMeasuredWidth) / 2 - margin
        MOVEMENT_TO_STOP_LTR_SWIPE = -(if(isLocaleRTL()) buttonsRightMeasuredWidth else buttonsLeftMeasuredWidth) - margin
        CONTAINER_SIZE        = containerMeasuredWidth - margin * 2
        MARGIN                = margin
        // For a 500px container, 3 * 500 / 5 = 300, or -300 in RTL.
        SIZE_TO_MAKE_BIG_RIGHT_SWIPE = (if(isLocaleRTL()) -3 else 3) * containerMeasuredWidth / 5
    }

}
