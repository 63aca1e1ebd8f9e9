/*
 * Builds org.json payloads for Telegram bot alert settings. generateJson returns a flat
 * BotToken/ChatId object, and generateJsonTest nests the same two keys under "Settings".
 */
package quamelio.terminal.alerts.communications.tabs

import org.json.JSONObject

class TelegramJson {

    fun generateJson(botToken: String, chatId: String): JSONObject {

        val telegramObj = JSONObject()
        with(telegramObj) {
            put("BotToken", botToken)
            put("ChatId", chatId)
        }

        return telegramObj
    }

    fun generateJsonTest(botToken: String, chatId: String): JSONObject {
        val obj = JSONObject()
        // The keys are written again here instead of calling generateJson, so a key change must be
        // made in both methods.
        val settings = JSONObject()
        with(settings) {
            put("BotToken", botToken)
            put("ChatId", chatId)
        }
        obj.put("Settings", settings)
        return obj
    }


}
