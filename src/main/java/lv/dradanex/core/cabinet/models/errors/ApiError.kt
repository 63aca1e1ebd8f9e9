/*
 * Holds an API error as a known code plus its raw code string, a message and inner errors; NONE is
 * an empty Unknown placeholder. Companion helpers search the inner errors by code, returning
 * either the first match or a yes/no answer.
 */
package lv.dradanex.core.cabinet.models.errors

data class ApiError(
    val code: Code,
    val unknownCode: String = "",
    val message: String,
    val innerErrors: List<InnerError>
) {
    enum class Code(val cName: String) {
        ValidationFailed(VALIDATION_FAILED),
        MessagingServiceError(MESSAGING_SERVICE_ERROR),
        Unknown("")
    }

    companion object {
        private const val VALIDATION_FAILED = "VALIDATION_FAILED"
        private const val MESSAGING_SERVICE_ERROR = "MESSAGING_SERVICE_ERROR"
        val NONE = ApiError(Code.Unknown, message = "", innerErrors = emptyList())

        /**
         * Scans innerErrors in list order and returns the first whose code matches, or null when
         * none does.
         */
        fun ApiError.getInnerError(innerErrCode: InnerError.Code): InnerError? {
            innerErrors.forEach { if (it.code == innerErrCode) return it }
            return null
        }

        fun ApiError.getInnerError(vararg innerErrCodes: InnerError.Code): InnerError? {
            innerErrors.forEach { if (it.code in innerErrCodes) return it }
            return null
        }

        fun anyInnerError(apiError: ApiError, innerErrCode: InnerError.Code): Boolean {
            return apiError.innerErrors.any { it.code == innerErrCode }
        }

        fun anyInnerError(apiError: ApiError, vararg innerErrCodes: InnerError.Code): Boolean {
            return apiError.innerErrors.any { innerErr -> innerErrCodes.any { errCode -> errCode == innerErr.code } }
        }
    }

    /**
     * Prints unknownCode rather than code; each inner error goes on its own tab-indented line, and
     * an empty list yields "Inner Errors: [\n]".
     */
    override fun toString(): String {
        var innerStringErrors = ""
        innerErrors.forEach { innerStringErrors += "\t$it;\n" }
        return "Code: $unknownCode;\nMessage: $message;\nInner Errors: [\n${innerStringErrors}]"
    }
}
