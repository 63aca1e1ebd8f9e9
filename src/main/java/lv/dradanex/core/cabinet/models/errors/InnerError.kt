/*
 * Describes one nested error from an API error: a known code, its raw code string, a message, the
 * target it refers to and details carrying a state. Each Code entry pairs with a string kept as a
 * private companion constant, Unknown having an empty one, and NONE is a fully empty placeholder.
 */
package lv.dradanex.core.cabinet.models.errors

data class InnerError(
    val code: Code,
    val unknownCode: String = "",
    val message: String,
    val target: String,
    val details: InnerErrorDetails
) {
    @SuppressWarnings("MaxLineLength")
    enum class Code(val cName: String) {
        MultiFactorRequired(MULTI_FACTOR_REQUIRED),
        MultiFactorNotCompleted(MULTI_FACTOR_NOT_COMPLETED),
        MultiFactorUnavailable(MULTI_FACTOR_UNAVAILABLE),
        MultiFactorStateExpired(MULTI_FACTOR_STATE_EXPIRED),
        /**
         * The name keeps an Error prefix, but its string is "CONTACT_VALUE_ALREADY_IN_USE" without
         * one.
         */
        ErrorContactValueAlreadyInUse(ERROR_CONTACT_VALUE_ALREADY_IN_USE),
        CredentialsInvalid(CREDENTIALS_INVALID),
        ContactValueInvalid(CONTACT_VALUE_INVALID),
        ExternalDeviceLimitExceeded(EXTERNAL_DEVICE_LIMIT_EXCEEDED),
        VerificationCodeInvalid(VERIFICATION_CODE_INVALID),
        ExternalDeviceSettingValueRequired(EXTERNAL_DEVICE_SETTING_VALUE_REQUIRED),
        VerificationFormIsNotAvailable(VERIFICATION_FORM_IS_NOT_AVAILABLE),
        TemplateNameAlreadyExist(TEMPLATE_NAME_ALREADY_EXISTS),
        ValidationFailed(VALIDATION_FAILED),
        /**
         * Shares the string "MESSAGING_SERVICE_ERROR" with ApiError's MessagingServiceError rather
         * than using a validation string.
         */
        MsgValidationFailed(MESSAGING_SERVICE_ERROR),
        AccountNumberInvalid(ACCOUNT_NUMBER_INVALID),
        DomainNameInvalid(DOMAIN_NAME_INVALID),
        Unknown("")
    }

    /**
     * The local details is not yet in scope inside its own initializer, so the right side reads
     * the property's state; an item prints as "Code: X,Message: m,Target: t,State: s", using
     * unknownCode rather than code.
     */
    override fun toString(): String {
        val details = "State: ${details.state}"
        return "Code: $unknownCode" +
            ",Message: $message" +
            ",Target: $target" +
            ",$details"
    }

    companion object {
        private const val MULTI_FACTOR_REQUIRED = "MULTI_FACTOR_REQUIRED"
        private const val MULTI_FACTOR_NOT_COMPLETED = "MULTI_FACTOR_NOT_COMPLETED"
        private const val MULTI_FACTOR_UNAVAILABLE = "MULTI_FACTOR_UNAVAILABLE"
        private const val MULTI_FACTOR_STATE_EXPIRED = "MULTI_FACTOR_STATE_EXPIRED"
        private const val CREDENTIALS_INVALID = "CREDENTIALS_INVALID"
        private const val EXTERNAL_DEVICE_LIMIT_EXCEEDED = "EXTERNAL_DEVICE_LIMIT_EXCEEDED"
        private const val VERIFICATION_CODE_INVALID = "VERIFICATION_CODE_INVALID"
        private const val CONTACT_VALUE_INVALID = "CONTACT_VALUE_INVALID"
        private const val EXTERNAL_DEVICE_SETTING_VALUE_REQUIRED = "EXTERNAL_DEVICE_SETTING_VALUE_REQUIRED"
        private const val ERROR_CONTACT_VALUE_ALREADY_IN_USE = "CONTACT_VALUE_ALREADY_IN_USE"
        private const val VERIFICATION_FORM_IS_NOT_AVAILABLE = "VERIFICATION_FORM_IS_NOT_AVAILABLE"
        private const val VALIDATION_FAILED = "VALIDATION_FAILED"
        private const val MESSAGING_SERVICE_ERROR = "MESSAGING_SERVICE_ERROR"
        private const val ACCOUNT_NUMBER_INVALID = "ACCOUNT_NUMBER_INVALID"
        private const val TEMPLATE_NAME_ALREADY_EXISTS = "TEMPLATE_NAME_ALREADY_EXISTS"
        private const val DOMAIN_NAME_INVALID = "DOMAIN_NAME_INVALID"
        /**
         * Uses InnerErrorDetails.NONE so the placeholder still has non-null details whose state
         * prints as empty.
         */
        val NONE = InnerError(Code.Unknown, message = "", target = "", details = InnerErrorDetails.NONE)
    }
}
