/*
 * Runs the multi-factor authentication flow of a cabinet connection. It fetches the factor
 * configuration for the current server state, picks a factor by itself or through a chooser
 * dialog, asks for or sends a code, and verifies it. After each successful verify it restarts with
 * the state the server returns, until no factors remain. Control moves from mfa to mfaStart,
 * mfaConfig, mfaProcessFactorsList and mfaProcessTheFactor, then to mfaSendCode or the enter-code
 * dialog, then verifyTheFactor and mfaVerify. The state string, factor list, chosen factor and
 * send-code response are shared fields; mfaResume re-enters the flow from whichever of them is
 * still set, and mfaFinish clears them and publishes the finish state.
 */
package quamelio.terminal5.cabinet

import fxopen.mobile.trader.R

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

import okhttp3.ResponseBody

import org.json.JSONArray
import org.json.JSONObject

import quamelio.terminal.common.alert.dialogs.Alert
import quamelio.terminal.common.dialog.InputCodeDialog
import quamelio.terminal.journal.log.AppComponent
import quamelio.terminal.journal.log.FxLog
import quamelio.terminal5.cabinet.mfa.MfaModel
import quamelio.terminal5.cabinet.mfa.MfaType
import quamelio.terminal5.cabinet.mfa.toMfaType
import quamelio.terminal5.cabinet.retrofit.api.CabinetMfaApi
import quamelio.terminal5.cabinet.retrofit.interfaces.MfaApiFunctions
import quamelio.terminal5.cabinet.retrofit.types.mfa.MfaVerifyRequest
import quamelio.terminal5.cabinet.retrofit.types.mfa.SendCodeBody
import quamelio.terminal5.cabinet.retrofit.types.mfa.SendCodeResponse
import quamelio.terminal5.cabinet.retrofit.utils.Logs
import quamelio.terminal5.common.dialog.GroupableListDialog
import quamelio.terminal5.helper.theActivityInstance
import quamelio.terminal5.helper.theString
import quamelio.terminal5.helper.showToast
import quamelio.terminal5.helper.isDebugBuild
import quamelio.terminal5.helper.debugInfo
import quamelio.terminal5.helper.debugErr
import quamelio.terminal5.helper.printStackTraceDebug

/**
 * The instance registers itself with the connection through cc.mfaSet when a round starts, and
 * mfaFinish calls cc.mfaReset when the flow ends.
 */
class MfaLogic(val cc: CabinetConnection) {

    /**
     * Holds the cabinet state from before MFA began. mfaFinish restores it on a normal finish.
     */
    private var cabinetStateOnStart: AppCabinetState? = null

    /**
     * Set by mfaGetConfig when the request fails. mfaConfig resets it before each fetch, because
     * the empty list returned on failure looks the same as having no factors.
     */
    private var mfaConfigFailed = false

    /**
     * Null means the configuration must be fetched again; mfaResume then calls mfaConfig instead
     * of re-choosing from this list.
     */
    var currentFactorsList: List<MfaModel>? = null
    internal var currentMfaFactor: MfaModel? = null
    /**
     * Kept so that mfaResume can reopen the enter-code dialog without asking the server to send a
     * new code.
     */
    internal var currentSendCode: SendCodeResponse? = null

    // Falls back to a fresh sub-scope of the connection when the stored scope is missing or no longer active
    var mfaScope: CoroutineScope? = null
        get() {
            if (field?.isActive != true) {
                field = cc.getSubScope()
            }
            return field
        }


    /**
     * Read from both IO and Main coroutines. When true, each dialog step ends the flow instead of
     * showing anything, and mfaFinish clears cc.lastError even when clearError is false.
     */
    @Volatile
    var silenceMode = false

    /**
     * Filled by processErrorResponse with the last MFA error body, for observers of this flow.
     */
    val mfaErrorSF = MutableStateFlow<ResponseBody?>(null)
    /**
     * Receives every value assigned to mfaState, through its setter.
     */
    val mfaStateSF = MutableStateFlow("")

    /**
     * The size of this set numbers the stage titles. A duplicate stage name does not raise the
     * count, and mfaReset clears the set.
     */
    private val mfaStageNames = HashSet<String>()
    /**
     * Sent as operationCode with each config request. EXTERNALDEVICE_DEACTIVATION also selects the
     * unbinding variants of the error alerts.
     */
    var currentOperation: OperationCode = OperationCode.NONE
    /**
     * The server state token of the round in progress. Blank means no flow is running, which makes
     * mfaResume return false.
     */
    private var currentMfaState = ""


