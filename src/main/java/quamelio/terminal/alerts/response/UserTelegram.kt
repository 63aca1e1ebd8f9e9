/*
 * Gson model of a user's Telegram bot token and chat id, both nullable strings that default to
 * theEmptyString.
 */
package quamelio.terminal.alerts.response

import com.google.gson.annotations.SerializedName
import quamelio.terminal5.helper.theEmptyString

data class UserTelegram (
    @SerializedName("BotToken") val botToken: String? = theEmptyString,
    @SerializedName("ChatId") val chatId: String? = theEmptyString
)
