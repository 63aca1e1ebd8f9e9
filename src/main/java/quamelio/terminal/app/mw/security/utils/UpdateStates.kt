/*
 * Callbacks through which a symbols tab tells its host to refresh.
 */
package quamelio.terminal.app.mw.security.utils

import java.util.ArrayList

interface UpdateStates {

    fun updateData()
    fun updateVisibility(chips: ArrayList<ChipsAdapter.Chip>)
}
