/*
 * Formats Retrofit and OkHttp call outcomes into one-string journal messages. Each message goes to
 * FxLog.info under AppComponent.APPLICATION with the caller's journalHelper. Three
 * logOnResponseFailInfo overloads cover a parsed error body with a code, an OkHttp response with a
 * parsed body, and a Retrofit response with a plain message. Raw bodies and QR credential data are
 * added only when isDebugBuild() is true.
 */
package quamelio.terminal5.cabinet.retrofit.utils

import okhttp3.Response
import quamelio.terminal.journal.log.AppComponent
import quamelio.terminal.journal.log.FxLog
import quamelio.terminal5.cabinet.retrofit.types.CabinetApiErrorResponse
import quamelio.terminal5.cabinet.retrofit.types.obsolete.CredentialsDataCabinetResponse
import quamelio.terminal5.helper.isDebugBuild

object Logs {

    fun logOnResponseFailInfo(errorBody: CabinetApiErrorResponse, code: Int, journalHelper: Int) {
        // Both error fields use safe calls, so a body without an error object prints null for its
        // code and message.
        FxLog.info(arrayOf("[$code] ${errorBody.error?.code}: ${errorBody.error?.message} raw: $errorBody"),
            journalHelper, AppComponent.APPLICATION, false, null, true)
    }

    fun logOnResponseFailInfo(response: Response, errorBody: CabinetApiErrorResponse, journalHelper: Int) {

        // Release builds get an empty suffix, so the full error body reaches the log only in debug
        // builds.
        val debugErrorInfo = if(isDebugBuild()) "\nDEBUG:\n" + errorBody else ""

        FxLog.info(
            arrayOf(
                "Request URL: ${response.request.url}\nResponse: [${response.code}] ${errorBody.error?.code}\n${errorBody.toMessage}$debugErrorInfo"
            ),
            journalHelper,
            AppComponent.APPLICATION,
            false,
            null,
            true
        )


    }

    fun logOnResponseFailInfo(response: retrofit2.Response<*>, errorMessage: String, journalHelper: Int) {
        FxLog.info(
            arrayOf("Message: ${response.message()} Error: $errorMessage Code: ${response.code()} URL: ${response.raw().request.url}"),
            journalHelper, AppComponent.APPLICATION, false, null, true)
    }

    fun logOnResponseSuccessInfo(response: retrofit2.Response<*>, journalHelper: Int) {
        // Records only status message, code and request URL; the response body is not read.
        FxLog.info(arrayOf("Message: ${response.message()} Code: ${response.code()} URL: ${response.raw().request.url}"),
            journalHelper, AppComponent.APPLICATION, false, null, true)
    }

    fun logCabinetQrCodeData(credentialsDataEwallet: CredentialsDataCabinetResponse, journalHelper: Int) {
        // Release logs record only that QR credentials arrived; the object itself is appended in
        // debug builds.
        val debugCredentialsInfo = if (isDebugBuild()) ": $credentialsDataEwallet" else ""

        FxLog.info(arrayOf("QrCode CredentialsDataEwallet$debugCredentialsInfo"),
            journalHelper, AppComponent.APPLICATION, false, null, true)
    }

    fun logOnFailureInfo(t: Throwable, methodName: String, journalHelper: Int) {
        // Throwable.message may be null, which prints as the text null before the method name.
        FxLog.info(arrayOf("${t.message} $methodName"),
            journalHelper, AppComponent.APPLICATION, false, null)
    }
}
