package quamelio.terminal5.app.screens.alerts

import android.content.res.Configuration
import android.widget.Button
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import dradanex.quamelio.terminal.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject
import quamelio.terminal.alerts.FragAlerts
import quamelio.terminal.alerts.create_alert_frag.account_state.FragAccountState
import quamelio.terminal.common.kotlin.preference_managers.SecurityGlobalPreferenceManager
import quamelio.terminal.retrofit.api.AlertServiceAPI
import quamelio.terminal.alerts.create_alert_frag.price_change.FragPriceChange
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal5.app.LogonSteps
import quamelio.terminal5.app.LogonSteps.TIMEOUT_MS
import quamelio.terminal5.app.ScreenSteps
import quamelio.terminal5.app.screens.InfoSteps
import quamelio.terminal5.app.screens.InfoSteps.tap
import quamelio.terminal5.app.screens.orders.TradeSteps
import quamelio.terminal5.app.screens.pickFromMenu
import quamelio.terminal5.app.screens.swipeLeft
import stubs.trading.StandInBook

/**
 * Alerts from the app's start: logged in, the slide menu's Alerts shows the
 * account's alerts from the alerts stand-in; a price-change alert without symbol, type and channel
 * is refused by the form; an alert of the account is listed, and a swipe deletes it. Alerts made
 * in the forms (price change, quotes, time, account state, economic calendar, order status on the
 * account's position) are kept for the login at the stand-in; one is tested and edited from its row.
 */
@RunWith(RobolectricTestRunner::class)
class AlertsTest {
    @get:Rule val run = TemporaryFolder()
    /**
     * Set in start before every test and closed in stop after it.
     */
    private lateinit var standIns: LogonSteps.StandIns

    @Before fun start() { standIns = LogonSteps.startStandIns(run.root.toPath()) }
    @After fun stop() = standIns.close()

    /**
     * Gives null until the alerts fragment is shown and its adapter is set; otherwise the
     * adapter's current row count.
     */
    private fun alertRows(t: androidx.fragment.app.FragmentActivity) = InfoSteps.shown<FragAlerts>(t)?.adapter?.itemCount

    @Test fun emptyPriceAlertIsRefusedAndAListedAlertIsDeleted() {
        val t = LogonSteps.logIn(standIns, "100001").terminal
        InfoSteps.openMenu(t, FragmentType.FRAG_ALERTS)
        // A fresh login has no alerts, so the first loaded list must be empty.
        assertEquals(0, ScreenSteps.waitFor("alerts list", TIMEOUT_MS) { alertRows(t) })

        pickFromMenu(t, R.id.addAlert, t.getString(R.string.ui_price_change))
        ScreenSteps.waitFor("price-change form", TIMEOUT_MS) { InfoSteps.shown<FragPriceChange>(t) }
        tap(t.findViewById<Button>(R.id.confirm_alert_button))   // no symbol, type nor channel
        // The refusal is the latest toast's text; the wait's description also lists the open
        // dialogs, so a failure shows what was on screen instead.
        assertEquals(t.getString(R.string.ui_empty_param), ScreenSteps.waitFor("refusal (dialogs ${ScreenSteps.dialog()})", TIMEOUT_MS) { ShadowToast.getTextOfLatestToast() })

        // an alert the account made elsewhere (the stand-in's data) is listed when the screen opens again
        val bearer = " Bearer " + SecurityGlobalPreferenceManager.alertToken.value
        // A BidChange alert on AAPL between 180 and 200, with one Push notification.
        val alert = JSONObject().put("Condition", "BidChange").put("Symbol", "AAPL").put("MinValue", 180.0).put("MaxValue", 200.0)
            .put("Notifications", JSONArray().put(JSONObject().put("Notification", "Push").put("Message", "AAPL moved")))
        // Created directly through the API, not through the screen; the call must answer HTTP 200.
        assertEquals(200, AlertServiceAPI.methods().createNewAlert(bearer, alert.toString().toRequestBody("application/json".toMediaType())).execute().code())
        InfoSteps.openMenu(t, FragmentType.FRAG_MARKET_WATCH)   // the active entry picked again does nothing
        InfoSteps.openMenu(t, FragmentType.FRAG_ALERTS)
        // takeIf lets the wait pass over a reload that is still empty; then exactly one row is
        // required.
        assertEquals(1, ScreenSteps.waitFor("alert listed", TIMEOUT_MS) { alertRows(t)?.takeIf { it > 0 } })

        val list = t.findViewById<RecyclerView>(R.id.rvAlerts)
        // A left swipe on the first row asks for deletion, which OK confirms.
        swipeLeft(list, list.getChildAt(0))
        ScreenSteps.clickDialogText(t.getString(R.string.ui_ok_btn))
        ScreenSteps.waitFor("alert deleted", TIMEOUT_MS) { standIns.http.log().firstOrNull { it.startsWith("alerts: 100001 deleted") } }
        // The wait ends only once the list has reloaded with no rows.
        assertEquals(0, ScreenSteps.waitFor("alert unlisted", TIMEOUT_MS) { alertRows(t)?.takeIf { it == 0 } })
    }

