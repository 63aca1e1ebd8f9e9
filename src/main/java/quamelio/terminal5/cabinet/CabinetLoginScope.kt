/*
 * Runs a password login against the cabinet API that is sent again each time the MFA state flow
 * emits a value. run launches a job in the caller's scope, marks the MFA operation as LOGIN, then
 * collects mfaStateSF. The two terminate values set ERROR, log a warning and cancel
 * logic.cc.loginJob. Any other value is sent as the MFA state of a login request on the IO
 * dispatcher, and a 200 reply updates the cabinet and binds the device before the next emission is
 * handled.
 */
package quamelio.terminal5.cabinet

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Response
import quamelio.terminal.journal.log.AppComponent
import quamelio.terminal.journal.log.FxLog
import quamelio.terminal5.cabinet.retrofit.api.CabinetApiAuthMfa
import quamelio.terminal5.cabinet.retrofit.types.CabinetApiErrorResponse
import quamelio.terminal5.cabinet.retrofit.types.UserLoginRequest
import quamelio.terminal5.cabinet.retrofit.types.UserLoginResponse
import quamelio.terminal5.helper.debugInfo
import quamelio.terminal5.helper.debugWarn
import quamelio.terminal5.helper.printStackTraceDebug

/**
 * The same login and pass are reused for every request, and only the MFA state changes between
 * attempts.
 */
internal class CabinetLoginScope(
    private val mfa: MfaLogic,
    private val logic:BindLogic,
    private val login: String,
    private val pass: String) {


    suspend fun run(scope: CoroutineScope) {
        val scopeJob = scope.launch {
            debugWarn()
            // Set before collection starts, so the operation is already LOGIN when the first MFA
            // state is handled.
            mfa.currentOperation = OperationCode.LOGIN
            // Each MFA state emission either aborts the login or retries it with the new state
            mfa.mfaStateSF.collect { mfaData ->
                when (mfaData) {
                    "terminateMFA", "terminateMFA_cancelOperation" -> {
                        logic.cc.ccState = AppCabinetState.ERROR
                        with(logic.cc.ccScope) {
                            // Joined so the warning is logged before loginJob is cancelled.
                            launch {
                                FxLog.warning(arrayOf("FMA terminated"), 147, AppComponent.CABINET_API, true, null)
                            }.join()
                        }

                        logic.cc.loginJob?.cancel()

                    }
                    else -> {

                        logic.cc.ccState = AppCabinetState.USER_LOGIN
                        // Built again for each emission, so domainLogin is read at request time
                        // and the emitted value is the MFA state field.
                        val body = UserLoginRequest("Password", login, pass, mfaData, logic.cc.domainLogin)
                        debugWarn("loginCabinet #1 with state='$mfaData'")
                        withContext(Dispatchers.IO) {
                            try {
                                debugWarn("loginCabinet #1 withContent(IO)")
                                val resp: Response<UserLoginResponse> =
                                    CabinetApiAuthMfa(logic.cc, this, mfa).methods().loginCabinetByCredsR(body)
                                debugWarn("loginCabinet #1 afterRequest")
                                // A non-2xx reply or an empty body returns without setting an
                                // error, but the outer finally still turns USER_LOGIN into ERROR.
                                if (!resp.isSuccessful) {
                                    debugWarn("loginCabinet #1 UNSUCCESS code: ${resp.code()}")
                                    return@withContext
                                }
                                val cabinet = resp.body() ?: return@withContext

                                try {
                                    debugInfo("[${resp.code()}]")


                                    // isSuccessful admits any 2xx code, so, for example, a 201
                                    // with a body reaches the else branch and is stored as
                                    // lastError "201".
                                    when (resp.code()) {

                                        200 -> {
                                            logic.cc.updateBy(cabinet)
                                            val job = logic.cc.getSubScope().launch {
                                                logic.bindDevice()
                                            }
                                            // The join keeps the IO block open until binding
                                            // finishes, so the next MFA emission is not handled
                                            // before then.
                                            job.join()

                                        }

                                        else -> {
                                            debugWarn("loginCabinet #3 unexpected code: ${resp.code()}")
                                            logic.cc.lastError =
                                                CabinetApiErrorResponse(null, resp.code().toString())
                                        }

                                    }
                                } catch (e: Exception) {
                                    e.printStackTraceDebug()
                                } finally {
                                    // If updateBy or bindDevice leaves the state at USER_LOGIN,
                                    // the attempt ends as ERROR, and the outer finally then finds
                                    // nothing to change.
                                    if (logic.cc.ccState == AppCabinetState.USER_LOGIN)
                                        logic.cc.ccState = AppCabinetState.ERROR
                                }

                            } catch (e: Exception) {
                                debugInfo("loginCabinet #1 IGNORED exception")
                                // Request failures are recorded rather than rethrown, so
                                // collection goes on and the next emission retries.
                                logic.cc.lastError = CabinetApiErrorResponse(null, e.message)
                                return@withContext
                            } finally {
                                if (logic.cc.ccState == AppCabinetState.USER_LOGIN)
                                    logic.cc.ccState = AppCabinetState.ERROR
                            }
                        }
                    }

                }
            }


        }
        // run suspends until the launched job ends, which needs the collection to finish or the
        // job to be cancelled.
        scopeJob.join()


    }
}
