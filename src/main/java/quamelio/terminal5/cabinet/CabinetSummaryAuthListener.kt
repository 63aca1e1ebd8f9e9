/*
 * Fetches a user's cabinet data with an auth token and stores it on the cabinet object shared
 * through the accounts logic. Each invoke runs four requests in turn on the IO dispatcher: user
 * info first, then user summary, grade configurations and configuration, with the last three
 * merged into cabinetUserSummary. A failed user info response ends the chain early, and a thrown
 * exception sets the accounts error state. requestScope is cancelled when the chain completes or
 * throws.
 */
package quamelio.terminal5.cabinet

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import quamelio.terminal5.cabinet.retrofit.api.CabinetApiAuth
import quamelio.terminal5.cabinet.retrofit.types.data.UserSummary
import quamelio.terminal5.cabinet.retrofit.utils.Logs
import quamelio.terminal5.helper.debugInfo
import quamelio.terminal5.helper.printStackTraceDebug

/**
 * Used as a plain function value that takes the auth token: coroutineScope runs the work, and
 * requestScope is cancelled when it ends.
 */
internal class CabinetSummaryAuthListener(
    private val coroutineScope: CoroutineScope,
    private val logic: AccountsLogic,
    private val requestScope: CoroutineScope
) : (String) -> Unit {

    override fun invoke(authToken: String) {
        coroutineScope.launch {
            withContext(Dispatchers.IO) {
                try {
                    val responseSummary = CabinetApiAuth(logic.cc, this).methods().getUserInfoR(authToken)

                    if (responseSummary.isSuccessful) {
                        debugInfo("requestCabinetSummary #OK")
                        // A successful response with an empty body skips the storing below but
                        // still goes on to the next three requests.
                        responseSummary.body()?.let { userSummary ->
                            Logs.logOnResponseSuccessInfo(responseSummary, 148)

                            val cabinetMainNumber = userSummary.mainAccountNumber
                            if (cabinetMainNumber != null) {

                                logic.cc.cabinetMainNumber = cabinetMainNumber

                                // Wait for the main account sync before publishing the summary
                                val syncJob =
                                    logic.cc.ccScope.launch { setCabinetApiType(cabinetMainNumber) }
                                syncJob.join()
                            }

                            logic.cc.accountSummary = userSummary

                            // The accounts request runs in a separate sub scope and is not
                            // awaited, so the chain continues at once.
                            logic.cc.getSubScope().launch { logic.requestCabinetSummaryAccounts() }
                        }
                    } else {
                        // Only the in-progress flag is reset here: the remaining requests are
                        // skipped, the state is left unchanged and requestScope is not cancelled.
                        logic.requestingInProgressAccounts = false
                        return@withContext
                    }

                    val responseCabinetUserSummary =
                        CabinetApiAuth(logic.cc, this).methods().getUserSummaryR(authToken)

                    if (responseCabinetUserSummary.isSuccessful) {
                        debugInfo("requestCabinetUserSummary #OK")
                        // Each of the three merges keeps the other fields, using copy if a summary
                        // exists and otherwise a new UserSummary holding only this field. For
                        // example, grades arriving with no prior summary give UserSummary(grades =
                        // ...). A failed or empty response leaves the summary as it was.
                        responseCabinetUserSummary.body()?.let { userSummary ->
                            logic.cc.cabinetUserSummary = logic.cc.cabinetUserSummary
                                ?.copy(cabinetSummary = userSummary)
                                ?: UserSummary(cabinetSummary = userSummary)
                        }
                    }

                    val responseGradeConfigurations =
                        CabinetApiAuth(logic.cc, this).methods().getUserGradeConfigurations(authToken)
                    if (responseGradeConfigurations.isSuccessful) {
                        responseGradeConfigurations.body()?.let { gradeConfigurations ->
                            logic.cc.cabinetUserSummary = logic.cc.cabinetUserSummary
                                ?.copy(gradeNames = gradeConfigurations)
                                ?: UserSummary(gradeNames = gradeConfigurations)
                        }
                    }

                    val responseConfiguration =
                        CabinetApiAuth(logic.cc, this).methods().getConfiguration(authToken)
                    if (responseConfiguration.isSuccessful) {
                        responseConfiguration.body()?.let { configResponse ->
                            logic.cc.cabinetUserSummary = logic.cc.cabinetUserSummary
                                ?.copy(grades = configResponse.grades)
                                ?: UserSummary(grades = configResponse.grades)
                        }
                    }

                    // Reached after all four requests, whether or not the last three succeeded.
                    requestScope.cancel(
                        CancellationException("Scope is done! Custom cancellation: requestCabinetSummary", null)
                    )
                } catch (ex: Exception) {
                    // Any exception from a request or the sync stops the remaining requests,
                    // clears the flag and sets ACCOUNTS_ERROR before the same cancellation.
                    logic.requestingInProgressAccounts = false
                    ex.printStackTraceDebug()
                    logic.cc.ccState = AppCabinetState.ACCOUNTS_ERROR
                    requestScope.cancel(
                        CancellationException("Scope is done! Custom cancellation: requestCabinetSummary", null)
                    )
                }
            }
        }
    }
}