    /**
     * Held by mfaResume while it re-enters the flow and by mfaVerify while it clears the fields
     * after a success.
     */
    private val mutex = Mutex()

    /**
     * Builds a new API wrapper on each call. The mfaScope getter first swaps an inactive scope for
     * a fresh sub-scope of the connection.
     */
    private fun getMfaApiFunctions(): MfaApiFunctions {
        return CabinetMfaApi(cc, mfaScope!!, this).methods()
    }

    /**
     * The title takes the count at the moment it is made. For example, the factors of the first
     * stage are built right after its name is added, so they get "#1: ".
     */
    fun getStageName() = "#${mfaStageNames.size}: "

    /**
     * Stores the caller's scope as mfaScope and runs the first round in it.
     */
    fun mfa(scope: CoroutineScope, state: String) {

        mfaScope = scope
        mfaScope!!.launch {

            // Only an entry from outside MFA saves the prior state, so a repeated call while
            // already in MFA keeps the original one.
            if (cc.ccState != AppCabinetState.MFA) {
                cabinetStateOnStart = cc.ccState
            }

            cc.ccState = AppCabinetState.MFA
            cc.mfaSet(this@MfaLogic)

            mfaStart(state)
        }
    }

    private suspend fun mfaStart(state: String) {
        debugInfo("state: $state")

        currentMfaState = state

        // Every round fetches the config again for the given state, including each round that
        // follows a successful verify.
        mfaConfig()
    }

    private suspend fun mfaConfig() {
        mfaConfigFailed = false
        // Only the first stage of the result is used; later stages come back in later rounds under
        // new states.
        currentFactorsList = mfaGetConfig(currentMfaState).getOrNull(0) ?: mutableListOf()
        if (mfaConfigFailed) {
            // clearError is false, so cc.lastError stays available to whoever shows the failure.
            mfaTerminate(false)
            return
        }
        mfaProcessFactorsList()
    }

    /**
     * Keeps factors that are both enabled and still usable. When the list was never fetched, the
     * result is empty.
     */
    fun getListOfValidFactors(): List<MfaModel> {
        return currentFactorsList?.filter { it.enabled && it.mayBeUsed } ?: mutableListOf()
    }

    private fun getTpmFactor(): MfaModel? {
        return currentFactorsList?.firstOrNull { it.type == MfaType.TPM }
    }

    /**
     * Same filter as above, but it also drops automatic factors. This is the set a user can pick
     * from by hand.
     */
    fun getListOfValidNoAutomaticFactors(): List<MfaModel> {
        return currentFactorsList?.filter { it.type?.isAutomatic != true && it.enabled && it.mayBeUsed }
            ?: mutableListOf()
    }

    /**
     * Enabled manual factors whether or not they are still usable. The all-used error depends on
     * this difference.
     */
    private fun getListOfEnabledNoAutomaticFactors(): List<MfaModel> {
        return currentFactorsList?.filter { it.type?.isAutomatic != true && it.enabled } ?: mutableListOf()
    }

    private suspend fun mfaProcessFactorsList() {

        // An automatic factor is taken first unless its preference is off or the TPM device is known to be unregistered
        val tpmFactorAutomaticIfTpmRegistered = getListOfValidFactors().firstOrNull { it.type?.let { type -> type.isAutomatic && (type.preference?.value ?: true) && ((type != MfaType.TPM) || cc.tpmRegistered != false) } == true }

        // Order of choice: an automatic factor comes first. Otherwise, a single usable manual
        // factor is taken without asking, and several go to the chooser. If all enabled manual
        // factors are exhausted, the all-used error follows. If factors exist but none of those
        // cases applies, for example TPM is the only factor and the device is known to be
        // unregistered, the misconfiguration error follows. An empty list means nothing more is
        // asked, so the flow finishes with the current state.
        if (tpmFactorAutomaticIfTpmRegistered != null) {

            mfaProcessTheFactor(tpmFactorAutomaticIfTpmRegistered)

        } else if (getListOfValidNoAutomaticFactors().size == 1) {

            mfaProcessTheFactor(getListOfValidNoAutomaticFactors()[0])

        } else if (getListOfValidNoAutomaticFactors().size > 1) {

            // The chooser callback runs outside any coroutine, so the chosen factor is handled in
            // a new launch. A null choice ends the flow through mfaProcessTheFactor.
            mfaShowSelectFactorDlg(getListOfValidNoAutomaticFactors()) { model ->
                mfaScope?.launch { mfaProcessTheFactor(model) }
            }

        } else if (getListOfEnabledNoAutomaticFactors().size > 0) {

            if (currentOperation == OperationCode.EXTERNALDEVICE_DEACTIVATION) {
                mfaErrorAllFactorsUsedWhenUnbinding()
            } else {
                mfaErrorAllFactorsUsed()
            }

        } else if ((currentFactorsList?.size ?: 0) > 0) {

            mfaErrorMisconfiguration()

        } else {

            // finishState defaults to currentMfaState, which is neither terminate value, so the
            // saved cabinet state is restored.
            mfaFinish()

        }
    }

