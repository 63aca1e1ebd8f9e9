/*
 * Defines the error types the cabinet code throws and matches on. The sealed interface groups two
 * sealed families, API transport and HTTP failures and multi-factor authentication failures, plus
 * a Firebase messaging error. Because the interface is sealed, a `when` over it must cover only
 * ApiException, MfaException and FirebaseMessagingException. The other exceptions nested here
 * extend Exception directly, so the nesting only scopes their names.
 */
package lv.dradanex.core.cabinet.models.exceptions

import java.io.IOException
import lv.dradanex.core.cabinet.models.errors.ApiError

sealed interface CabinetException {

    /**
     * As an IOException subclass, any of these can be thrown or caught wherever an IOException is
     * expected.
     */
    sealed class ApiException : IOException(), CabinetException {

        data class UnknownException(val throwable: Throwable) : ApiException()

        data object InternetNotAvailableException : ApiException() {
            override fun toString(): String = "InternetNotAvailableException"
        }

        data object RequestTimeOutException : ApiException() {
            override fun toString(): String = "RequestTimeOutException"
        }

        /**
         * Both fields default to empty strings, so it can be raised without request details.
         */
        data class ExpireTokenException(
            val url: String = "",
            val requestBody: String = ""
        ) : ApiException()

        data class HttpException(
            val url: String,
            val requestBody: String,
            val httpErrorCode: Int,
            val error: ApiError
        ) : ApiException() {
            /**
             * For url "a" and code 401 this gives "Url: a;\nHttpRespCode: 401;\n" followed by the
             * error's own toString text.
             */
            override fun toString(): String {
                return buildString {
                    append("Url: ")
                    append(url)
                    append(";\n")
                    append("HttpRespCode: ")
                    append(httpErrorCode)
                    append(";\n")
                    append(error)
                }
            }
        }

        /**
         * Overrides Throwable.message, so the given text is what message returns.
         */
        data class UnsupportedApiResponse(
            override val message: String
        ) : ApiException()

        data object DomainNameInvalidException : ApiException() {
            override fun toString(): String = "DomainNameInvalidException"
        }

        data object ConnectionAwayException : ApiException() {
            override fun toString(): String = "ConnectionAwayException"
        }

        data object EmptyCabinetConnection : ApiException() {
            override fun toString(): String = "EmptyCabinetConnection"
        }
    }

    sealed class MfaException : IOException(), CabinetException {
        data class MfaIdentitiesHasNotBeenSet(
            val msg: String,
            val toEnableIdentities: List<String>
        ) : MfaException() {
            /**
             * For msg "Blocked" and identities ["sms", "totp"] this gives "Blocked. Need enable
             * next identities: ---sms, totp---". An empty list leaves "------" after the colon.
             */
            override val message: String =
                "$msg. Need enable next identities: " + toEnableIdentities.joinToString(
                    prefix = "---",
                    postfix = "---",
                    transform = { it }
                )
        }

        data class UnsupportedMfaIdentities(
            val msg: String,
            val toEnableIdentities: List<String>
        ) : MfaException() {
            /**
             * Uses the same list format as above, with different wording.
             */
            override val message: String =
                "$msg. Need support in app next identities: " + toEnableIdentities.joinToString(
                    prefix = "---",
                    postfix = "---",
                    transform = { it }
                )
        }

        data object MfaStateExpired : MfaException()
        data class UnsupportedMfaForApiRequest(override val message: String) : MfaException()
        data object CanceledMfaForApiRequest : MfaException()
    }

    /**
     * This type and the four below it that extend Exception do not implement CabinetException, so
     * matches on that interface never see them.
     */
    data object ExternalCredsInvalidException : Exception()

    data class FirebaseMessagingException(override val message: String) : RuntimeException(), CabinetException

    /**
     * The throwable is passed up as the cause, so getCause returns it.
     */
    data class QuameLioSetStatusToFrozenException(val throwable: Throwable) : Exception(throwable)

    data class QuameLioSetStatusToArchivedException(
        val throwable: Throwable
    ) : Exception(throwable)

    data object IllegalStateCabConnsDBException : Exception()

    data object ThereIsAnotherCabinetConnectionException : Exception()
}
