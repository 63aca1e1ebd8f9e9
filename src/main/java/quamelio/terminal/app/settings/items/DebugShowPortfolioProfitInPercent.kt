/*
 * A debug-only switch stored in DebugGlobalPreference.showPortfolioProfitInPercent. It chooses
 * whether the Positions List shows position profit in percent (on) or in pips (off). After each
 * change it shows a toast.
 */
package quamelio.terminal.app.settings.items

import android.widget.Toast
import androidx.fragment.app.FragmentManager
import quamelio.terminal.app.settings.common.AppPreferenceBoolean
import quamelio.terminal.app.settings.debug.DebugGlobalPreference
import quamelio.terminal.common.kotlin.PreferenceBoolean
import quamelio.terminal5.helper.showToast

class DebugShowPortfolioProfitInPercent : AppPreferenceBoolean() {

    override val isDebug get() = true
    override val preference: PreferenceBoolean get() = DebugGlobalPreference.showPortfolioProfitInPercent
    override val descriptionOn get() = "(NEW) Show positions' profit in percent instead of pips in Positions List"
    override val descriptionOff get() = "(LEGACY) Show positions' profit in pips in Positions List"
    override val preferenceTitle get() = "Position profit in Portfolio -> Positions List"

    override fun done(manager: FragmentManager, bindCallback: () -> Unit) {
        // preferenceDescription is not overridden here, so the toast shows the base class's
        // description, for which this class supplies descriptionOn and descriptionOff.
        showToast(preferenceDescription, Toast.LENGTH_SHORT)
    }
}