    private suspend fun mfaShowSelectFactorDlg(factorsModelList: List<MfaModel>, function: (MfaModel?) -> Unit) {

        // After a termination has been published, no chooser is shown.
        if (mfaState == TERMINATE) return

        if (silenceMode) {
            debugInfo("MFA TERMINATED DUE TO SILENCE MODE!")
            mfaTerminateSuper()
            return
        }

        // The dialog is created on the main thread.
        withContext(Dispatchers.Main) {
            showSelectFactorDlg(factorsModelList, this@MfaLogic, function)
        }
    }

    /**
     * Routes a factor by its type. Code-entry types go straight to the enter-code dialog. TPM is
     * verified at once with cc.tpmGenerated. Every other type first asks the server to send a
     * code.
     */
    internal suspend fun mfaProcessTheFactor(mfaFactor: MfaModel?) {

        currentMfaFactor = mfaFactor

        if (mfaFactor != null) {
            when (mfaFactor.type) {
                MfaType.GoogleAuthenticator,
                MfaType.Password,
                MfaType.PinCode,
                MfaType.Passcode,
                MfaType.BackUpCode -> {
                    // An all-null response lets the enter-code dialog open for factors whose code
                    // the user already has, and lets mfaResume reopen it later.
                    currentSendCode = SendCodeResponse(null,null,null,null)
                    mfaShowEnterCodeDlg()
                }

                MfaType.TPM -> verifyTheFactor(mfaFactor, cc.tpmGenerated, false)

                else -> mfaSendCode(mfaFactor)
            }

        } else {
            mfaFinish()
            debugErr("MFA: mfaModel is null")
        }
    }

    /**
     * A null response changes nothing.
     */
    private suspend fun mfaProcessSendCodeResponse(sendCodeResponse: SendCodeResponse?) {
        if (sendCodeResponse != null) {
            currentSendCode = sendCodeResponse
            mfaShowEnterCodeDlg()
        }
    }

    private suspend fun mfaShowEnterCodeDlg() {
        debugInfo(currentSendCode.toString())

        if (mfaState == TERMINATE) return

        if (silenceMode) {
            debugInfo("MFA TERMINATED DUE TO SILENCE MODE!")
            mfaTerminateSuper()
            return
        }

        val mfaFactor = currentMfaFactor
        val sendCode = currentSendCode

        // With no chosen factor or no send-code response, the flow finishes with the current state
        // instead of opening the dialog.
        if ((sendCode == null) || (mfaFactor == null)) {
            mfaFinish()
            return
        }

        val callback = MfaEnterCodeCallback(this,mfaFactor)

        val activity = theActivityInstance
        val fm = activity?.supportFragmentManager

        // Without an activity there is nowhere to ask for the code, so the flow finishes.
        if (activity == null || fm == null) {
            mfaFinish()
        } else {
            withContext(Dispatchers.Main) {
                showEnterCodeDialog(fragmentManager = fm, factor = mfaFactor, sendCodeModel = sendCode!!, callback = callback)
            }
        }
    }

    private fun mfaShowDialogTerminateMfaProcess() {

        if (silenceMode) {
            debugInfo("MFA TERMINATED DUE TO SILENCE MODE!")
            mfaTerminateSuper()
            return
        }

        val activity = theActivityInstance
        val fm = activity?.supportFragmentManager
        if (activity != null && fm != null) {
            // Cancel resumes from the kept fields. Abort terminates, which sets the cabinet state
            // to ERROR and clears the last error.
            Alert().setButtons(R.string.ui_cancel, R.string.ui_abort)
                .setTitle(R.string.app_name)
                .setMessage(theString(R.string.msg_abort_authorization_process))
                .setOnAlertClickListener(object : Alert.OnAlertClickListener {
                    override fun cancel() {
                        mfaResume()
                    }
                    override fun done() = mfaTerminate()
                }).show(fm, TAG_DLG_MFA_ALERT)
        } else {
            mfaTerminate()
        }
    }

