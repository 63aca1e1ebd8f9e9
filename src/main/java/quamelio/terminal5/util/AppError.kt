/*
 * Turns an error value of any type into something the UI can show. The value can be a string
 * resource id, an `ExtendedError` carrying format arguments, a raw `String`, `Unit`, or the value
 * itself unchanged. Before mapping, certain errors also get a journal entry through `FxLog`.
 * `supportEmail` only chooses between a message that mentions support and one that does not.
 * `accountState` only decides between the frozen and blocked wording for login code 100001. HTTP
 * exceptions are classified by matching `FilterEx` lists against their code and URL.
 */
package quamelio.terminal5.util

import fxopen.mobile.trader.R

import lv.dradanex.core.cabinet.models.exceptions.CabinetException
import lv.dradanex.core.cabinet.models.tradingaccount.TradingAccountStatus

import quamelio.terminal.connection.enums.ELogOutInReason
import quamelio.terminal.journal.LogSubItem
import quamelio.terminal.journal.log.AppComponent
import quamelio.terminal.journal.log.FxLog
import quamelio.terminal5.app.navgraph.ExtendedError
import quamelio.terminal5.helper.isNotNullOrBlank
import quamelio.terminal5.helper.theString
import quamelio.terminal5.models.TTAccountState
import quamelio.terminal5.tts.TtsEvents

/**
 * Journaling and mapping are two separate passes over the same type checks, so adding an error
 * type means updating both. Callers must branch on the runtime type of the result.
 */
fun Any.parseError(
    supportEmail: String? = null,
    accountState: TTAccountState? = null
): Any {

    // Only the first inner error is journaled, and nothing is written when `innerErrors` is empty.
    if (this is CabinetException.ApiException.HttpException) {
        error.innerErrors.firstOrNull()?.let { writeCabinetApiErrorToJournal(it.message) }
    } else if (this is CabinetException.MfaException.UnsupportedMfaIdentities) {
        writeCabinetApiErrorToJournal("Unsupported Mfa Identities")
    } else if (this is TtsEvents.LoginResult.Error) {
        // Only the codes `parseTTSError` knows produce a journal entry; other codes map to null,
        // which `writeLoginErrorToJournal` drops.
        writeLoginErrorToJournal(parseTTSError(this))
    } else if (this is CabinetException.QuameLioSetStatusToFrozenException) {
        writeLoginErrorToJournal("Login exception: QuameLio account is Frozen")
    } else if (this is CabinetException.QuameLioSetStatusToArchivedException) {
        writeLoginErrorToJournal("Login exception: QuameLio account is Archived")
    } else if (this is TtsEvents.LoginResult.WrongCredentials) {
        writeLoginErrorToJournal(this.errorMessage)
    }

    // Any type not listed falls through to the final branch and is returned as-is, so callers may
    // get back the original object.
    return when (this) {
        is CabinetException.MfaException.UnsupportedMfaIdentities -> {
            // No message is produced for unsupported MFA identities; the journal entry above is
            // the only trace.
            Unit
        }

        is CabinetException.ApiException.RequestTimeOutException -> {
            return R.string.ui_the_request_timed_out_please_retry_the_operation
        }

        is TtsEvents.LoginResult.Error -> {
            // Code-specific mapping, which may use `accountState` to tell frozen from blocked.
            handleLoginError(this, accountState)
        }

        is CabinetException.ApiException.InternetNotAvailableException -> {
            return R.string.msg_check_internet_connection
        }

        is CabinetException.ApiException.HttpException -> {
            return handleHttpException(this, supportEmail)
        }

        is CabinetException.QuameLioSetStatusToFrozenException -> {
            // Frozen and archived both pick between a support and a non-support variant; frozen
            // uses the "failed to delete" pair and archived the "not allowed" pair.
            getMessageWithSupport(
                supportEmail,
                R.string.error_message_failed_to_delete_trading_account_support,
                R.string.error_message_failed_to_delete_trading_account
            )
        }

        is CabinetException.QuameLioSetStatusToArchivedException -> {
            getMessageWithSupport(
                supportEmail,
                R.string.error_message_not_allowed_to_delete_trading_account_support,
                R.string.error_message_not_allowed_to_delete_trading_account
            )
        }

        is TtsEvents.LoginResult.WrongCredentials -> {
            this.errorMessage
        }

        else -> this
    }
}

/**
 * Returns English journal text for five codes and null for the rest. For example, 100004 gets no
 * text here, although `handleLoginError` handles it.
 */
private fun parseTTSError(error: TtsEvents.LoginResult.Error): String? {
    return when (error.errorCode) {
        100001 -> "Account is blocked"
        100002 -> "Not Internet connection"
        100003 -> "Unknown host"
        100005 -> "Domain name is invalid"
        100006 -> "Unsupported MFA method(s)"
        else -> null
    }
}

/**
 * A null message is replaced by the localized unknown-error text, so this always writes an entry
 * under `CABINET_API`.
 */
