/*
 * Builds org.json payloads for SMTP email alert settings. generateJson maps its nine arguments
 * onto fixed keys, and generateJsonTest wraps that same object under a "Settings" key. Values are
 * stored as given, so the port stays a string and sslEnable stays a boolean.
 */
package quamelio.terminal.alerts.communications.tabs

import org.json.JSONObject

class EmailJson {

    fun generateJson(serverHost: String, serverPort: String, login: String, password: String,
                     fromName: String, fromEmail: String, toName: String, toEmail: String, sslEnable: Boolean): JSONObject {

        val emailObj = JSONObject()
        with(emailObj) {
            put("SmtpHost", serverHost)
            put("SmtpPort", serverPort)
            put("SmtpLogin", login)
            put("SmtpPassword", password)
            put("IsSslEnabled", sslEnable)
            put("FromAddress", fromEmail)
            put("FromName", fromName)
            put("ToAddress", toEmail)
            put("ToName", toName)
        }
        return emailObj
    }

    fun generateJsonTest(serverHost: String, serverPort: String,
                         login: String, password: String,
                         fromName: String, fromEmail: String,
                         toName: String, toEmail: String, sslEnable: Boolean): JSONObject {
        val obj = JSONObject()
        // Calling generateJson keeps both payloads on one key layout, so a key renamed there
        // changes in both.
        obj.put("Settings", generateJson(serverHost, serverPort, login, password, fromName, fromEmail, toName, toEmail, sslEnable))
        return obj
    }

}
