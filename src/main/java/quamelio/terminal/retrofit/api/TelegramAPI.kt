/*
 * Singleton client that reuses the alert service function interface against the public Telegram
 * bot API host, passing allowUnsafeSSL as true.
 */
package quamelio.terminal.retrofit.api

import quamelio.terminal.retrofit.BaseApi
import quamelio.terminal.retrofit.interfaces.AlertServiceFunctions

object TelegramAPI : BaseApi<AlertServiceFunctions>(
    baseUrl = "https://api.telegram.org",
    allowUnsafeSSL = true
) {
    override fun getFunctionClass(): Class<AlertServiceFunctions> = AlertServiceFunctions::class.java
}