private fun writeCabinetApiErrorToJournal(error: String?) {
    FxLog.info(
        LogSubItem(147, arrayOf(error ?: theString(R.string.ui_error_unknown))),
        AppComponent.CABINET_API,
        true,
        null
    )
}

/**
 * Unlike the cabinet variant, a null message writes nothing at all.
 */
private fun writeLoginErrorToJournal(error: String?) {
    error?.let {
        FxLog.info(LogSubItem(147, arrayOf(it)),
            AppComponent.LOGIN,
            true,
            null)
    }
}

/**
 * The demo check runs before the real-account check; both require HTTP 400 and "/Account" in the
 * URL. For example, a 400 on ".../Account?isDemo=true" yields the demo-list message, while a 500
 * on the same URL falls to the inner-message branch.
 */
private fun handleHttpException(exception: CabinetException.ApiException.HttpException, supportEmail: String?): Any {
    return when {
        exception.isContainFilter(listOf(FilterEx.Code(400), FilterEx.PartUrl("/Account"), FilterEx.PartUrl("isDemo=true"))) -> {
            getMessageWithSupport(
                supportEmail,
                R.string.error_message_your_demo_account_list_is_currently_unavailable_support,
                R.string.error_message_your_demo_account_list_is_currently_unavailable
            )
        }
        exception.isContainFilter(listOf(FilterEx.Code(400), FilterEx.PartUrl("/Account"), FilterEx.PartUrl("isDemo=false"))) -> {
            getMessageWithSupport(
                supportEmail,
                R.string.error_message_your_trading_account_list_is_currently_unavailable_support,
                R.string.error_message_your_trading_account_list_is_currently_unavailable
            )
        }
        else -> {
            // `first()` reads the same element that `firstOrNull()` just tested, and its message
            // becomes the argument of the masked support text.
            if (exception.error.innerErrors.firstOrNull()?.message.isNotNullOrBlank()) {
                ExtendedError(R.string.something_went_wrong_contact_support_masked,
                    listOf(exception.error.innerErrors.first().message))
            } else {
                R.string.msg_server_is_not_responding
            }
        }
    }
}

/**
 * Branches are tested top to bottom, so if `TT_INVALID_ACCESS_TOKEN.id` equalled one of the
 * literal codes, the earlier branch would win.
 */
private fun handleLoginError(loginError: TtsEvents.LoginResult.Error, accountState: TTAccountState?): Any {
    return when (loginError.errorCode) {
        100001 -> {
            // The argument is the frozen label only when every link of the `accountState` chain is
            // non-null and the status is `Frozen`. Otherwise, including a null state, it is the
            // blocked label.
            ExtendedError(R.string.ui_not_allowed_action_for_this_account_masked,
                listOf(if (accountState?.cabinetTTAccount?.tradingAccount?.status?.status == TradingAccountStatus.Status.Frozen)
                    R.string.ui_frozen else R.string.ui_blocked))
        }
        100003 -> R.string.msg_server_is_not_responding
        100002 -> R.string.msg_check_internet_connection
        // 100004 yields `Unit`, with no message and no journal entry.
        100004 -> Unit
        100005 -> ExtendedError(R.string.something_went_wrong_contact_support_masked,
            listOf("Domain name invalid"))
        ELogOutInReason.TT_INVALID_ACCESS_TOKEN.id -> {
            ExtendedError(R.string.msg_reason_invalid_access_token, listOf(loginError.errorMessage))
        }
        else -> {
            // Unknown codes show the server text verbatim, falling back to the unknown-error
            // resource when it is blank.
            if (loginError.errorMessage.isBlank())
                R.string.ui_error_unknown
            else
                loginError.errorMessage
        }
    }
}

/**
 * A null or blank email selects `withoutSupport`.
 */
private fun getMessageWithSupport(supportEmail: String?, withSupport: Int, withoutSupport: Int): Int {
    return if (supportEmail.isNotNullOrBlank()) withSupport else withoutSupport
}

/**
 * Every filter of each kind must match. A kind that is absent passes, because `all` on an empty
 * list is true, so an empty list matches any exception. URL and message are compared
 * case-insensitively and the code exactly. For example, [Code(400), PartUrl("/account")] matches a
 * 400 on ".../Account?x".
 */
private fun CabinetException.ApiException.HttpException.isContainFilter(items: List<FilterEx>): Boolean {
    val partUrls = items.filterIsInstance<FilterEx.PartUrl>()
    val errorCodes = items.filterIsInstance<FilterEx.Code>()
    val errorMessage = items.filterIsInstance<FilterEx.Message>()

    val isContainUrl = partUrls.all { this.url.contains(it.value, true) }
    val isContainErrorCode = errorCodes.all { this.httpErrorCode == it.code }
    val isContainMessage = errorMessage.all { this.error.message.contains(it.message, true) }

    return isContainUrl && isContainErrorCode && isContainMessage
}
