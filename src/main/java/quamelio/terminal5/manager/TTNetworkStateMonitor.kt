/*
 * Tracks whether the device's default network is up by registering a ConnectivityManager
 * default-network callback, and keeps the result in a volatile flag and a StateFlow. When the
 * network is gained, the callback refreshes the server list if needed. On both gain and loss it
 * passes the new state to MultiConnectionManager and sends a widget update broadcast.
 * startMonitoring builds and registers the callback, and stopMonitoring unregisters it.
 */
package quamelio.terminal5.manager

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import quamelio.terminal.connection.MultiConnectionManager
import quamelio.terminal.widget.FxAppWidgetProvider

class TTNetworkStateMonitor(private val context: Context) {

    private var connectivityManager: ConnectivityManager? = null
    private var networkCallback: ConnectivityManager.NetworkCallback? = null
    @Volatile
    private var internetIsAvailable: Boolean = false
    /**
     * Starts as false until the first callback arrives; collectors of the exposed StateFlow see
     * only changes, since StateFlow skips equal consecutive values.
     */
    private val isInternetAvailableMState: MutableStateFlow<Boolean> = MutableStateFlow(internetIsAvailable)
    val isInternetAvailableState: StateFlow<Boolean> = isInternetAvailableMState.asStateFlow()

    private fun setInternetIsAvailable(value: Boolean) {
        internetIsAvailable = value
        isInternetAvailableMState.value = value
    }

    fun startMonitoring() {
        synchronized(this) {
            connectivityManager = (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
            networkCallback = createNetworkCallback()

            connectivityManager?.registerDefaultNetworkCallback(networkCallback!!)
        }
    }

    fun stopMonitoring() {
        synchronized(this) {
            // Before startMonitoring, connectivityManager is null, so the safe call skips
            // evaluating networkCallback!! and this does nothing.
            connectivityManager?.unregisterNetworkCallback(networkCallback!!)
        }
    }

    private fun createNetworkCallback() = object : ConnectivityManager.NetworkCallback() {

        override fun onAvailable(network: Network) {
            setInternetIsAvailable(true)
            TTServers.refreshServersListIfNeeded()
            MultiConnectionManager.updateNetworkState(true)
            commonActionsOfNetworkStateChanges()
        }

        override fun onLost(network: Network) {
            setInternetIsAvailable(false)
            MultiConnectionManager.updateNetworkState(false)
            commonActionsOfNetworkStateChanges()
        }
    }

    fun commonActionsOfNetworkStateChanges() {
        FxAppWidgetProvider.sendMessageToAll("quamelio.terminal.widget.ACTION_UPDATE")
    }

    val hasInternetConnection: Boolean get() = synchronized(this) { internetIsAvailable }
}
