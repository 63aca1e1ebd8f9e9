/*
 * Drives the new trading account form: it loads the brand's product configurations once, then
 * narrows them as the user picks demo or live, platform, account type, and then currency, leverage
 * and demo balance. The chosen values live in _paramsFlow, and observeResultParams turns each
 * change into a filtered list emitted on _configFlow. The collector of _configFlow rebuilds the
 * option flows for the next unanswered step and auto-selects any step that has a single choice,
 * which writes _paramsFlow again. doCreateAccount then loads agreements and either shows them or
 * requests the account, reporting through resultFlow.
 */
package quamelio.terminal5.app.screens.new_account

import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first

import lv.dradanex.core.android.ui.BaseMvvmViewModel
import lv.dradanex.core.cabinet.models.account.Leverage
import lv.dradanex.core.cabinet.models.common.Currency
import lv.dradanex.core.cabinet.models.configuration.PlatformType
import lv.dradanex.core.cabinet.models.configuration.TradingCreateParams
import lv.dradanex.core.cabinet.models.configuration.TradingProductConfiguration
import lv.dradanex.core.cabinet.models.connection.CabinetConnection
import lv.dradanex.core.cabinet.usecases.createTTAccount.TTAccountsUseCase
import lv.dradanex.core.common.cdn.brandconfiguration.BrandConfigurationsUseCase
import lv.dradanex.core.common.cdn.brokersAgreements.BrandAgreementsUseCase
import lv.dradanex.core.common.cdn.models.brokersagreements.TtAccountAgreement
import lv.dradanex.core.common.cdn.models.servers.BrandLocalization
import lv.dradanex.core.common.cdn.models.servers.BrokerServersConfiguration
import lv.dradanex.core.common.utils.dec
import lv.dradanex.core.common.utils.inc

import quamelio.terminal5.app.navgraph.AgreementsNewAccountRoute
import quamelio.terminal5.app.navgraph.ResultCreateAccountRoute
import quamelio.terminal5.util.parseError

import timber.log.Timber

