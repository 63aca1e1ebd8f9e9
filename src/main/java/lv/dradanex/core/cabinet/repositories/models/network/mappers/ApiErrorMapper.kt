package lv.dradanex.core.cabinet.repositories.models.network.mappers

import com.google.gson.Gson
import lv.dradanex.core.cabinet.models.errors.ApiError
import lv.dradanex.core.cabinet.models.errors.InnerError
import lv.dradanex.core.cabinet.models.errors.InnerErrorDetails
import lv.dradanex.core.cabinet.repositories.models.network.responses.errors.httperror.ApiErrorResponse
import lv.dradanex.core.cabinet.repositories.models.network.responses.errors.httperror.ErrorBody
import lv.dradanex.core.cabinet.repositories.models.network.responses.errors.httperror.InnerErrorBody
import lv.dradanex.core.cabinet.repositories.models.network.responses.errors.httperror.InnerErrorDetailsBody
import lv.dradanex.core.common.logger.assertNetValue
import lv.dradanex.core.common.utils.getJsonFieldOrEmpty
import lv.dradanex.core.common.utils.isJsonFieldNullOrBlank

private const val MAPPER_TAG = "ApiErrorMapper"

/**
 * A Gson exception or a null error field leaves this chain null, so control falls through to the
 * fallback below. Only a successfully mapped ErrorBody returns early.
 */
internal fun String.parseApiError(): ApiError {
    runCatching {
        Gson().fromJson(this@parseApiError, ApiErrorResponse::class.java).error
    }.getOrNull()?.toDomain()?.let {
        return it
    }

    assertNetValue(false, MAPPER_TAG, "Api Error is not parcelable: $this")
    // The fallback keeps the raw body as the message, so a non-JSON body such as an HTML page
    // yields code Unknown with that markup as its message.
    return ApiError.NONE.copy(code = ApiError.Code.Unknown, message = this)
}

private fun ErrorBody.toDomain(): ApiError {
    assertNetValue(!errCode.isJsonFieldNullOrBlank(), MAPPER_TAG, "Api error code value is empty")
    assertNetValue(!message.isJsonFieldNullOrBlank(), MAPPER_TAG, "Api error message value is empty")

    // Null entries in the inner error list are dropped, and a null list becomes an empty list in
    // the result.
    val innerErrors = innerErrors?.mapNotNull { it?.toDomain() }

    // Codes match case-insensitively. An unrecognised code maps to Unknown, while unknownCode still
    // carries the received string.
    val code = ApiError.Code.entries.firstOrNull { it.cName.equals(errCode, true) }
        ?: run {
            assertNetValue(false, MAPPER_TAG, "Api error code is unknown: $this")
            ApiError.Code.Unknown
        }

    return ApiError(
        code = code,
        unknownCode = errCode.getJsonFieldOrEmpty(),
        message = message.getJsonFieldOrEmpty(),
        innerErrors = innerErrors ?: emptyList(),
    )
}

private fun InnerErrorBody.toDomain(): InnerError {
    assertNetValue(!code.isJsonFieldNullOrBlank(), MAPPER_TAG, "Inner Api error code value is empty")
    assertNetValue(!message.isJsonFieldNullOrBlank(), MAPPER_TAG, "Inner Api error message value is empty")
    assertNetValue(details != null, MAPPER_TAG, "Inner Api details value is empty")

    // Same case-insensitive lookup as the outer error. Unknown codes keep the received text in
    // unknownCode.
    val code = InnerError.Code.entries.firstOrNull { it.cName.equals(this.code, true) }
        ?: run {
            assertNetValue(false, MAPPER_TAG, "Inner Api error code is unknown: $this")
            InnerError.Code.Unknown
        }

    return InnerError(
        code = code,
        unknownCode = this.code.getJsonFieldOrEmpty(),
        message = message.getJsonFieldOrEmpty(),
        target = target.getJsonFieldOrEmpty(),
        details = details?.toDomain() ?: InnerErrorDetails.NONE,
    )
}

/**
 * Only the state field is carried over from the details body.
 */
private fun InnerErrorDetailsBody.toDomain(): InnerErrorDetails =
    InnerErrorDetails(
        state = state.getJsonFieldOrEmpty(),
    )