    /** Confirm (or Test) on an alert form; the app asks about turning pushes on, and the person keeps them off. */
    private fun press(t: androidx.fragment.app.FragmentActivity, button: Int) {
        // Every confirm or test press is followed by the push question, answered No here.
        tap(t.findViewById<Button>(button))
        ScreenSteps.clickDialogText(t.getString(R.string.ui_no))
    }

    /**
     * Reads every alert the server keeps for the login's token; !! fails the test when the
     * response has no body.
     */
    private fun kept() = AlertServiceAPI.methods().getAllAlerts(" Bearer " + SecurityGlobalPreferenceManager.alertToken.value).execute().body()!!

    @Test fun priceChangeAlertMadeInTheFormIsKeptTestedAndEdited() {
        val t = LogonSteps.logIn(standIns, "100001").terminal
        InfoSteps.openMenu(t, FragmentType.FRAG_ALERTS)
        ScreenSteps.waitFor("alerts list", TIMEOUT_MS) { alertRows(t) }
        pickFromMenu(t, R.id.addAlert, t.getString(R.string.ui_price_change))
        // The form's preset symbol is kept so the saved alert can be checked against it.
        val symbol = ScreenSteps.waitFor("price-change form", TIMEOUT_MS) { InfoSteps.shown<FragPriceChange>(t) }.symbolIdName
        // Ticking push gives the form a channel, which the refused form in the first test lacked.
        tap(t.findViewById<CheckBox>(R.id.push_checkbox))
        press(t, R.id.confirm_alert_button)
        assertEquals(1, TradeSteps.await(t, "alert listed") { alertRows(t)?.takeIf { it > 0 } })
        // Each kept alert becomes "condition symbol enabled"; exactly one enabled BidChange alert
        // on that symbol is expected.
        assertEquals(listOf("BidChange $symbol true"), kept().map { "${it.condition} ${it.symbolId} ${it.isEnabled}" })

        // Tapping the listed row opens that alert's price-change form again.
        tap(t.findViewById<RecyclerView>(R.id.rvAlerts).getChildAt(0))
        ScreenSteps.waitFor("alert's form", TIMEOUT_MS) { InfoSteps.shown<FragPriceChange>(t) }
        press(t, R.id.test_alert_button)
        ScreenSteps.waitFor("alert tested", TIMEOUT_MS) { standIns.http.log().firstOrNull { it.startsWith("alerts: test Push to 100001") } }
        tap(t.findViewById(R.id.enable_alert))   // switched off
        press(t, R.id.confirm_alert_button)
        ScreenSteps.waitFor("alert modified", TIMEOUT_MS) { standIns.http.log().firstOrNull { it.startsWith("alerts: modified") } }
        // After the modify, the server holds the same alert with enabled false.
        assertEquals(listOf("BidChange $symbol false"), kept().map { "${it.condition} ${it.symbolId} ${it.isEnabled}" })
    }