    /**
     * With isGeneric the code argument is ignored and the value comes from
     * cc.bindLogic.generateRsaState. The value is written onto the model itself, and mfaVerify
     * then sends it.
     */
    internal fun verifyTheFactor(mfaModel: MfaModel?, code: String, isGeneric: Boolean) {
        debugInfo("model: $mfaModel")
        mfaModel?.let {
            mfaModel.value = if (isGeneric) cc.bindLogic.generateRsaState("FACE_ID") else code
            mfaScope!!.launch { mfaVerify(mfaModel) }
        }
    }

    suspend fun mfaGetConfig(state: String): List<List<MfaModel>> {

        // Holds one inner list per stage, in the order the server returns them.
        val listOfStages = mutableListOf<List<MfaModel>>()

        withContext(Dispatchers.IO) {
            try {
                val response = getMfaApiFunctions().getMFAConfigR(
                    operationCode = currentOperation.id,
                    state = state,
                    domainName = cc.domainLogin,
                )

                if (response.isSuccessful) {
                    val body = response.body()
                    body?.identityFactors?.forEach {stage ->

                        val stageName = stage.code ?: stage.value?.toString() ?: (mfaStageNames.size+1).toString()
                        mfaStageNames.add(stageName)

                        val listStage = mutableListOf<MfaModel>()
                        stage.identityTypes.forEach{ type ->
                            val mfaType = type.name.toMfaType
                            // Unsupported types are disabled and get zero attempts. Automatic
                            // types get one attempt, so one exception in mfaVerify spends it
                            // through reduceFactorAttempts; other types get five.
                            listStage.add(MfaModel(
                                state = state,
                                factorCode = stage.code.toString(),
                                factorValue = stage.value ?: 0,
                                name = mfaType.stringForServer,
                                type = mfaType,
                                enabled = (type.isEnabled ?: false) && mfaType.isSupported,
                                attempts = if (!mfaType.isSupported) 0 else if (mfaType.isAutomatic) 1 else 5
                            ).apply { listableGroupTitle = getStageName() })
                        }
                        listOfStages.add(listStage)

                    }
                } else {
                    // If cc.lastError is still set, the round counts as failed. Otherwise the
                    // empty result makes mfaProcessFactorsList finish normally.
                    Logs.logOnFailureInfo(Exception("MFA: ${response.code()}: ${response.errorBody()}"), "getMFAConfigR failed (onFailure called)", 147)
                    // An MFA error was already handed to this MFA by the interceptor, which clears lastError.
                    mfaConfigFailed = cc.lastError != null
                }
            } catch (t: Exception) {
                t.printStackTraceDebug()
                // Any exception counts as a failed fetch, so mfaConfig terminates.
                mfaConfigFailed = true
            }
        }

        return listOfStages
    }

    /**
     * A successful response goes straight to the enter-code dialog, so the caller receives only
     * null from this function.
     */
    internal suspend fun mfaSendCode(method: MfaModel): SendCodeResponse? {

        currentMfaFactor = method

        val requestBody = SendCodeBody(
            state = method.state,
            identityTypeName = method.type?.stringForServer,
            domainName = cc.domainLogin,
        )

        withContext(Dispatchers.IO) {
            try {
                val response = getMfaApiFunctions().sendCodeR(requestBody)

                if (!response.isSuccessful) {
                    debugInfo("Disable factor: $currentMfaFactor")
                    // A refused send disables the factor by setting its attempts to zero and
                    // unselecting it, so a later mfaResume chooses again from the list.
                    currentMfaFactor?.attempts = 0
                    currentMfaFactor = null
                    val errorMessage = cc.lastError?.toMessage ?: "Can't perform SendCode for ${method.type}"
                    mfaShowAlertMfaSendCodeError(errorMessage)
                    return@withContext
                }

                Logs.logOnResponseSuccessInfo(response, 148)

                val sendCodeResponse = response.body()
                if (sendCodeResponse === null) {
                    return@withContext
                }

                mfaProcessSendCodeResponse(sendCodeResponse)

            } catch (t: Exception) {
                t.printStackTraceDebug()
                // An exception shows the error alert but leaves the factor selected with its
                // attempts unchanged.
                mfaShowAlertMfaSendCodeError(cc.lastError?.toMessage ?: "Can't perform SendCode for ${method.type}")
            }
        }

        return null
    }