class CreateNewAccountViewModel(
    private val ttAccountsUseCase: TTAccountsUseCase,
    private val cabConnection: CabinetConnection,
    private val brandConfigurationsUseCase: BrandConfigurationsUseCase,
    private val brandAgreementsUseCase: BrandAgreementsUseCase
) : BaseMvvmViewModel() {

    /**
     * One demo or live tab; equal values collapse in the set built by compareDemoLiveTabs, so each
     * mode appears once.
     */
    data class TabItem(val isDemo: Boolean, val isActive: Boolean = false)
    data class AccountType(val code: String, val name: String)

    /**
     * Events for the screen, sent on resultFlow: agreements to accept, the creation result, or an
     * error value produced by parseError.
     */
    sealed class NextAction {
        class ShowAgreement(val params: AgreementsNewAccountRoute.Params) : NextAction()
        class ShowResultCreate(val result: ResultCreateAccountRoute.ParamsResultCreate) : NextAction()
        class ShowError(val message: Any) : NextAction()
    }

    /**
     * Set by init from the brand server list; updateListAgreements does nothing while it is null.
     */
    private var broker: BrokerServersConfiguration? = null
    /**
     * Full localized configuration list; observeResultParams always filters from this list, not
     * from the last narrowed one.
     */
    private var defaultConfigList = listOf<TradingProductConfiguration>()
    /**
     * Carries the configurations that still match the current choices to observeConfig. It has no
     * replay, so only collectors active at emit time see a list.
     */
    private val _configFlow = MutableSharedFlow<List<TradingProductConfiguration>>()

    private val _paramsFlow = MutableStateFlow(ResultParams())

    private val _onProgress = MutableStateFlow(0)
    val onProgressFlow = _onProgress.asStateFlow()

    private val _tabsFlow = MutableStateFlow(listOf<TabItem>())
    val tabsFlow = _tabsFlow.asStateFlow()

    private val _platformTypeFlow = MutableStateFlow(mapOf<PlatformType, Boolean>())
    val platformTypeFlow = _platformTypeFlow.asStateFlow()

    private val _accountTypeFlow = MutableStateFlow(listOf<AccountType>())
    val accountTypeFlow = _accountTypeFlow.asStateFlow()

    private val _accountCurrencyFlow = MutableStateFlow(mapOf<Currency, Boolean>())
    val accountCurrencyFlow = _accountCurrencyFlow.asStateFlow()

    private val _accountLeverageFlow = MutableStateFlow(listOf<Leverage>())
    val accountLeverageFlow = _accountLeverageFlow.asStateFlow()

    private val _demoBalanceFlow = MutableStateFlow(listOf<String>())
    val demoBalanceFlow = _demoBalanceFlow.asStateFlow()

    private val _isShowAgentCodeFlow = MutableStateFlow(false)
    val isShowAgentCodeFlow = _isShowAgentCodeFlow.asStateFlow()

    private val _isBtnCreateEnabledFlow = MutableStateFlow(false)
    val isBtnCreateEnabledFlow = _isBtnCreateEnabledFlow.asStateFlow()

    private val _resultFlow = MutableSharedFlow<NextAction>()
    val resultFlow = _resultFlow.asSharedFlow()


    /**
     * Loads and localizes the configurations, then starts both collectors. On failure the error is
     * only logged, defaultConfigList stays empty and no option list is produced. _onProgress is
     * lowered after runCatching, so it is lowered whether the load succeeds or fails.
     */
    init {
        viewModelScope.launch {
            runCatching {
                _onProgress.inc()
                val brandsServers = brandConfigurationsUseCase.getBrandsServers()
                broker = brandsServers.getBrokerConfiguration(cabConnection.webUrl, cabConnection.apiUrl)
                // Without a matching broker an empty BrandLocalization is used; getLabel then
                // receives each item's own name as the fallback label.
                val localization = broker?.let { brandConfigurationsUseCase.getUIDictionary(it) } ?: BrandLocalization()
                val configs = ttAccountsUseCase.getTradingProductConfiguration()
                    .map { item ->
                        item.copy(name = localization.getLabel(listOf("accountName", item.code), item.name))
                    }
                return@runCatching configs
            }.onSuccess {
                defaultConfigList = it
                _configFlow.emit(it)
            }.onFailure {
                Timber.e(it)
            }
            _onProgress.dec()
        }
        observeResultParams()
        observeConfig()
    }

    private suspend fun updateListAgreements() {
        try {
            // Returns without touching listAgreements when the broker is unknown. Errors are
            // logged and rethrown so doCreateAccount can report them.
            val broker = broker ?: return
            val list = brandAgreementsUseCase.getBrokerTtAgreements(
                broker.code,
                broker.cabinetUrl,
                broker.cabinetApiUrl,
                _paramsFlow.value.accountType?.code ?: ""
            )
            _paramsFlow.value = _paramsFlow.value.copy(listAgreements = list)
        } catch (e: Throwable) {
            Timber.e(e)
            throw e
        }
    }

    /**
     * With several matching configs, only the first unanswered step is filled and the steps after
     * it are cleared. With exactly one config, every empty step is filled and that config's
     * currency, leverage, agent code and balance options are shown.
     */
    private fun observeConfig() = viewModelScope.launch {
        _configFlow.collect {
            if (it.size > 1) {
                if (_paramsFlow.value.isDemo == null) {
                    compareDemoLiveTabs(it)
                    comparePlatformType(listOf())
                    compareAccountType(listOf())
                    compareLastParams(null)
                }
                if (_paramsFlow.value.isDemo != null && _paramsFlow.value.platformType == null) {
                    comparePlatformType(it)
                    compareAccountType(listOf())
                    compareLastParams(null)
                }
                if (_paramsFlow.value.platformType != null && _paramsFlow.value.accountType == null) {
                    compareAccountType(it)
                    compareLastParams(null)
                }
            }
            if (it.size == 1) {
                if (_paramsFlow.value.isDemo == null) {
                    compareDemoLiveTabs(it)
                }
                if (_paramsFlow.value.platformType == null) {
                    comparePlatformType(it)
                }
                if (_paramsFlow.value.accountType == null) {
                    compareAccountType(it)
                }
                compareLastParams(it.first())
            }
        }
    }

    /**
     * Each selection change refilters defaultConfigList by the deepest chosen level and feeds
     * observeConfig. It also recomputes the create button state.
     */
    private fun observeResultParams() = viewModelScope.launch {
        _paramsFlow.collect {
            if (it.accountType != null) {
                defaultConfigList
                    .filter { item -> item.isDemo == it.isDemo }
                    .filter { item -> item.partnerProductType == it.platformType }
                    .filter { item -> item.code == it.accountType.code }
                    .let { item -> _configFlow.emit(item) }
            } else if (it.platformType != null) {
                defaultConfigList
                    .filter { item -> item.isDemo == it.isDemo }
                    .filter { item -> item.partnerProductType == it.platformType }
                    .let { item -> _configFlow.emit(item) }
            } else if (it.isDemo != null) {
                defaultConfigList
                    .filter { item -> item.isDemo == it.isDemo }
                    .let { item -> _configFlow.emit(item) }
            }
            // A non-empty option list requires a chosen value before creation is allowed
            _isBtnCreateEnabledFlow.value = !(
                it.isDemo == null || it.platformType == null || it.accountType == null ||
                (_accountLeverageFlow.value.isEmpty() || it.leverage == null) && !_accountLeverageFlow.value.isEmpty() ||
                (_accountCurrencyFlow.value.isEmpty() || it.currency == null) && !_accountCurrencyFlow.value.isEmpty() ||
                (_demoBalanceFlow.value.isEmpty() || it.demoBalance == null) && !_demoBalanceFlow.value.isEmpty()
            )
        }
    }

    /**
     * Sorting by isDemo puts the live tab (false) before the demo tab (true). A single mode is
     * selected at once.
     */
    internal fun compareDemoLiveTabs(item: List<TradingProductConfiguration>) {
        val list = mutableSetOf<TabItem>()
        item.forEach { config ->
            list.add(TabItem(isDemo = config.isDemo))
        }
        _tabsFlow.value = list.toList().sortedBy { bySort -> bySort.isDemo }
        if (list.size == 1) {
            setDemoLive(list.first().isDemo)
        }
    }

    /**
     * Maps each distinct platform to whether it is the current selection.
     */
    internal fun comparePlatformType(item: List<TradingProductConfiguration>) = viewModelScope.launch {
        val list = mutableSetOf<PlatformType>()
        item.forEach { config ->
            list.add(config.partnerProductType)
        }
        val result = list.associateWith { it == _paramsFlow.value.platformType }
        _platformTypeFlow.value = result
        if (list.size == 1) {
            setPlatformType(list.first())
        }
    }

    /**
     * Options are sorted by name. Entries are not de-duplicated, so a single choice is
     * auto-selected only when exactly one config remains.
     */
    internal fun compareAccountType(item: List<TradingProductConfiguration>) {
        val list = mutableListOf<AccountType>()
        item.forEach { config ->
            list.add(AccountType(config.code, config.name))
        }
        _accountTypeFlow.value = list.toList().sortedBy { it.name }
        if (list.size == 1) {
            setAccountType(list.first())
        }
    }

    /**
     * A null config clears currencies, leverages and balances and hides the agent code. Leverages
     * are shown only when hideLeverage is explicitly false, and balances only for demo configs.
     */
    internal fun compareLastParams(item: TradingProductConfiguration?) {
        compareCurrency(item?.currencies)
        compareLeverages(if (item?.hideLeverage == false) item.leverages else listOf())
        _isShowAgentCodeFlow.value = item?.allowAgent ?: false
        compareBalance(if (item?.isDemo == true) item.demoBalance else listOf())
    }

    /**
     * A null list gives an empty map, which the button check treats as no currency being required.
     */
    internal fun compareCurrency(item: List<Currency>?) {
        _accountCurrencyFlow.value = item?.associateWith { it == _paramsFlow.value.currency } ?: mapOf()
        if (item?.size == 1) {
            setCurrency(item.first())
        }
    }

    internal fun compareLeverages(item: List<Leverage>?) {
        _accountLeverageFlow.value = item?.sortedBy { s -> s.value } ?: listOf()
        if (item?.size == 1) {
            setLeverage(item.first())
        }
    }

    /**
     * Sorts balances by their numeric value, with non-numeric entries counted as 0. For example,
     * ["10000", "500", "x"] becomes ["x", "500", "10000"].
     */
    private fun compareBalance(item: List<String>?) {
        _demoBalanceFlow.value = item?.sortedBy { s -> s.toIntOrNull() ?: 0 } ?: listOf()
        if (item?.size == 1) {
            setBalance(item.first())
        }
    }

    /**
     * Starts a fresh ResultParams, which drops every later choice, the promotion code and loaded
     * agreements.
     */
    fun setDemoLive(isDemo: Boolean) = viewModelScope.launch {
        _paramsFlow.value = ResultParams(isDemo = isDemo)
    }

    /**
     * Any value that is not a PlatformType is ignored. Choosing a platform clears everything that
     * depends on it.
     */
    fun setPlatformType(it: Any) {
        if (it is PlatformType) {
            _paramsFlow.value = _paramsFlow.value.copy(platformType = it, accountType = null, currency = null, leverage = null, demoBalance = null)
        }
    }

    /**
     * The previous type's currency and leverage options are cleared before the params change, so
     * the button check does not count them. The next filtered config then refills them.
     */
    fun setAccountType(it: Any) = viewModelScope.launch {
        if (it is AccountType) {
            compareCurrency(listOf())
            compareLeverages(listOf())
            _paramsFlow.value = _paramsFlow.value.copy(accountType = it, currency = null, leverage = null, demoBalance = null)
        }
    }

    /**
     * The setters below accept Any and silently ignore values of the wrong type.
     */
    fun setCurrency(it: Any) {
        if (it is Currency) {
            _paramsFlow.value = _paramsFlow.value.copy(currency = it)
        }
    }

    fun setLeverage(it: Any) {
        if (it is Leverage) {
            _paramsFlow.value = _paramsFlow.value.copy(leverage = it)
        }
    }

    fun setBalance(it: Any) {
        if (it is String) {
            _paramsFlow.value = _paramsFlow.value.copy(demoBalance = it)
        }
    }

    /**
     * Any string is stored as given, including an empty one.
     */
    fun setAgentCode(code: String) {
        _paramsFlow.value = _paramsFlow.value.copy(promotionCode = code)
    }

    fun doCreateAccount() = viewModelScope.launch {
        // If the broker is unknown, the agreement list from the last successful load is kept. If
        // the request fails, an error is shown and no account is created.
        try {
            updateListAgreements()
        } catch (e: Throwable) {
            _resultFlow.emit(NextAction.ShowError(e.parseError()))
            return@launch
        }
        // With no agreements the account is requested immediately. Otherwise the screen gets the
        // request params to send after the user accepts.
        if (_paramsFlow.value.listAgreements.isEmpty()) {
            doRequestCreate()
        } else {
            _resultFlow.emit(NextAction.ShowAgreement(
                AgreementsNewAccountRoute.Params(
                    createParams = _paramsFlow.value.requestParams,
                    listAgreements = _paramsFlow.value.listAgreements,
                    cabinetMainAccountNumber = cabConnection.eWalletId,
                )
            ))
        }
    }

    /**
     * Creation errors become a ShowError event instead of escaping the coroutine.
     */
    private fun doRequestCreate() = viewModelScope.launch {
        val params = _paramsFlow.value.requestParams
        val next = try {
            _onProgress.inc()
            val create = ttAccountsUseCase.createTTAccount(params)
            NextAction.ShowResultCreate(ResultCreateAccountRoute.ParamsResultCreate(params, create, cabConnection.eWalletId))
        } catch (e: Throwable) {
            NextAction.ShowError(e.parseError())
        }
        // A SharedFlow without replay loses an emission when nothing is collecting, so this waits
        // until the screen subscribes.
        _resultFlow.subscriptionCount.first { it > 0 }
        _resultFlow.emit(next)
        _onProgress.dec()
    }

    data class ResultParams(
        val isDemo: Boolean? = null,
        val platformType: PlatformType? = null,
        val accountType: AccountType? = null,
        val currency: Currency? = null,
        val leverage: Leverage? = null,
        val demoBalance: String? = null,
        val promotionCode: String? = null,
        val listAgreements: List<TtAccountAgreement> = listOf(),
    ) {
        /**
         * A getter, so it is rebuilt from the current values on each access. A non-numeric
         * demoBalance gives a null initialAmount.
         */
        val requestParams get() = TradingCreateParams(
            tradingProductCode = accountType?.code,
            currencyCode = currency?.code,
            leverageValue = leverage?.value,
            initialAmount = demoBalance?.toIntOrNull(),
            promotionCode = promotionCode,
            platformType = platformType?.name,
        )
    }
}
