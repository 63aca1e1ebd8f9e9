/*
 * Holds the password login form state: server, login and password text live in state flows, and a
 * combined collector enables the login button from them. When the view lifecycle reports CREATED,
 * or STARTED/RESUMED with a reinit request, the fields are prefilled from the shared autologin
 * parameters. Choosing a broker sets the server text and whether forgot-password is shown. logInTo
 * turns the selected broker and server text into a URL and hands the credentials to the common
 * login interface.
 */
package quamelio.terminal5.app.screens.loginto.bypassword

import android.util.Patterns
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import lv.dradanex.core.android.ui.BaseMvvmViewModel
import lv.dradanex.core.common.cdn.brandconfiguration.BrandConfigurationsUseCase
import lv.dradanex.core.common.cdn.models.servers.BrokerServersConfiguration
import lv.dradanex.core.common.utils.collectIn
import lv.dradanex.core.common.utils.toHttpsPrefix
import quamelio.terminal.common.kotlin.preference_managers.SecurityGlobalPreferenceManager
import quamelio.terminal5.app.navgraph.LogInToRoute
import quamelio.terminal5.app.screens.loginto.LogInToCommonInterface

class LogInByPasswordTabViewModel constructor(
    private val logInToCommonInterface: LogInToCommonInterface,
    private val brandConfigurationsUseCase: BrandConfigurationsUseCase,
    prefSecurityManager: SecurityGlobalPreferenceManager
) : BaseMvvmViewModel() {

    private val _serverFlow = MutableStateFlow("")
    private val _loginFlow = MutableStateFlow("")
    private val _passwordFlow = MutableStateFlow("")
    private val _isEnableLoginBtnFlow = MutableStateFlow(false)
    private val _isVisibleForgotPassword = MutableStateFlow(false)
    private val _doOpenForgotPasswordWebView = MutableSharedFlow<String>()
    /**
     * Starts from whether a passcode already exists and is later overwritten by each passcode
     * creation result.
     */
    private val _shouldStoreTtCreedsFlow = MutableStateFlow(prefSecurityManager.isPasscodeExist())
    private val _uiErrorFlow = MutableStateFlow(UiErrorState())
    private var _selectedBroker : BrokerServersConfiguration? = null
    /**
     * Holds an autofilled password until setLoginValue runs for the new login, and is then emptied
     * so it is applied once.
     */
    private var autofillPasswordFlow : String = String()

    val isLogInToEWallet: Boolean = logInToCommonInterface.isLogInToEWallet

    val isVisibleForgotPassword = _isVisibleForgotPassword.asStateFlow()
    val doOpenForgotPasswordWebView = _doOpenForgotPasswordWebView.asSharedFlow()

    val selectedBroker: BrokerServersConfiguration? get() = _selectedBroker
    val serverFlow = _serverFlow.asStateFlow()
    val loginFlow = _loginFlow.asStateFlow()
    val uiErrorFlow = _uiErrorFlow.asStateFlow()
    val passwordFlow = _passwordFlow.asStateFlow()
    val isEnableLoginBtnFlow = _isEnableLoginBtnFlow.asStateFlow()
    val shouldStoreTtCreedsFlow = _shouldStoreTtCreedsFlow.asStateFlow()



    enum class LoginError {EMAIL_ERROR, NONE}

    data class UiErrorState(
        val loginError : LoginError = LoginError.NONE
    )

    init {
        subscribeOnStateLoginParams()
        subscribeOnCreationOfPasscodeResult()
        subscribeOnAutofill()
    }

    private fun subscribeOnAutofill() {
        viewLifecycleState.collectIn(viewModelScope, coroutineContext = Dispatchers.IO) { state ->

            if(state == Lifecycle.State.CREATED) {
                autofillLoginData()
            }

            // The reinit flag is acknowledged right after autofill, so each reinit request
            // prefills the form only once.
            if((state == Lifecycle.State.RESUMED || state == Lifecycle.State.STARTED) && logInToCommonInterface.needToReinitPasswordTab) {
                autofillLoginData()
                logInToCommonInterface.passwordTabIsReinit()
            }
        }
    }

    private suspend fun autofillLoginData() : LogInToRoute.AutologinParams {
        val autologinParams = logInToCommonInterface.autologinParams
        if (!isLogInToEWallet) {
            if (autologinParams.login.isNotBlank()) {
                //check and clear if trying repeated input same account
                if (_loginFlow.value == autologinParams.login) {
                    // Because the login already matches, the password is written directly instead
                    // of being held for setLoginValue.
                    _passwordFlow.value = autologinParams.password.ifBlank { "" }
                }
                //set login and keep the password until the login value is applied
                else {
                    autofillPasswordFlow = autologinParams.password
                    _loginFlow.value = autologinParams.login
                }
            }

            if(autologinParams.server.isNotBlank()) {
                // A server known to the brand configuration selects its broker; an unknown one
                // keeps the raw text and clears the broker, so getServerUrl falls back to that
                // text.
                brandConfigurationsUseCase.getBrandsServers()
                    .getBrokerTTServerConfiguration(autologinParams.server)?.let {
                        selectBroker(it)
                    } ?: run {
                    _serverFlow.value = autologinParams.server
                    _selectedBroker = null
                }
            }
        }

        // Runs after the server handling in both modes, so a broker with a cabinet API URL
        // overrides any server chosen above.
        if (autologinParams.broker != BrokerServersConfiguration.NONE
            && autologinParams.broker.cabinetApiUrl.isNotBlank()) {
            selectBroker(autologinParams.broker)
        }
        return autologinParams
    }

    fun setIsCheckedStoreCredentials(isStored: Boolean) {
        _shouldStoreTtCreedsFlow.value = isStored
        if(isStored) {
            logInToCommonInterface.runCreatePasscode()
        }
    }

    fun setSelectedServer(config: BrokerServersConfiguration) {
        selectBroker(config)
    }


    fun setLoginValue(login: String) {
        _loginFlow.value = login
        // Any login edit clears the password unless an autofill is pending: after autofill of
        // login "a" with password "p", setLoginValue("a") yields password "p", and a later edit
        // yields "".
        _passwordFlow.value = if(autofillPasswordFlow.isNotBlank()) {
            val temp = autofillPasswordFlow
            autofillPasswordFlow = ""
            temp
        } else ""
    }

    fun setPasswordValue(password: String) {
        _passwordFlow.value = password
    }

    fun setServerUrl(serverUrl: String) {
        // Blank input is ignored, so the previous server text stays.
        if(serverUrl.isNotBlank()) _serverFlow.value = serverUrl
    }

    fun logInTo() {
        logInToCommonInterface.logInToByPassword(
            getServerUrl(),
            _loginFlow.value,
            _passwordFlow.value,
            _shouldStoreTtCreedsFlow.value
        )
    }

    //enable the log-in button when server, login and password are not empty and the login is valid
    private fun subscribeOnStateLoginParams(): Job = viewModelScope.launch {
        // Recomputes on every change of any of the three fields, so the button follows each
        // keystroke.
        combine(_serverFlow, _loginFlow, _passwordFlow) { server, login, password ->
            return@combine Triple(server, login, password)
        }.collect { (server, login, password) ->
            _isEnableLoginBtnFlow.value = checkLoginValid(login) && login.isNotEmpty() && password.isNotEmpty() && server.isNotEmpty()
        }
    }

    /**
     * In e-wallet mode a blank login counts as valid, so no email error shows on an empty field;
     * the button check still requires a non-empty login.
     */
    private fun checkLoginValid(login: String) = if (logInToCommonInterface.isLogInToEWallet) Patterns.EMAIL_ADDRESS.matcher(login).matches() || login.isBlank() else true


    /**
     * collectLatest keeps the store-credentials checkbox equal to the latest result, so a false
     * result unchecks it after the user checked it.
     */
    private fun subscribeOnCreationOfPasscodeResult(): Job = viewModelScope.launch {
        logInToCommonInterface.creationOfPasscodeResultFlow.collectLatest { isCreated ->
            _shouldStoreTtCreedsFlow.value = isCreated
        }
    }

    private fun selectBroker(broker: BrokerServersConfiguration) {
        _selectedBroker = broker
        _serverFlow.value = when {
            // The e-wallet server field shows the broker name, or its code when the name is blank.
            logInToCommonInterface.isLogInToEWallet -> broker.name.ifBlank { broker.code }

            else -> {
                // Otherwise the first server's name or address is shown, and "" when the broker
                // has no servers.
                broker.servers.firstOrNull()?.let { server ->
                    server.name.ifBlank { server.address } ?: ""
                } ?: ""
            }
        }
        // Forgot-password is offered only in e-wallet mode and only when the broker has a
        // non-blank URL.
        _isVisibleForgotPassword.value = if (logInToCommonInterface.isLogInToEWallet)
            !broker.traderRoomForgotPasswordUrl.isNullOrBlank()
        else false


    }

    /**
     * E-wallet mode sends the broker's cabinet API URL. Otherwise, if the field still equals the
     * first server's name ignoring case, its address is sent; for example, a server named "Demo"
     * with field text "demo" sends the address. Any other text is sent as typed, and the field
     * text is also used when no broker is selected.
     */
    private fun getServerUrl() = when {
        logInToCommonInterface.isLogInToEWallet ->  _selectedBroker?.cabinetApiUrl


        else ->  _selectedBroker?.servers?.firstOrNull()?.let { server ->
            if (server.name.equals(other = serverFlow.value, ignoreCase = true)) server.address else serverFlow.value
        }
    } ?:  serverFlow.value


    fun openForgotPassword() = viewModelScope.launch {
        // Without a selected broker or URL an empty string is emitted after the prefix conversion.
        val url = selectedBroker?.traderRoomForgotPasswordUrl ?: ""
        _doOpenForgotPasswordWebView.emit(url.toHttpsPrefix())
    }

    fun doValidateLoginData(hasFocus: Boolean) {
        // Validates only when the login field loses focus, so no error shows while the user is
        // still typing.
        if(!hasFocus) {
            _uiErrorFlow.value = _uiErrorFlow.value.copy(
                loginError = if(checkLoginValid(loginFlow.value)) LoginError.NONE else LoginError.EMAIL_ERROR
            )
        }
    }
}
