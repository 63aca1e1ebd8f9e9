/*
 * Drives a broker-picking screen: it loads brokers into listBrokersFlow, tracks one selected
 * broker, fetches that broker's agreements text and works out whether sign-up is allowed. When a
 * selection is set, a collector re-marks the list and loads the agreements. A combine over the UI
 * state, the selection, the text and an unavailable flag then writes isEnableSignUp back into the
 * state. openCabinetOnboardingUrl emits the onboarding URL and then the broker for login, and
 * clears the selection.
 */
package quamelio.terminal5.app.screens.choose_broker

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import lv.dradanex.core.android.ui.BaseMvvmViewModel
import lv.dradanex.core.common.cdn.brandconfiguration.BrandConfigurationsUseCase
import lv.dradanex.core.common.cdn.brokersAgreements.BrandAgreementsUseCase
import lv.dradanex.core.common.utils.toHttpsPrefix
import quamelio.terminal5.app.screens.choose_broker.adapters.BrokerInfoUI
import timber.log.Timber

class ChooseBrokerViewModel(
    private val brandConfigurationsUseCase: BrandConfigurationsUseCase,
    private val brandAgreementsUseCase: BrandAgreementsUseCase,
) : BaseMvvmViewModel() {

    private val _uiState = MutableStateFlow(UIState())
    private val _doOpenCabinet = MutableSharedFlow<String>()
    private val _doNavigateToLogin = MutableSharedFlow<BrokerInfoUI>()
    private val _selectedBrokerFlow = MutableStateFlow<BrokerInfoUI?>(null)
    private val _textAgreements = MutableStateFlow<String>("")
    private val _agreementsUnavailable = MutableStateFlow(false)

    val listBrokersFlow = MutableStateFlow<List<BrokerInfoUI>>(emptyList())
    val uiState = _uiState.asStateFlow()
    val doOpenCabinet = _doOpenCabinet.asSharedFlow()
    val doNavigateToLogin = _doNavigateToLogin.asSharedFlow()

    init {
        observeListBrokers()
        observeSelectedBroker()
        observeStateButton()
    }

    data class UIState(
        val isEnableSignUp: Boolean = false,
        val isVisibleContainerAgreements: Boolean = false,
        val textAgreements: String = "",
        val isEnableConfirmation: Boolean = false,
    )

    private fun observeListBrokers() {

        viewModelScope.launch {
            // Only enabled brokers with a non-blank cabinetOnboardingUrl are kept, and each starts
            // unchecked.
            listBrokersFlow.value = brandConfigurationsUseCase.getBrandsServers().brokers.filter {
                it.isEnabled && it.cabinetOnboardingUrl.isNullOrBlank().not()
            }.map { BrokerInfoUI(isChecked = false, broker = it) }

        }
    }

    /**
     * For example, a selected broker with blank text and the flag false enables sign-up at once,
     * while non-blank text also needs isEnableConfirmation. Writing back into _uiState, one of its
     * own inputs, settles because a StateFlow skips a value equal to its current one.
     */
    private fun observeStateButton() {
        viewModelScope.launch {
            // Sign-up needs a selected broker; if it has agreements, they must be confirmed first
            combine(_uiState, _selectedBrokerFlow, _textAgreements, _agreementsUnavailable)
            { uiState, selectedBroker, textAgreements, agreementsUnavailable ->
                (uiState.isEnableConfirmation == true && selectedBroker != null && textAgreements.isNotBlank()) ||
                        (selectedBroker != null && textAgreements.isBlank() && !agreementsUnavailable)
            }.collect { isEnabledSingUp ->
                _uiState.value = _uiState.value.copy(isEnableSignUp = isEnabledSingUp)
            }
        }
    }

    private fun observeSelectedBroker() {
        viewModelScope.launch {
            // A null selection unchecks every item, and only a broker equal to the selected one is
            // checked.
            _selectedBrokerFlow.collect { broker ->
                listBrokersFlow.value = listBrokersFlow.value.map {
                    it.copy(isChecked = it.isChecked(broker))
                }
                if (broker != null) {
                    // The text is stored before the copy below reads it. Confirmation is reset so
                    // that a newly chosen broker must be confirmed again.
                    _textAgreements.value = getTextAgreements(broker)
                    _uiState.value = _uiState.value.copy(
                        isVisibleContainerAgreements = true,
                        textAgreements = _textAgreements.value,
                        isEnableConfirmation = false
                    )
                }
            }
        }
    }

    private suspend fun getTextAgreements(selectedBroker: BrokerInfoUI): String {
        return try {
            brandAgreementsUseCase.getBrokerCabinetAgreementsLinksString(
                selectedBroker.broker.code,
                selectedBroker.broker.cabinetUrl,
                selectedBroker.broker.cabinetApiUrl,
            ).also { _agreementsUnavailable.value = false }
        } catch (ex: Throwable) {
            Timber.e(ex)
            // On failure the text becomes blank, and sign-up stays blocked only if the broker has
            // a documentsUrl. Otherwise the flag is false and sign-up is allowed without
            // agreements.
            _agreementsUnavailable.value = selectedBroker.broker.documentsUrl.isNotBlank()
            ""
        }
    }

    fun setSelectBroker(broker: BrokerInfoUI?) {
        _selectedBrokerFlow.value = broker
        // Clearing only hides the agreements container; the text and confirmation fields keep
        // their old values.
        if (broker == null) {
            _uiState.value = _uiState.value.copy(isVisibleContainerAgreements = false)
        }
    }

    fun setConfirmationState(checked: Boolean) {
        _uiState.value = uiState.value.copy(isEnableConfirmation = checked)
    }

    private fun BrokerInfoUI.isChecked(checkedBroker: BrokerInfoUI?): Boolean {
        if (checkedBroker == null) return false
        // Items are matched by their broker and not by isChecked, so a copy with a different flag
        // still matches.
        return this.broker == checkedBroker.broker
    }

    /**
     * Both events are emitted in order on shared flows that have no replay, so an emit made while
     * nothing collects is lost. The selection is cleared last, which hides the agreements.
     */
    fun openCabinetOnboardingUrl() = viewModelScope.launch {
        _selectedBrokerFlow.value?.broker?.cabinetOnboardingUrl?.toHttpsPrefix()?.let {
            _doOpenCabinet.emit(it)
        }
        _selectedBrokerFlow.value?.let {
            _doNavigateToLogin.emit(it)
        }
        setSelectBroker(null)
    }
}
