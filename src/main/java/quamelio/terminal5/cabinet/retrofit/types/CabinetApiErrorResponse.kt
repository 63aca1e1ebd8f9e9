/*
 * Models the server's error payload and classifies it. Most predicates go through hasErrorCode,
 * which matches a code either as the top-level error code or among the inner errors. Message
 * checks cover replies with no matching code, such as the plain 401 denial. toString and toMessage
 * render the error and fall back to '<Unknown error>'.
 */
package quamelio.terminal5.cabinet.retrofit.types

import com.google.gson.annotations.SerializedName

@Suppress("PropertyName", "MemberVisibilityCanBePrivate")
open class CabinetApiErrorResponse(
    @SerializedName("error") var error: ErrorBody? = null,
    @SerializedName("message") var message: String? = ""
) {
    /**
     * The code constants are compared with ErrorBody.code and inner error codes, while
     * UNAUTHORIZED_CLIENT_MESSAGE and authorizationErrorMessage401 are compared with message
     * instead.
     */
    companion object InnerErrors {
        const val EXTERNAL_DEVICE_LIMIT_EXCEEDED = "EXTERNAL_DEVICE_LIMIT_EXCEEDED"

        const val CREDENTIALS_INVALID = "CREDENTIALS_INVALID"
        const val PASSWORD_REQUIRED = "PASSWORD_REQUIRED"

        const val UNAUTHORIZED_CLIENT_CODE = "UNAUTHORIZED_CLIENT"
        const val UNAUTHORIZED_CLIENT_MESSAGE = "unauthorized_client"

        const val IDENTITY_TYPE_NAME_REQUIRED = "IDENTITY_TYPE_NAME_REQUIRED"
        const val authorizationErrorMessage401 =
            "Authorization has been denied for this request."


        const val MULTI_FACTOR_REQUIRED = "MULTI_FACTOR_REQUIRED"
        const val MULTI_FACTOR_STATE_EXPIRED = "MULTI_FACTOR_STATE_EXPIRED"
        const val MULTI_FACTOR_NOT_COMPLETED = "MULTI_FACTOR_NOT_COMPLETED"
        const val MULTI_FACTOR_ALREADY_COMPLETED = "MULTI_FACTOR_ALREADY_COMPLETED"
        const val MULTI_FACTOR_STATE_INVALID = "MULTI_FACTOR_STATE_INVALID"
        const val MULTI_FACTOR_CONTEXT_INVALID = "MULTI_FACTOR_CONTEXT_INVALID"
        const val VERIFICATION_CODE_INVALID = "VERIFICATION_CODE_INVALID"
        const val VERIFICATION_CODE_REQUIRED = "VERIFICATION_CODE_REQUIRED"


    }

    /**
     * True if any of the eight multi-factor or verification-code constants matches.
     */
    fun isMfaError(): Boolean = hasErrorCode(MULTI_FACTOR_REQUIRED) ||
            isMfaStateExpired() ||
            isMfaStateInvalid() ||
            isMfaStateIncomplete() ||
            isMfaStateAlreadyCompleted() ||
            isMfaContextInvalid() ||
            isVerificationCodeInvalid()

    /**
     * Searches only the inner error list and takes the first entry with that code; null when error
     * or its inner list is absent.
     */
    private fun getInnerErrorCode(errorCode: String): InnerErrorBody? {
        return error?.let { error ->
            error.innerErrors?.find { it.code == errorCode }
        }
    }

    /**
     * A code nested under a different outer code still counts: an inner MULTI_FACTOR_REQUIRED
     * makes this true even when the top-level code is generic.
     */
    private fun hasErrorCode(errorCode: String): Boolean {
        return getInnerErrorCode(errorCode) != null || error?.code == errorCode
    }


    /**
     * Either signal is enough: the exact lowercase message or the UNAUTHORIZED_CLIENT code.
     */
    fun isUnauthorizedClient(): Boolean {
        return message == UNAUTHORIZED_CLIENT_MESSAGE ||
                hasErrorCode(UNAUTHORIZED_CLIENT_CODE)
    }

    fun isCredentialsInvalid(): Boolean {
        return hasErrorCode(CREDENTIALS_INVALID)
    }

    fun isPasswordRequired(): Boolean {
        return hasErrorCode(PASSWORD_REQUIRED)
    }


    /**
     * Matches only when there is no error object and the message equals the 401 text, ignoring
     * case.
     */
    fun isAuthorizationError(): Boolean {
        return(error == null && authorizationErrorMessage401.equals(message, true))
    }

    fun isIdentityTypeRequired(): Boolean {
        return hasErrorCode(IDENTITY_TYPE_NAME_REQUIRED)
    }

    fun isIdentityInvalid(): Boolean {
        return hasErrorCode("IDENTITY_DOES_NOT_EXIST") || hasErrorCode("IDENTITY_DISABLED")
    }

    fun isExternalDeviceLimitExceeded(): Boolean {
        return hasErrorCode(EXTERNAL_DEVICE_LIMIT_EXCEEDED)
    }


    /**
     * The state comes only from an inner MULTI_FACTOR_REQUIRED entry's details, so a top-level
     * code of that name yields null.
     */
    fun getMfaState(): String? {
        return getInnerErrorCode(MULTI_FACTOR_REQUIRED)?.details?.state
    }

    fun isMfaStateExpired(): Boolean {
        return hasErrorCode(MULTI_FACTOR_STATE_EXPIRED)
    }

    fun isMfaStateInvalid(): Boolean {
        return hasErrorCode(MULTI_FACTOR_STATE_INVALID)
    }

    fun isMfaStateIncomplete(): Boolean {
        return hasErrorCode(MULTI_FACTOR_NOT_COMPLETED)
    }

    fun isMfaStateAlreadyCompleted(): Boolean {
        return hasErrorCode(MULTI_FACTOR_ALREADY_COMPLETED)
    }

    fun isMfaContextInvalid(): Boolean {
        return hasErrorCode(MULTI_FACTOR_CONTEXT_INVALID)
    }

    fun isVerificationCodeInvalid(): Boolean {
        return hasErrorCode(VERIFICATION_CODE_INVALID) ||
                hasErrorCode(VERIFICATION_CODE_REQUIRED)
    }

    fun isSendCodeLimitsError(): Boolean {
        return hasErrorCode("SEND_CODE_DAILY_LIMIT_EXCEEDED") || hasErrorCode("MESSAGING_SERVICE_ERROR")
    }

    fun isAdditionalInformationRequired(): Boolean {
        return hasErrorCode("ADDITIONAL_INFORMATION_REQUIRED")
    }


    /**
     * With no error object this gives '<Unknown error>' even when message is set; inner errors
     * follow in an inner:[...] block, or nothing when the list is null.
     */
    override fun toString(): String {
        return error?.run {
            "$code: '$message'\n" +
                    innerErrors?.joinToString("\n", "inner:[", "]") { "\n$it" }.orEmpty()
        } ?: "<Unknown error>"
    }

    fun isEmpty(): Boolean {
        return error == null && (message == null || message.isNullOrBlank())
    }

    /**
     * Uses error.toMessage when it is non-null, otherwise a non-blank message, otherwise '<Unknown
     * error>'.
     */
    val toMessage: String
        get() {
            return error?.toMessage ?: if (message.isNullOrBlank()) "<Unknown error>" else message as String
        }

}