    /**
     * Resends for the factor chosen at the moment of the call.
     */
    fun mfaReSendCode() {
        mfaReSendCode(currentMfaFactor)
    }

    fun mfaReSendCode(factor: MfaModel?){
        mfaScope!!.launch{
            reSendCodeCoroutine(factor)
        }
    }



    /**
     * Sends the factor's value. On success it adopts the returned state and starts the next round.
     * On rejection it resumes with the kept factor. On an exception it spends one attempt.
     */
    private suspend fun mfaVerify( mfaVerifyModel: MfaModel) {
        debugInfo("mfaVerify(${mfaVerifyModel.value})")
        val verifyModel = MfaVerifyRequest(
            state = mfaVerifyModel.state,
            identityFactorCode = mfaVerifyModel.factorCode,
            identityTypeName = mfaVerifyModel.name,
            code = mfaVerifyModel.value.replace("\n",""),
            domainName = cc.domainLogin,
        )
        withContext(Dispatchers.IO) {
            try {
                val response = getMfaApiFunctions().getMFAVerifyR(verifyModel)

                if (!response.isSuccessful) {
                    debugInfo("Unsuccessful: mfaVerify($mfaVerifyModel)")

                    // A rejected TPM value marks the device unregistered and turns off the TPM
                    // preference. The automatic pick in mfaProcessFactorsList then skips TPM.
                    if (mfaVerifyModel.type == MfaType.TPM) {

                        cc.tpmRegistered = false
                        cc.appPreferenceIsTpmAllowed = false

                        if (cc.hasBound) {
                            FxLog.info(arrayOf(theString(R.string.msg_tpm_device_became_untrusted)), 147, AppComponent.CABINET_API, true, null)

                            // If a manual factor is still usable, a toast is enough. If none is
                            // left and an activity exists, the untrusted-device alert is shown and
                            // the flow is cancelled, keeping lastError.
                            if (getListOfValidNoAutomaticFactors().size > 0) {

                                showToast(R.string.msg_tpm_device_became_untrusted)

                            } else {

                                theActivityInstance?.supportFragmentManager?.let {
                                    GlobalScope.launch { showUntrustedDeviceAlert(it) }
                                    mfaTerminateSuper(true)
                                    return@withContext
                                }

                                showToast(R.string.msg_tpm_device_became_untrusted)
                            }

                        } else {
                            FxLog.info(arrayOf(theString(R.string.msg_tpm_device_became_untrusted)), 147, AppComponent.CABINET_API, false, null)
                            // When not bound, the connection is flagged to register TPM again.
                            cc.neededTpmRegistration = true
                        }
                    }

                    // The rejection leaves the attempts unchanged, so a usable factor keeps its
                    // send-code response and the code dialog reopens without a new send.
                    mfaResume()

                    return@withContext
                }

                // A missing body yields a blank state, which is passed on to mfaStart unchanged.
                mutex.withLock {
                    currentMfaState = response.body()?.state ?: ""
                    currentFactorsList = null
                    currentMfaFactor = null
                    currentSendCode = null
                }

                if (mfaVerifyModel.type == MfaType.TPM) {
                    // A successful TPM verify proves that the device is registered again.
                    cc.tpmRegistered = true
                }

                mfaStart(currentMfaState)

            } catch (t: Exception) {
                t.printStackTraceDebug()
                // Counts as a used attempt, so an automatic factor is not verified again without end.
                reduceFactorAttempts()
                // With no state in progress, mfaResume returns false and the flow terminates,
                // keeping lastError.
                if (!mfaResume()) mfaTerminate(false)
            }
        }
    }

