/*
 * Shows every value emitted on the error flow as an error dialog titled with the app name,
 * whatever the value's type.
 */
package quamelio.terminal5.app.screens.accounts

import fxopen.mobile.trader.R
import kotlinx.coroutines.flow.FlowCollector
import quamelio.terminal5.app.navgraph.ErrorRoute

internal class ErrorCollector(private val fragment: AccountsFragment) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        ErrorRoute.showErrorDialog(fragment, R.string.app_name, value)
    }
}