    @Test fun anAlertsFormShowsOnlyThatAlertsChannels() {
        val logged = LogonSteps.logIn(standIns, "100001")
        var t = logged.terminal
        InfoSteps.openMenu(t, FragmentType.FRAG_ALERTS)
        // The token is read only once it is non-blank, after the alerts screen has opened.
        val bearer = " Bearer " + ScreenSteps.waitFor("alerts log-in", TIMEOUT_MS) { SecurityGlobalPreferenceManager.alertToken.value.takeIf { it.isNotBlank() } }
        // Two MarginCall alerts, one notifying by Email and one by Telegram.
        for (channel in listOf("Email", "Telegram")) {
            val alert = JSONObject().put("Condition", "MarginCall").put("Value", 50.0)
                .put("Notifications", JSONArray().put(JSONObject().put("Notification", channel).put("Message", "margin")))
            assertEquals(200, AlertServiceAPI.methods().createNewAlert(bearer, alert.toString().toRequestBody("application/json".toMediaType())).execute().code())
        }
        // rows come newest first: the Telegram alert, then the e-mail one; a tap while the list is redrawn is lost, so it is repeated
        fun openRow(row: Int) = ScreenSteps.waitFor("form of row $row", TIMEOUT_MS) {
            // In each round of the wait, the row is scrolled into view and tapped if its holder is
            // bound; the wait ends once the account-state form that MarginCall alerts open is
            // shown.
            InfoSteps.shown<FragAlerts>(t)?.requireView()?.findViewById<RecyclerView>(R.id.rvAlerts)
                ?.run { scrollToPosition(row); findViewHolderForAdapterPosition(row)?.itemView }?.let { tap(it) }
            InfoSteps.shown<FragAccountState>(t)?.requireView()
        }
        InfoSteps.openMenu(t, FragmentType.FRAG_MARKET_WATCH)
        InfoSteps.openMenu(t, FragmentType.FRAG_ALERTS)
        // Both API-made alerts must be listed before a row is opened.
        ScreenSteps.waitFor("alerts listed", TIMEOUT_MS) { alertRows(t)?.takeIf { it == 2 } }
        // Row 0, the Telegram alert, is opened first, so its channels were shown before the e-mail
        // alert's form.
        openRow(0)
        InfoSteps.openMenu(t, FragmentType.FRAG_MARKET_WATCH)   // left by the menu, not by Back
        // the screen turns: the terminal is made again
        t = logged.controller.configurationChange(Configuration(t.resources.configuration).apply { orientation = Configuration.ORIENTATION_LANDSCAPE }).visible().get()
        InfoSteps.openMenu(t, FragmentType.FRAG_ALERTS)
        ScreenSteps.waitFor("alerts listed again", TIMEOUT_MS) { alertRows(t)?.takeIf { it == 2 } }
        // Row 1 is the e-mail alert, opened after the Telegram one and the turn; its form must
        // tick mail only.
        val form = openRow(1)
        assertEquals(listOf(false, true), listOf(R.id.telegram_checkbox, R.id.mail_checkbox).map { form.findViewById<CheckBox>(it).isChecked })
    }

