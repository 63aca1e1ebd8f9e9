/*
 * Extension members on ConnectionObject that decide whether the cabinet API applies and obtain a
 * trade-account access token through CoreCabinetConnectionHelper. mayUseCabinetAPI combines the
 * number checks, the account API type test and a blocking connection lookup. The token is either
 * returned as a string from a suspend call or handed to a callback. While the object is
 * terminating, both token paths skip the helper.
 */
package quamelio.terminal.connection

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import quamelio.terminal5.core.cabinet.CoreCabinetConnectionHelper
import quamelio.terminal5.data.type.AccountApiType
import quamelio.terminal5.helper.isNotNullOrBlank

/**
 * runBlocking blocks the calling thread until the suspend connection lookup finishes.
 */
val ConnectionObject.hasCabinetConnection: Boolean
    get() = runBlocking{CoreCabinetConnectionHelper.hasConnectedEWalletWithNumber(this@hasCabinetConnection.cabinetMainNumber)}

fun ConnectionObject.isCabinetTradeAccount(): Boolean {
    return this.getCoAccountApiType() == AccountApiType.CABINET.id
}

/**
 * Because && short-circuits, the blocking hasCabinetConnection lookup runs only after both numbers
 * are non-blank and the API type is cabinet.
 */
val ConnectionObject.mayUseCabinetAPI: Boolean
    get() = (this.cabinetMainNumber.isNotNullOrBlank() && this.cabinetAccountNumber.isNotNullOrBlank() && this.isCabinetTradeAccount() && hasCabinetConnection)

suspend fun ConnectionObject.getTradeAccAccessTokenOrEmpty(): String {
    return if (this.isTerminating) ""
    else try {
        CoreCabinetConnectionHelper.getTradeAccAccessTokenOrNull(this.cabinetMainNumber, this.cabinetAccountNumber)?.accessToken ?: ""
    } catch (_: Throwable) {""}
}

/**
 * TTS accounts, and accounts with a blank cabinet account number, get callback("", null) at once
 * on the caller's thread. Otherwise the callback runs later inside a GlobalScope coroutine. When
 * the object is terminating, the callback is never called.
 */
fun ConnectionObject.doOrDoWithTradeAccountToken(tag: String, callback: (token: String?, expired: Int?) -> Unit) {
    if (this.isTerminating) return
    when {
        this.ttsAccountInfo?.accountApiType == AccountApiType.TTS ||
                this.getCoAccountApiType() == AccountApiType.TTS.id ->
        { logw("doOrDoWithTradeAccountToken: TTS ACCOUNT")
            callback("", null)
        }
        !this.cabinetAccountNumber.isNullOrBlank() ->
            GlobalScope.launch {
                CoreCabinetConnectionHelper.doOrDoWithTradeAccountToken(cabinetMainNumber, cabinetAccountNumber, tag, callback)
            }
        else -> {
            logw("doOrDoWithTradeAccountToken: TTS ACCOUNT")
            callback("", null)
        }
    }
}

/**
 * A non-null receiver resolves to the member toString, and a null receiver yields the fixed
 * placeholder.
 */
fun ConnectionObject?.toString(): String{
    return this?.toString() ?: "co: {null}"
}
