/*
 * Sets load-complete callbacks on the recent and upcoming earnings sources. Each callback starts a
 * main-thread coroutine in the fragment's lifecycle scope that rebuilds the tabs. If connection,
 * cd or a source is null, that callback is skipped.
 */
package quamelio.terminal.app.mw.property

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal suspend fun FBSymbolProperties.subscribeLoadEarningsCoroutine() {
    connection?.cd?.earnings?.onCompleteLoad = {
        fragment.lifecycleScope.launch(Dispatchers.Main) {
            subscribeLoadEarningsRecentCoroutine()
        }
    }
    connection?.cd?.earningsUpcoming?.onCompleteLoad = {
        fragment.lifecycleScope.launch(Dispatchers.Main) {
            subscribeLoadEarningsUpcomingCoroutine()
        }
    }
}