    private fun mfaErrorMisconfiguration() {

        val msg: String

        if (silenceMode) {
            debugInfo("MFA TERMINATED DUE TO SILENCE MODE!")
            mfaTerminateSuper()
            return
        }

        // True when the server offers an enabled TPM factor but the app preference forbids TPM.
        val isAllowedTmpArriveButDeniedByTheApp = (getTpmFactor()?.enabled ?: false) && !cc.appPreferenceIsTpmAllowed

        // TPM is named as the cause only when it is the sole factor and the device is bound. For
        // example, TPM plus one disabled password goes to the account-security alert.
        if (currentFactorsList?.size == 1 && isAllowedTmpArriveButDeniedByTheApp && cc.hasBound) {

            when (currentOperation) {
                OperationCode.EXTERNALDEVICE_DEACTIVATION -> {
                    msg = theString(R.string.msg_tpm_factor_arrived_but_disabled_in_the_app_when_unbinding)
                    mfaShowAlertToDoForceUnbinding(msg)
                }

                else -> {
                    msg = theString(R.string.msg_tpm_factor_arrived_but_disabled_in_the_app)
                    mfaShowAlertToDoTerminate(msg)
                }
            }

        } else {

            msg = theString(R.string.msg_cabinet_mfa_misconfiguration_warning)
            mfaShowAlertGoToAccountSecurity(msg)
        }

        FxLog.warning(arrayOf(msg), 147, AppComponent.CABINET_API, true, null)
    }

    private fun mfaErrorAllFactorsUsed() {
        // Unlike the other silence-mode paths, this one ends with TERMINATE, which sets the
        // cabinet state to ERROR rather than MFA_CANCELED.
        if (silenceMode) {
            debugInfo("MFA TERMINATED DUE TO SILENCE MODE!")
            mfaTerminate()
            return
        }

        val msg = theString(R.string.msg_mfa_you_have_used_all_methods_unsuccess)
        FxLog.warning(arrayOf(msg), 147, AppComponent.CABINET_API, true, null)
        mfaShowAlertToDoTerminate(msg)
    }

    private fun mfaErrorAllFactorsUsedWhenUnbinding() {
        if (silenceMode) {
            debugInfo("MFA TERMINATED DUE TO SILENCE MODE!")
            mfaTerminate()
            return
        }

        val msg = theString(R.string.msg_mfa_you_have_used_all_methods_unsuccess_when_unbinding)
        FxLog.warning(arrayOf(msg), 147, AppComponent.CABINET_API, true, null)
        mfaShowAlertToDoForceUnbinding(msg)
    }

    private fun mfaShowAlertGoToAccountSecurity(message: String) {
        FxLog.warning(arrayOf(message), 147, AppComponent.CABINET_API, true, null)

        // Lists disabled manual factors. Two such factors appear as "name1, name2" inside the
        // formatted message; with none, the plain message is kept.
        val m = currentFactorsList?.filter { it.type?.isAutomatic != true &&!it.enabled } ?: mutableListOf()
        val variableMsg = if (0 < m.size)
            theString(R.string.msg_cabinet_mfa_misconfiguration_warning_with_valid_factors, m.joinToString(", ", transform = { it.name }))
        else
            message

        mfaScope!!.launch { goToAccountSecurityAlert(variableMsg) }
    }

    private fun mfaShowAlertToDoForceUnbinding(message: String) {
        mfaScope!!.launch { alertToDoForceUnbinding(message) }
    }

    private fun mfaShowAlertToDoTerminate(message: String) {
        mfaScope!!.launch { alertToDoTerminate(message) }
    }

    private fun mfaShowAlertMfaSendCodeError(message: String) {
        mfaScope!!.launch { sendCodeErrorAlert(message) }
    }

    /**
     * Sets the cabinet state to ERROR. Passing false keeps cc.lastError for display.
     */
    internal fun mfaTerminate(clearError: Boolean = true) {
        mfaFinish(TERMINATE, clearError)
    }

    /**
     * Sets the cabinet state to MFA_CANCELED.
     */
    internal fun mfaTerminateSuper(clearError: Boolean = true) {
        mfaFinish(TERMINATE_AND_CANCEL_SUPER, clearError)
    }

    /**
     * A TERMINATE_AND_CANCEL_SUPER finish always leaves MFA_CANCELED and a TERMINATE finish leaves ERROR; any other finish state
     * restores the cabinet state saved when MFA started, if one was saved.
     */
    internal fun mfaFinish(finishState: String = currentMfaState, clearError: Boolean = true) {
        if (clearError || silenceMode) {
            cc.lastError = null
        }

        if (finishState == TERMINATE) {
            cc.ccState = AppCabinetState.ERROR
        }
        if (finishState == TERMINATE_AND_CANCEL_SUPER) {
            cc.ccState = AppCabinetState.MFA_CANCELED
        } else if (finishState != TERMINATE) {
            cabinetStateOnStart?.let { cc.ccState = it }
        }

        // The fields are cleared before mfaState is published, so observers never see the finish
        // state alongside stale factors.
        mfaReset()

        // Publishing TERMINATE also makes the chooser and enter-code steps return early.
        mfaState = finishState
        cc.mfaReset()
    }

