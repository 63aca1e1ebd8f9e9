/*
 * Turns the result of creating a trading account into grouped label/value rows for display, and
 * publishes them through a StateFlow once, when the view model starts. The constructor's route
 * parameters feed both the rows and the login event, which re-emits them unchanged on a
 * SharedFlow. A separate SharedFlow carries Share and Copy events, each holding message text.
 */
package quamelio.terminal5.app.screens.new_account

import androidx.lifecycle.viewModelScope
import fxopen.mobile.trader.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import lv.dradanex.core.android.ui.BaseMvvmViewModel
import quamelio.terminal5.app.navgraph.ResultCreateAccountRoute
import quamelio.terminal5.helper.isNotNullOrBlank

class ResultCreateAccountViewModel (
    private val result: ResultCreateAccountRoute.ParamsResultCreate,
): BaseMvvmViewModel() {

    /**
     * Each inner list is one visual group of (string resource id, value) pairs; it stays empty
     * until the init coroutine emits.
     */
    private val _listParamsFlow = MutableStateFlow<List<List<Pair<Int, String>>>>(listOf())
    val listParamsFlow: StateFlow<List<List<Pair<Int, String>>>> = _listParamsFlow.asStateFlow()

    /**
     * A SharedFlow with no replay, so an emission made while nothing collects is lost.
     */
    private val _loginToTT = MutableSharedFlow<ResultCreateAccountRoute.ParamsResultCreate>()
    val loginToTT: SharedFlow<ResultCreateAccountRoute.ParamsResultCreate> = _loginToTT.asSharedFlow()

    private val _sendFlow = MutableSharedFlow<Send>()
    val sendFlow: SharedFlow<Send> = _sendFlow.asSharedFlow()

    init {
        viewModelScope.launch{
            // Groups are appended in a fixed order, and an empty group is dropped by takeIf, so a
            // group's index depends on which earlier groups had content.
            val listParam = mutableListOf<List<Pair<Int, String>>>()

            val t1 = mutableListOf<Pair<Int, String>>().apply {
                this.addParamIfNotBlank(R.string.ui_create_account_account_type, result.result.tradingProductName)
                // A null platformType becomes "-", which is not blank, so this row is always
                // added.
                this.addParamIfNotBlank(R.string.ui_create_account_platform_type, result.params.platformType ?: "-")
            }.takeIf { it.isNotEmpty() }
            t1?.let { listParam.add(it) }

            val t2 = mutableListOf<Pair<Int, String>>().apply {
                // Login and password are added without the blank check, so this group always has
                // two rows and is never dropped.
                add(R.string.ui_create_account_login to result.result.tradingAccountKey.toString())
                add(R.string.ui_create_account_password to result.result.password)
            }.takeIf { it.isNotEmpty() }
            t2?.let { listParam.add(it) }

            val t3 = mutableListOf<Pair<Int, String>>().apply {
                this.addParamIfNotBlank(R.string.ui_create_account_trading_server, result.result.tradingPlatformName)
            }.takeIf { it.isNotEmpty() }
            t3?.let { listParam.add(it) }

            val t4 = mutableListOf<Pair<Int, String>>().apply {
                this.addParamIfNotBlank(R.string.ui_create_account_leverage, result.result.leverage.name)
                this.addParamIfNotBlank(R.string.ui_create_account_currency, result.result.currency.code)
            }.takeIf { it.isNotEmpty() }
            t4?.let { listParam.add(it) }

            // Only the non-blank credential and token fields are kept; if all five are blank, the
            // whole group is left out.
            val t5 = mutableListOf<Pair<Int, String>>().apply {
                this.addParamIfNotBlank(R.string.ui_create_account_read_only_login, result.result.investorLogin)
                this.addParamIfNotBlank(R.string.ui_create_account_read_only_password, result.result.investorPassword)
                this.addParamIfNotBlank(R.string.ui_create_account_token_id, result.result.webApiToken.id)
                this.addParamIfNotBlank(R.string.ui_create_account_token_key, result.result.webApiToken.key)
                this.addParamIfNotBlank(R.string.ui_create_account_token_secret, result.result.webApiToken.secret)
            }.takeIf { it.isNotEmpty() }
            t5?.let { listParam.add(it) }

            val t6 = mutableListOf<Pair<Int, String>>().apply {
                this.addParamIfNotBlank(R.string.ui_create_account_auth_type,
                    result.result.webApiToken.authenticationType)
                this.addParamIfNotBlank(R.string.ui_create_account_token_rights, result.result.webApiToken.rights)
            }.takeIf { it.isNotEmpty() }
            t6?.let { listParam.add(it) }

            // A single emission replaces the initial empty list with the built groups.
            _listParamsFlow.emit(listParam)
        }
    }

    private fun MutableList<Pair<Int, String>>.addParamIfNotBlank(name: Int, value: String?){
        // The non-null assertion relies on the preceding check having passed.
        if(value.isNotNullOrBlank()) this.add(name to value!!)
    }

    /**
     * Returns the Job so a caller can cancel or join the emission.
     */
    fun goToLoginTT(): Job = viewModelScope.launch {
        _loginToTT.emit(result)
    }

    /**
     * Being sealed, a when over Send must handle both Share and Copy.
     */
    sealed class Send {
        class Share(val message: String): Send()
        class Copy(val message: String): Send()
    }
}
