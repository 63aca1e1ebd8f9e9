/*
 * Runs the app's alert API against the servers of the HttpStandIns rule. requestConnectReceiverApp
 * logs in and hands a token to its callback, and the test polls until that arrives. The
 * authorization header is built from SecurityGlobalPreferenceManager.alertToken, not from the
 * callback value, which shows the token was also stored there. Create, list, delete and list again
 * then run with that header.
 */
package quamelio.terminal.alerts

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import quamelio.terminal.common.kotlin.preference_managers.SecurityGlobalPreferenceManager
import quamelio.terminal.retrofit.api.AlertServiceAPI
import quamelio.terminal5.app.HttpStandIns
import quamelio.terminal5.app.ScreenSteps
import quamelio.terminal5.data.type.AccountApiType

/**
 * The app's alerts client against the alerts stand-in, at the address the app's resources name:
 * log-in with a trading account, then an alert created, listed and deleted with the token kept.
 */
@RunWith(RobolectricTestRunner::class)
class AlertServiceClientTest {
    @get:Rule val standIns = HttpStandIns()

    /**
     * Serialises the JSON object into a request body with a JSON media type.
     */
    private fun json(o: JSONObject) = o.toString().toRequestBody("application/json; charset=utf-8".toMediaType())

    @Test fun loggedInAccountCreatesListsAndDeletesAnAlert() {
        var token: String? = null
        GetTokenAlertService.requestConnectReceiverApp("localhost", "100001", "gross-demo", AccountApiType.TTS.id) { token = it }
        // Polls for up to 30 000 ms until the callback has set token.
        ScreenSteps.waitFor("alerts log-in", 30_000) { token }
        val bearer = " Bearer " + SecurityGlobalPreferenceManager.alertToken.value
        val api = AlertServiceAPI.methods()

        val alert = JSONObject().put("Condition", "PriceChange").put("Symbol", "EURUSD").put("Value", "1.1")
        assertEquals(200, api.createNewAlert(bearer, json(alert)).execute().code())
        // single() fails unless exactly one alert is listed, so alerts left over from elsewhere
        // would break the test.
        val listed = api.getAllAlerts(bearer).execute().body()!!.single()
        assertEquals("EURUSD", listed.symbolId)

        assertEquals(200, api.deleteAlert(bearer, json(JSONObject().put("Id", listed.id))).execute().code())
        assertTrue(api.getAllAlerts(bearer).execute().body()!!.isEmpty())
        // A header with an unknown token is refused with 401.
        assertEquals(401, api.getAllAlerts(" Bearer wrong").execute().code())
    }

    @Test fun cabinetLogInRequestIsSent() {
        val answer = AlertServiceAPI.methods().loginCabinet("localhost").execute()
        // Only the path of the request sent is checked, not the answer's content.
        assertEquals("/api/v1/login/cabinet", answer.raw().request.url.encodedPath)
    }
}