    fun mfaReset() {
        mfaStageNames.clear()
        currentMfaState = ""
        currentFactorsList = null
        currentMfaFactor = null
        currentSendCode = null
    }

    /**
     * Returns true as soon as the relaunch is queued. Inside it, a usable factor either reopens
     * its code dialog, when a send-code response is kept, or is processed again. Otherwise an
     * exhausted factor is dropped and the choice is made again from the cached list, or the config
     * is refetched when the list was cleared.
     */
    fun mfaResume(): Boolean {
        debugErr()
        if (currentMfaState.isBlank()) return false

        mfaScope!!.launch {

            mutex.withLock {

                val factor = currentMfaFactor
                when {
                    factor != null && factor.mayBeUsed -> {

                        val sendCode = currentSendCode
                        if (sendCode != null) {
                            mfaProcessSendCodeResponse(sendCode)
                        } else {
                            mfaProcessTheFactor(factor)
                        }
                    }

                    else -> {

                        if (factor != null && !factor.mayBeUsed) {
                            currentMfaFactor = null
                        }

                        if (currentFactorsList != null) {
                            mfaProcessFactorsList()
                        } else {
                            mfaConfig()
                        }
                    }
                }
            }
        }

        return true
    }

    /**
     * The new value is emitted on cc.ccScope rather than on mfaScope.
     */
    var mfaState: String = ""
        set(value) {
            field = value
            cc.ccScope.launch { mfaStateSF.emit(value) }
        }

    /**
     * Only a 400 body is parsed, from error.innerErrors[0] code and message.
     * MULTI_FACTOR_ALREADY_COMPLETED finishes the flow with the current state, and the message is
     * shown only in debug builds. Every body is then published on mfaErrorSF.
     */
    private fun processErrorResponse(code: Int, errorBody: ResponseBody?) {
        if (code == 400) {
            val json = errorBody?.string()?.let {
                JSONObject(it).getJSONObject("error")
            }

            val errorCode = JSONArray(json?.getString("innerErrors")).getJSONObject(0).getString("code")
            val errorMessage = JSONArray(json?.getString("innerErrors")).getJSONObject(0).getString("message")

            if (errorCode.contains("MULTI_FACTOR_ALREADY_COMPLETED")) {
                if (isDebugBuild()) {
                    showToast(errorMessage)
                }
                mfaFinish()
            }
        }

        mfaErrorSF.value = errorBody
        debugErr("MFA: $code: $errorBody")
    }

    companion object {
        const val TAG_DLG_MFA_ALERT = "TAG_DLG_MFA_ALERT"
        const val TAG_DLG_MFA_ENTER_CODE = "MFA_ENTER_CODE"
        const val TAG_DLG_MFA_SELECT = "MFA_SELECT"
        const val TERMINATE = "terminateMFA"
        const val TERMINATE_AND_CANCEL_SUPER = "terminateMFA_cancelOperation"

        /**
         * Dismisses whichever of the three MFA dialogs is present by tag. Allowing state loss lets
         * this run after the activity has saved its state.
         */
        fun closeMfaDialogs() {
            theActivityInstance?.supportFragmentManager?.let { fm ->
                (fm.findFragmentByTag(TAG_DLG_MFA_SELECT) as GroupableListDialog?)?.dismissAllowingStateLoss()
                (fm.findFragmentByTag(TAG_DLG_MFA_ALERT) as Alert?)?.dismissAllowingStateLoss()
                (fm.findFragmentByTag(TAG_DLG_MFA_ENTER_CODE) as InputCodeDialog?)?.dismissAllowingStateLoss()
            }
        }
    }

    /**
     * Takes one attempt from the chosen factor and unselects it once it can no longer be used, so
     * mfaResume chooses again. With no chosen factor, nothing happens.
     */
    fun reduceFactorAttempts() {
        currentMfaFactor?.let { factor ->
            factor.attempts = factor.attempts - 1
            if (!factor.mayBeUsed) currentMfaFactor = null
        }
    }
}