    @Test fun theOtherFormsCreateTheirConditions() {
        val t = LogonSteps.logIn(standIns, "100001").terminal
        InfoSteps.openMenu(t, FragmentType.FRAG_ALERTS)
        ScreenSteps.waitFor("alerts list", TIMEOUT_MS) { alertRows(t) }
        for ((form, condition) in listOf(R.string.ui_quotes to "BidGreaterThan", R.string.ui_time_condition to "Time", R.string.ui_account_state to "MarginCall",
            R.string.ui_alerts_economic_calendar_condition to "EconomicCalendarCondition")) {
            pickFromMenu(t, R.id.addAlert, t.getString(form))
            // The push box is waited for, then tapped, so each form has a channel before confirm.
            tap(ScreenSteps.waitFor("${t.getString(form)} form", TIMEOUT_MS) { ScreenSteps.view<CheckBox>(t, R.id.push_checkbox) })
            press(t, R.id.confirm_alert_button)
            // Matched by the created prefix together with the condition's name right after an
            // opening parenthesis.
            ScreenSteps.waitFor("$condition alert created", TIMEOUT_MS) { standIns.http.log().firstOrNull { it.startsWith("alerts: created") && it.contains("($condition ") } }
        }
        assertEquals(4, TradeSteps.await(t, "alerts listed") { alertRows(t)?.takeIf { it == 4 } })
        // Sorted, so the order the server returns alerts in does not matter.
        assertEquals(listOf("BidGreaterThan", "EconomicCalendarCondition", "MarginCall", "Time"), kept().map { it.condition }.sortedBy { it })
    }

    @Test fun bellSwitchesOffAnOrderAlertWithALongOrderId() {
        val t = LogonSteps.logIn(standIns, "100001").terminal
        InfoSteps.openMenu(t, FragmentType.FRAG_ALERTS)
        val bearer = " Bearer " + ScreenSteps.waitFor("alerts log-in", TIMEOUT_MS) { SecurityGlobalPreferenceManager.alertToken.value.takeIf { it.isNotBlank() } }
        // 3,000,000,000 is above Int's maximum of 2,147,483,647, so it survives only if the order
        // id is carried as a Long end to end.
        val alert = JSONObject().put("Condition", "AnyOrderModification").put("OrderId", 3_000_000_000L)
            .put("Notifications", JSONArray().put(JSONObject().put("Notification", "Push").put("Message", "order moved")))
        assertEquals(200, AlertServiceAPI.methods().createNewAlert(bearer, alert.toString().toRequestBody("application/json".toMediaType())).execute().code())
        InfoSteps.openMenu(t, FragmentType.FRAG_MARKET_WATCH)
        InfoSteps.openMenu(t, FragmentType.FRAG_ALERTS)
        ScreenSteps.waitFor("alert listed", TIMEOUT_MS) { alertRows(t)?.takeIf { it > 0 } }
        // The bell icon of the first row switches that alert on or off.
        tap(t.findViewById<RecyclerView>(R.id.rvAlerts).getChildAt(0).findViewById(R.id.iv_bells))
        ScreenSteps.waitFor("alert switched off", TIMEOUT_MS) { standIns.http.log().firstOrNull { it.startsWith("alerts: modified") } }
        // The order id must come back in full and the alert switched off.
        assertEquals(listOf("3000000000 false"), kept().map { "${it.orderId} ${it.isEnabled}" })
    }

    @Test fun orderStatusAlertFollowsTheAccountsPosition() {
        // The login's result is cast, so it can be used with the FragmentActivity helpers below.
        val t = TradeSteps.logIn(standIns, "100001") as androidx.fragment.app.FragmentActivity
        TradeSteps.openNewOrder(t, "AAPL")
        TradeSteps.placeOrder(t, R.id.buy)
        val position = TradeSteps.await(t, "the stand-in's position") { StandInBook.positions(standIns.trading, "100001").singleOrNull() }
        InfoSteps.openMenu(t, FragmentType.FRAG_ALERTS)
        ScreenSteps.waitFor("alerts list", TIMEOUT_MS) { alertRows(t) }
        pickFromMenu(t, R.id.addAlert, t.getString(R.string.ui_order_position_status))
        tap(ScreenSteps.waitFor("order status form", TIMEOUT_MS) { ScreenSteps.view<CheckBox>(t, R.id.push_checkbox) })
        press(t, R.id.confirm_alert_button)
        ScreenSteps.waitFor("order status alert created", TIMEOUT_MS) { standIns.http.log().firstOrNull { it.startsWith("alerts: created") } }
        // The order status alert must carry the position's id as its order id.
        assertEquals(listOf("AnyOrderModification ${position.id}"), kept().map { "${it.condition} ${it.orderId}" })
    }
}
