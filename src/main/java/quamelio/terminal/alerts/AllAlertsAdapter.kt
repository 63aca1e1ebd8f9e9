/*
 * Lists alert records in a RecyclerView, drawing each row by its condition group and letting the
 * user delete an alert or switch it on or off through the remote alert service. bind picks one of
 * six layouts by comparing the condition string, fills that layout and installs handlers on the
 * two bell icons. A bell tap calls notificationsSettings, builds the request text into jsonData
 * from the fields it filled, then calls getUpdateEnableAlert, whose coroutine runs enableAlert on
 * an IO thread; each step reads what the one before it wrote. Deletion removes the row at once and
 * keeps it in pendingDeletes until the server answers.
 */
package quamelio.terminal.alerts

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import okhttp3.ResponseBody

import fxopen.mobile.trader.R

import java.lang.ref.WeakReference
import java.util.Calendar
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import quamelio.terminal.alerts.response.AlertModel
import quamelio.terminal.app.portfolio.dialogs.PositionLine
import quamelio.terminal.common.kotlin.DateTimeManager
import quamelio.terminal.common.kotlin.preference_managers.SecurityGlobalPreferenceManager
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.connection.MultiConnectionManager
import quamelio.terminal.connection.enums.EOrderType
import quamelio.terminal.data.type.Symbol
import quamelio.terminal.retrofit.api.AlertServiceAPI
import quamelio.terminal.retrofit.interfaces.AlertServiceFunctions
import quamelio.terminal5.format.Formatters
import quamelio.terminal5.helper.isNotEmptyValue
import quamelio.terminal5.helper.setOnSafeClickListener
import quamelio.terminal5.helper.setSymbolImages
import quamelio.terminal5.helper.showToast
import quamelio.terminal5.helper.theString

/**
 * Holds alertModelList and positionsList by reference, so deletes and restores change the caller's
 * list too, and order rows are matched against whatever positionsList holds at bind time. co is
 * kept only weakly and is used only for the symbol images. One instance shares jsonData,
 * toggledAlert and the notification fields across all rows, so these hold meaning only within a
 * single bell click and the request it starts.
 */
class AllAlertsAdapter(
    val alertModelList: ArrayList<AlertModel>,
    private val listener: OnItemClickListener,
    val positionsList: ArrayList<PositionLine>,
    co: ConnectionObject?
) :
    RecyclerView.Adapter<AllAlertsAdapter.AllAlertsViewHolder>() {

    /**
     * The parent job of coroutineScope. deleteItemsRequest and getUpdateEnableAlert may replace it
     * with a plain Job, under which a child that fails also cancels its siblings.
     */
    var coroutineSup = SupervisorJob()
    // Recreated on access once the supervising job has been cancelled or has completed
    var coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.Main + coroutineSup)
        get() {
            // Example: after getUpdateEnableAlert or deleteItemsRequest has cancelled the job, the
            // next read of coroutineScope finds isCancelled true and returns a fresh scope under a
            // new SupervisorJob, instead of one whose launches would be cancelled at once.
            if (coroutineSup.isCancelled || coroutineSup.isCompleted) {
                coroutineSup = SupervisorJob()
                field = CoroutineScope(Dispatchers.Main + coroutineSup)
            }
            return field
        }
    /**
     * A weak reference, so the adapter does not keep the connection object reachable; coRef.get()
     * can return null, and that null goes straight to setSymbolImages.
     */
    private val coRef = WeakReference(co)
    // Alerts removed locally whose delete request has not yet been answered, keyed by id
    private val pendingDeletes = HashMap<String, Pair<Int, AlertModel>>()
    // The alert whose bell was toggled most recently
    private var toggledAlert: AlertModel? = null

    /**
     * Inflates one row with attachToRoot false because RecyclerView adds the view to its parent
     * itself. Every row uses the same layout, which holds the containers of all six alert groups.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AllAlertsViewHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.alerts_service_item, parent, false)
        return AllAlertsViewHolder(view)
    }

    /**
     * The range check makes a position outside the current list bind nothing, leaving that
     * holder's views as they were.
     */
    override fun onBindViewHolder(holder: AllAlertsViewHolder, position: Int) {
        if (position in 0 until itemCount) holder.bind(alertModelList[position])
    }

    /**
     * Reads the live list, so a row deleted locally leaves the count at once, before the server
     * answers.
     */
    override fun getItemCount(): Int {
        return alertModelList.size
    }

    /**
     * Example: with ids [a, b, c, d] and position 2, pendingDeletes gets "c" → (2, c), a delete
     * for "c" is started and the list becomes [a, b, d]. A position outside the list does nothing.
     */
    fun deleteItem(position: Int) {
        if (position in 0 until itemCount) {
            // The entry must be stored before removeAt, while position still points at this alert,
            // so that restoreDeleted can later put the same model back at the same index. A second
            // delete of an alert with the same id overwrites the earlier entry.
            pendingDeletes[alertModelList[position].id.toString()] = position to alertModelList[position]
            // This only launches a coroutine; the call itself is enqueued later, from an IO
            // thread.
            deleteItemsRequest(alertModelList[position].id.toString())
            alertModelList.removeAt(position)
            // The row is removed locally at once. If the server rejects the delete or the request
            // fails, sendRequest puts the row back.
            notifyDataSetChanged()

        }
    }
    /**
     * Starts the delete on a coroutine so that building the client and the call happens off the
     * main thread. The result is handled in the callbacks in sendRequest, not here.
     */
    private fun deleteItemsRequest(id: String) {
        // This branch runs only when the job has already ended, and then it starts a new scope.
        // A pending delete or toggle coroutine is not cancelled here, so each one still enqueues
        // its call.
        if (!coroutineSup.isActive) {
            coroutineSup.cancel()
            // This read goes through the coroutineScope getter, which on a finished job has
            // already put in a fresh SupervisorJob scope. That fresh scope is the one cancelled,
            // and the next two lines replace it with a scope under a plain Job.
            coroutineScope.cancel()
            coroutineSup = Job()
            coroutineScope = CoroutineScope(Dispatchers.Main + coroutineSup)
        }
        // The coroutine starts on Main and moves to IO only for sendRequest, which returns as soon
        // as the call is enqueued, so the coroutine can end before the server answers.
        coroutineScope.launch {
            withContext(Dispatchers.IO) {
                sendRequest(id)
            }
        }
    }

    /**
     * The request body is {"Id": id}. If the server rejects the delete or the request fails, a
     * row removed by deleteItem is put back.
     */
    fun sendRequest(id: String) {
        val post = JSONObject()
        post.put("Id", (id))

        val client: AlertServiceFunctions = AlertServiceAPI.methods()
        // The JSON text is parsed again and printed again, which yields the same text. It is sent
        // with the media type application/json; charset=utf-8.
        val body = (JSONObject(post.toString()).toString())
            .toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())

        // The header value is the literal " Bearer ", with a space on each side, followed by the
        // stored alert token. deleteAlert receives it together with the body.
        val call: Call<ResponseBody> = client.deleteAlert(" Bearer " +SecurityGlobalPreferenceManager.alertToken.value.toString(), body)
        call.enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                // Any 2xx answer drops the pending entry, so the row can no longer come back. Any
                // other status puts it back through restoreDeleted. The response body is not read.
                if (response.isSuccessful) pendingDeletes.remove(id) else restoreDeleted(id)
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                // A network error, or an exception while building the request or reading the
                // answer, also restores the row.
                restoreDeleted(id)
            }
        })
    }

    /**
     * Each pending entry is used at most once, because remove returns null the second time and the
     * method then returns. Example: from [a, b, c, d], deleting d (index 3) and then c (index 2)
     * leaves [a, b]. If the delete of d fails, d goes to the end, giving [a, b, d]. If the delete
     * of c then fails, c goes in at 2, giving [a, b, c, d].
     */
    private fun restoreDeleted(id: String) {
        val (index, model) = pendingDeletes.remove(id) ?: return
        // The stored index can exceed the current size when rows were deleted after this one. add
        // throws for an index past size, so the index is clamped to size, which appends.
        alertModelList.add(index.coerceAtMost(alertModelList.size), model)
        // Redraws the whole list, which rebinds every visible row.
        notifyDataSetChanged()
    }



    /**
     * Parses the server's UTC date-time text with DateTimeManager and formats the result with
     * DateTimeManager for display. How unusual text is handled depends on those two calls.
     */
    fun formatDate(timeValue: String): String {
        val dateTimeStr = timeValue
        val parsedDate = DateTimeManager.parseServerUTC(dateTimeStr)
        return DateTimeManager.makeDateTimeString(parsedDate)
    }
    /**
     * Read once, when the adapter is built. It is null when there is no app connection or the
     * chain yields null, and symbols that appear later are not seen by this adapter. The quotes
     * branch tolerates null here, while the price-change branch reads it with !!.
     */
    var allSymbols: Array<Symbol>? = MultiConnectionManager.getAppConnection()?.cd?.symbolsProvider?.getTradableSymbolsForSpinner(false)

    /**
     * Formats a numeric string with exactly precision decimals, rounding half up, so exponent
     * forms come out as plain digits: "1.2E-4" with precision 5 gives "0.00012", and "1.23456789"
     * with precision 3 gives "1.235". The text "—" gives "0.0" whatever the precision. A null
     * value throws at !!, and text that is not a number throws NumberFormatException.
     */
    fun removeScientificNotation(value: String?, precision: Int): String {
        var result: String
        val decimalPart: Int = precision
        result = if (value == "—") {
            "0.0"
        } else {
            // Locale.CANADA fixes the decimal separator to a dot, independent of the device
            // locale.
            String.format(Locale.CANADA, "%.${decimalPart}f", value!!.toDouble())
        }
        result = result.replace(",", ".")
        return result
    }

    /**
     * Conditions drawn in the price-change layout. bind finds the group by testing data.condition
     * against each entry of these four arrays, so a condition is drawn only if it appears in one
     * of them or is Time or EconomicCalendarCondition.
     */
    private val priceChangeConditions: Array<String> = arrayOf(
        "BidChange",
        "AskChange",
        "SpreadChange"
    )
    /**
     * Threshold conditions on bid, ask or spread, drawn in the quotes layout with one price.
     */
    private val quotesConditions = arrayOf(
        "BidLessThan",
        "BidGreaterThan",
        "BidEquals",
        "AskLessThan",
        "AskGreaterThan",
        "AskEquals",
        "SpreadLessThan",
        "SpreadGreaterThan",
        "SpreadEquals"
    )
    /**
     * Conditions tied to one order or position, drawn in the order-status layout after orderId is
     * matched against positionsList.
     */
    private val orderPositionConditions: Array<String> = arrayOf(
        "OrderActivated",
        "OrderModified",
        "OrderClosed",
        "AnyOrderModification"
    )
    /**
     * Account conditions. Of these, only MarginLevelLessThan and EquityLessThan show a numeric
     * value in bind.
     */
    private val accountStateConditions = arrayOf(
        "MarginCall",
        "MarginCallRevocation",
        "StopOut",
        "MarginLevelLessThan",
        "EquityLessThan"
    )

    /**
     * Turns a condition code into display text: fixed literal labels for the quote codes and some
     * order codes, and string resources for the others. A null or unlisted code returns "unknown".
     */
    private fun getParseCondition(condition: String?): String? {
        return when (condition) {
            "Time" -> theString(R.string.ui_time_condition)
            "BidLessThan" -> "Bid <"
            "BidGreaterThan" -> "Bid >"
            "BidChange" -> "Bid"
            "BidEquals" -> "Bid ="
            "AskLessThan" -> "Ask <"
            "AskGreaterThan" -> "Ask >"
            "AskChange" -> "Ask"
            "AskEquals" -> "Ask ="
            "SpreadLessThan" -> "Spread <"
            "SpreadGreaterThan" -> "Spread >"
            "SpreadChange" -> "Spread"
            "SpreadEquals" -> "Spread ="

            "OrderActivated" -> "Order Activated"
            "OrderModified" -> "Order/Position Modified"
            "OrderClosed" -> "Order/Position Closed"
            "AnyOrderModification" -> theString(R.string.ui_any_modification)
            "MarginCall" -> theString(R.string.ui_margin_call)
            "MarginCallRevocation" -> theString(R.string.ui_margin_call_revocation)
            "StopOut" -> theString(R.string.ui_stop_out_title)
            "MarginLevelLessThan" -> theString(R.string.ui_margin_level)
            "EquityLessThan" -> theString(R.string.ui_equity)
            "EconomicCalendarCondition" -> theString(R.string.ui_alerts_economic_calendar_condition)

            else -> {
                return "unknown"
            }
        }
    }

    /**
     * The six notification fields hold the channel and message of an alert's first three
     * notifications. notificationsSettings fills them, and the bell handlers read them into
     * jsonData right after, within the same click; a click on any other row overwrites them.
     */
    var notificationOne = ""
    var notificationOneText = ""
    var notificationTwo = ""
    var notificationTwoText = ""
    var notificationThree = ""
    var notificationThreeText = ""

    val map = arrayListOf<PositionLine>()

    /**
     * Index in positionsList of the last order or position matched by an order-status row. Each
     * such bind overwrites it, so it reflects the most recently bound row.
     */
    var positionId = 0

    /**
     * Set once at construction to the current time plus 10 × 60 × 1000 = 600,000 ms, which is ten
     * minutes ahead. It does not move afterwards.
     */
    var dateSeconds: Date? = Date(Calendar.getInstance().timeInMillis + 10 * 60 * 1000)
    var fDate: FDAlerts? = null


    /**
     * The request body text for the next modify call. Each bell click writes it before calling
     * getUpdateEnableAlert, and enableAlert parses whatever it holds at the moment it runs, so if
     * a later click overwrites it first, that later text is what gets sent.
     */
    var jsonData = ""


    /**
     * Starts the enable or disable request for the alert that the last click prepared. Every
     * caller sets jsonData and toggledAlert first.
     */
    private fun getUpdateEnableAlert() {

        // This shares one job with deletion, so a bell toggle cancels a delete coroutine that has
        // not yet enqueued its call. The request already sent is not affected.
        if (coroutineSup.isActive) {
            coroutineSup.cancel()
            // As in deleteItemsRequest, this read goes through the getter, which swaps in and
            // returns a new scope because the job was just cancelled. The lines below then replace
            // that scope too.
            coroutineScope.cancel()
            coroutineSup = Job()
            coroutineScope = CoroutineScope(Dispatchers.Main + coroutineSup)
        }
        // The coroutine starts on Main, and requestUpdateEnableAlert moves the work to IO.
        coroutineScope.launch {
            requestUpdateEnableAlert()
        }
    }

    /**
     * Runs enableAlert on an IO thread, so the JSON parse and the client lookup in enableAlert
     * stay off the main thread.
     */
    private suspend fun requestUpdateEnableAlert() {
        withContext(Dispatchers.IO) {
            // withContext waits for all of its children, so this suspend function returns only
            // after enableAlert has enqueued the call. The Deferred is never awaited, and the
            // server's answer is handled by the callbacks in enableAlert.
            this.async { enableAlert() }
        }
    }

    /**
     * The body is jsonData reparsed into a JSONObject, so malformed JSON throws here, on the IO
     * thread. If the server rejects the change or the request fails, the alert's previous state is
     * restored and the rows are redrawn.
     */
    fun enableAlert() {
        // Both values are read when the request is built, not when the answer comes, because a
        // later click can point toggledAlert at another alert and change isEnabled before the
        // callback runs.
        val toggled = toggledAlert
        // The click handlers write the requested state into isEnabled before this runs, so this is
        // the state asked of the server. Example: tapping the lit bell sets "false", so sentState
        // is "false".
        val sentState = toggled?.isEnabled
        val body = (JSONObject(jsonData).toString())
            .toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
        val client: AlertServiceFunctions = AlertServiceAPI.methods()
        // Uses the same header form as sendRequest.
        val call: Call<ResponseBody> = client.modifyAlert(
            " Bearer " + SecurityGlobalPreferenceManager.alertToken.value.toString(),
            body
        )
        call.enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                // Only a non-2xx status reverts; a success keeps the state the click already
                // shows.
                if (!response.isSuccessful) revertToggle(toggled, sentState)
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                revertToggle(toggled, sentState)
            }
        })
    }

    /**
     * Reverts only if the alert still holds the state that was sent. If that state changed since,
     * through another tap or an expired-alert reset, the newer state wins and nothing happens.
     * Example: sentState "false" with isEnabled still "false" → set to "true" and redraw. Any
     * state other than "true" flips to "true", so a null sentState that matches a null isEnabled
     * also becomes "true".
     */
    private fun revertToggle(alert: AlertModel?, sentState: String?) {
        if (alert == null || alert.isEnabled != sentState) return
        alert.isEnabled = if (sentState == "true") "false" else "true"
        // notifyDataSetChanged rebinds the rows, so the bell icons follow the restored value.
        notifyDataSetChanged()
    }

    /**
     * Only lists of one, two or three entries are copied. The fields are cleared first, so with an
     * empty list, or more than three entries, they stay empty. A null list throws at !!.
     */
    fun notificationsSettings(data: AlertModel) {
        // Recorded first, before any JSON is built, so the snapshot in enableAlert names this
        // alert. It stays set after the request ends.
        toggledAlert = data
        // Clearing the fields keeps a previous alert's channels out of this alert's request.
        notificationOne = ""
        notificationOneText = ""
        notificationTwo = ""
        notificationTwoText = ""
        notificationThree = ""
        notificationThreeText = ""
        when (data.notifications!!.size) {
            1 -> {
                notificationOne = data.notifications[0].notification.toString()
                notificationOneText = data.notifications[0].message.toString()
            }

            2 -> {
                notificationOne = data.notifications[0].notification.toString()
                notificationOneText = data.notifications[0].message.toString()
                notificationTwo = data.notifications[1].notification.toString()
                notificationTwoText = data.notifications[1].message.toString()
            }

            3 -> {
                notificationOne = data.notifications[0].notification.toString()
                notificationOneText = data.notifications[0].message.toString()
                notificationTwo = data.notifications[1].notification.toString()
                notificationTwoText = data.notifications[1].message.toString()
                notificationThree = data.notifications[2].notification.toString()
                notificationThreeText = data.notifications[2].message.toString()
            }
        }
    }

    /**
     * Receives the adapter position of a tapped row. The listener must look the alert up in
     * alertModelList itself, and that position can shift after a delete or restore.
     */
    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    /**
     * An inner class, so the bind code can read and write the adapter's shared fields and call its
     * request methods. All views are looked up once per inflated row and reused for every alert
     * bound to it, which is why bind must set every view its group uses.
     */
    inner class AllAlertsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {

        var title: TextView = itemView.findViewById(R.id.alerts_title)
        var symbol: TextView = itemView.findViewById(R.id.alerts_symbol)
        var id: TextView = itemView.findViewById(R.id.alert_id)
        var volatility: TextView = itemView.findViewById(R.id.alerts_volatility)

        var minPrice: TextView = itemView.findViewById(R.id.alerts_min_price)
        var maxPrice: TextView = itemView.findViewById(R.id.alerts_max_price)


        var rlPrice: ConstraintLayout = itemView.findViewById(R.id.rl_price)
        var rlAlertsList: ConstraintLayout = itemView.findViewById(R.id.rl_alerts_list)

        var rlConditions: ConstraintLayout = itemView.findViewById(R.id.rl_conditions)
        var logoFirstCalendar: ImageView = itemView.findViewById(R.id.logoFirstCalendar)

        var rlQuotesList = itemView.findViewById<ConstraintLayout>(R.id.rl_quotes_list)
        var quotesSymbol = itemView.findViewById<TextView>(R.id.quotes_symbol)
        var quotesVolatilityTitle =
            itemView.findViewById<TextView>(R.id.quotes_volatility_title)
        var quotesPrice = itemView.findViewById<TextView>(R.id.quotes_price)

        var logoFirstQuotes: ImageView = itemView.findViewById(R.id.logoFirstQuotes)
        var logoSecondQuotes: ImageView = itemView.findViewById(R.id.logoSecondQuotes)

        var rlAccountStateList: ConstraintLayout =
            itemView.findViewById(R.id.rl_account_state_list)
        var accountStateVolatility: TextView =
            itemView.findViewById(R.id.account_state_volatility)
        var accountStateValue: TextView = itemView.findViewById(R.id.account_state_value)
        var accountStateValueTitle: TextView =
            itemView.findViewById(R.id.account_state_value_title)

        var rlTimeConditionList: ConstraintLayout =
            itemView.findViewById(R.id.rl_time_condition_list)
        var timeConditionValue: TextView = itemView.findViewById(R.id.time_condition_value)

        var alertsSymbolPrice: TextView = itemView.findViewById(R.id.alerts_symbol_price)
        var alertPriceChangeCondition: TextView =
            itemView.findViewById(R.id.alert_price_change_condition)
        var alertsMaxPriceText: TextView = itemView.findViewById(R.id.alerts_max_price_text)
        /**
         * Looks up the same id as maxPrice, so both fields refer to the same view.
         */
        var alertsMaxPrice: TextView = itemView.findViewById(R.id.alerts_max_price)
        var alertsMinPriceText: TextView = itemView.findViewById(R.id.alerts_min_price_text)
        var logoFirst: ImageView = itemView.findViewById(R.id.logoFirst)
        var logoSecond: ImageView = itemView.findViewById(R.id.logoSecond)

        var rlOrdersStatus: ConstraintLayout = itemView.findViewById(R.id.rl_orders_status)
        var orderSymbol: TextView = itemView.findViewById(R.id.order_symbol)
        var ordersConditionValue: TextView =
            itemView.findViewById(R.id.orders_condition_value)
        var ordersTypeValue: TextView = itemView.findViewById(R.id.orders_type_value)
        var ordersIdValue: TextView = itemView.findViewById(R.id.orders_id_value)
        var ordersVolumeValue: TextView = itemView.findViewById(R.id.orders_volume_value)
        var ordersSideValue: TextView = itemView.findViewById(R.id.orders_side_value)
        var ordersPriceValue: TextView = itemView.findViewById(R.id.orders_price_value)

        var logoFirstOrder: ImageView = itemView.findViewById(R.id.logoFirstOrder)
        var logoSecondOrder: ImageView = itemView.findViewById(R.id.logoSecondOrder)

        var ordersTypeTitle: TextView = itemView.findViewById(R.id.orders_type_title)

        /**
         * Channel icons. bind hides all three, then shows the ones named in the alert's
         * notifications.
         */
        var ivPush: ImageView = itemView.findViewById(R.id.iv_push)
        var ivEmail: ImageView = itemView.findViewById(R.id.iv_email)
        var ivTelegram: ImageView = itemView.findViewById(R.id.iv_telegram)
        /**
         * In each drawn group, exactly one of the two bell icons is shown: ivBellOn when the alert
         * is enabled, ivBellOff when it is not. Tapping the visible one requests the opposite
         * state.
         */
        var ivBellOn: ImageView = itemView.findViewById(R.id.iv_bells)
        var ivBellOff: ImageView = itemView.findViewById(R.id.iv_bells_off)
        var ivExpiration: ImageView = itemView.findViewById(R.id.iv_expiration)

        /**
         * Taps on the whole row reach onClick. The bell icons get their own listeners in bind.
         */
        init {
            itemView.setOnClickListener(this)
        }


        /**
         * Draws one alert. Each branch that matches shows its own container, hides the other five
         * and the three channel icons, then installs fresh bell listeners that capture this alert,
         * replacing those left by the previous bind. A condition found in no branch draws nothing,
         * and the recycled row keeps whatever the last alert left in it.
         */
        fun bind(data: AlertModel) {

            // Sets the group title. For a condition not listed here, the title keeps its previous
            // text.
            when (data.condition) {
            "MarginCall", "MarginCallRevocation", "StopOut",
            "MarginLevelLessThan", "EquityLessThan" -> title.setText(theString(R.string.ui_account_state))
            "BidLessThan", "BidGreaterThan", "BidEquals",
            "AskLessThan", "AskGreaterThan", "AskEquals",
            "SpreadLessThan", "SpreadGreaterThan", "SpreadEquals" -> title.setText(theString(R.string.ui_quotes))
            "OrderActivated", "OrderModified", "OrderClosed", "AnyOrderModification" -> title.setText(theString(R.string.ui_order_position_status))
            "BidChange", "AskChange", "SpreadChange" -> title.setText(theString(R.string.ui_price_change))
            "Time" -> title.setText(theString(R.string.ui_time_condition))
            "EconomicCalendarCondition" -> title.setText(theString(R.string.ui_alerts_economic_calendar_condition))
        }


        // The id text is set for every alert, before the group is chosen.
        id.text = data.id

            // Economic calendar group: shows the currency and volatility from calendarCondition.
            if (data.condition == "EconomicCalendarCondition") {
                rlAlertsList.visibility = View.VISIBLE

                rlOrdersStatus.visibility = View.GONE
                rlQuotesList.visibility = View.GONE
                rlPrice.visibility = View.GONE
                rlAccountStateList.visibility = View.GONE
                rlTimeConditionList.visibility = View.GONE

                // The channel icons are hidden first because the row may have shown another alert;
                // the loop below then shows only those that this alert lists.
                ivPush.visibility = View.GONE
                ivTelegram.visibility = View.GONE
                ivEmail.visibility = View.GONE

                volatility.visibility = View.VISIBLE
                symbol.visibility = View.VISIBLE
                // calendarCondition must be non-null for this condition. After !!, the rest of the
                // branch reads it without further checks.
                volatility.text = data.calendarCondition!!.volatility

                // An empty currency or "—" is shown as "Any". A null currency matches neither and
                // is passed to the TextView as it is.
                if (data.calendarCondition.currency != "" && data.calendarCondition.currency != "—") {
                    symbol.text = data.calendarCondition.currency
                } else {
                    symbol.text = "Any"
                }

                // parseBoolean is true only for "true" in any letter case, so null and any other
                // text draw the bell as off.
                if (java.lang.Boolean.parseBoolean(data.isEnabled)) {
                    ivBellOn.visibility = View.VISIBLE
                    ivBellOff.visibility = View.GONE

                } else {
                    ivBellOn.visibility = View.GONE
                    ivBellOff.visibility = View.VISIBLE
                }
                // The icon shows for any expiration other than "" and "—"; a null expiration is
                // unequal to both, so it also shows the icon.
                if (data.expiration != "" && data.expiration != "—") {
                    ivExpiration.visibility = View.VISIBLE
                } else {
                    ivExpiration.visibility = View.GONE
                }


                // notifications must be non-null here. Channel names other than Push, Telegram and
                // Email show no icon.
                for (i in data.notifications!!) {
                    if (i.notification == "Push") ivPush.visibility = View.VISIBLE
                    if (i.notification == "Telegram") ivTelegram.visibility = View.VISIBLE
                    if (i.notification == "Email") ivEmail.visibility = View.VISIBLE
                }

                // Disables the alert. Inside the handler, notificationsSettings fills the
                // notification fields, isEnabled is set to the requested "false", and only then is
                // jsonData built, because generateJsonForBells reads those fields. Its third
                // argument is the same false.
                ivBellOn.setOnSafeClickListener {
                    notificationsSettings(data)
                    data.isEnabled = "false"
                    // The placeholder "—" for expiration is sent as an empty string; any other
                    // value is sent unchanged, and a null expiration throws at !!.
                    jsonData = AlertCreationJson().generateJsonForBells(
                        true, data.id!!,
                        false,
                        data.condition, "",
                        "",
                        notificationOne,
                        notificationOneText,
                        notificationTwo,
                        notificationTwoText,
                        notificationThree,
                        notificationThreeText,
                        if (data.expiration!! == "—") "" else data.expiration,
                        0,
                        data.calendarCondition.currency!!,
                        data.calendarCondition.volatility!!,
                        0.0, 0.0, 0.0,
                    ).toString()

                    // An expiration already in the past blocks the change: a toast is shown,
                    // isEnabled goes back to "true" and no request is sent, though jsonData and
                    // toggledAlert have already been overwritten. Example: an expiration one
                    // minute before now parses to fewer milliseconds than the clock, so the toast
                    // shows.
                    if (data.expiration.isNotEmptyValue()) {
                        if (DateTimeManager.parseServerUTC(data.expiration).time < Calendar.getInstance().timeInMillis) {
                            showToast(theString(R.string.ui_expiration_time), 0)
                            data.isEnabled = "true"
                        } else {
                            // The icons switch before the server answers. If the request fails,
                            // revertToggle resets isEnabled and the redraw brings the icons back.
                            ivBellOn.visibility = View.GONE
                            ivBellOff.visibility = View.VISIBLE
                            getUpdateEnableAlert()


                        }
                    } else {
                        ivBellOn.visibility = View.GONE
                        ivBellOff.visibility = View.VISIBLE
                        getUpdateEnableAlert()


                    }
                }
                // Enables the alert, mirroring the handler above with "true" requested and true
                // passed. On an expired alert, isEnabled returns to "false".
                ivBellOff.setOnSafeClickListener {
                    notificationsSettings(data)
                    data.isEnabled = "true"
                    jsonData = AlertCreationJson().generateJsonForBells(
                        true, data.id!!,
                        true,
                        data.condition, "",
                        "",
                        notificationOne,
                        notificationOneText,
                        notificationTwo,
                        notificationTwoText,
                        notificationThree,
                        notificationThreeText,
                        if (data.expiration!! == "—") "" else data.expiration,
                        0,
                        data.calendarCondition.currency!!,
                        data.calendarCondition.volatility!!,
                        0.0, 0.0, 0.0,
                    ).toString()
                    if (data.expiration.isNotEmptyValue()) {
                        if (DateTimeManager.parseServerUTC(data.expiration).time < Calendar.getInstance().timeInMillis) {
                            showToast(R.string.ui_expiration_time, 0)
                            data.isEnabled = "false"
                        } else {
                            ivBellOn.visibility = View.VISIBLE
                            ivBellOff.visibility = View.GONE
                            getUpdateEnableAlert()


                        }
                    } else {
                        ivBellOn.visibility = View.VISIBLE
                        ivBellOff.visibility = View.GONE
                        getUpdateEnableAlert()


                    }

                }


                // The calendar row has one logo, chosen from the currency text; coRef.get() may be
                // null.
                setSymbolImages(
                    coRef.get(),
                    data.calendarCondition.currency!!,
                    logoFirstCalendar
                )

            }

            // Time group. The trigger time comes from timeValue rather than from a symbol, so the
            // currency and volatility views are hidden.
            if (data.condition == "Time") {
                rlTimeConditionList.visibility = View.VISIBLE
                rlOrdersStatus.visibility = View.GONE
                rlAlertsList.visibility = View.GONE
                rlAccountStateList.visibility = View.GONE
                rlQuotesList.visibility = View.GONE
                rlPrice.visibility = View.GONE
                volatility.visibility = View.GONE
                symbol.visibility = View.GONE
                ivPush.visibility = View.GONE
                ivTelegram.visibility = View.GONE
                ivEmail.visibility = View.GONE



                // timeValue must be non-null for this group, and it is shown through formatDate.
                timeConditionValue.text = formatDate(data.timeValue!!)
                if (java.lang.Boolean.parseBoolean(data.isEnabled)) {
                    ivBellOn.visibility = View.VISIBLE
                    ivBellOff.visibility = View.GONE

                } else {
                    ivBellOn.visibility = View.GONE
                    ivBellOff.visibility = View.VISIBLE
                }


                if (data.expiration != "" && data.expiration != "—") {
                    ivExpiration.visibility = View.VISIBLE
                } else {
                    ivExpiration.visibility = View.GONE
                }

                for (i in data.notifications!!) {
                    if (i.notification == "Push") ivPush.visibility = View.VISIBLE
                    if (i.notification == "Telegram") ivTelegram.visibility = View.VISIBLE
                    if (i.notification == "Email") ivEmail.visibility = View.VISIBLE
                }


                // Unlike the other groups, the past-time check here uses timeValue, the trigger
                // time, and expiration is only passed along. Example: a timeValue ten minutes
                // before now is blocked with the toast, and isEnabled returns to "true". A
                // timeValue of "" or "—" skips the check and sends the request.
                ivBellOn.setOnSafeClickListener {
                    notificationsSettings(data)
                    data.isEnabled = "false"
                    jsonData = AlertCreationJson().generateJsonForBells(
                        true, data.id!!,
                        false,
                        "Time", "string",
                        data.timeValue,
                        notificationOne,
                        notificationOneText,
                        notificationTwo,
                        notificationTwoText,
                        notificationThree,
                        notificationThreeText,
                        if (data.expiration!! == "—") "" else data.expiration,
                        0,
                        "",
                        "None",
                        0.0, 0.0, 0.0,
                    ).toString()
                    if (data.timeValue == "—"||data.timeValue == "") {
                        ivBellOn.visibility = View.GONE
                        ivBellOff.visibility = View.VISIBLE
                        getUpdateEnableAlert()

                    }else{
                        if (DateTimeManager.parseServerUTC(data.timeValue).time < Calendar.getInstance().timeInMillis) {
                            showToast(R.string.ui_expiration_time, 0)
                            data.isEnabled = "true"
                        } else {
                            ivBellOn.visibility = View.GONE
                            ivBellOff.visibility = View.VISIBLE
                            getUpdateEnableAlert()


                        }

                    }

                }
                // Mirror of the handler above for enabling, with the same timeValue check; a
                // blocked request puts isEnabled back to "false".
                ivBellOff.setOnSafeClickListener {
                    notificationsSettings(data)
                    data.isEnabled = "true"
                    jsonData = AlertCreationJson().generateJsonForBells(
                        true, data.id!!,
                        true,
                        "Time", "string",
                        data.timeValue,
                        notificationOne,
                        notificationOneText,
                        notificationTwo,
                        notificationTwoText,
                        notificationThree,
                        notificationThreeText,
                        if (data.expiration!! == "—") "" else data.expiration,
                        0,
                        "",
                        "None",
                        0.0, 0.0, 0.0,
                    ).toString()
                    if (data.timeValue == "—"||data.timeValue == "") {
                        ivBellOn.visibility = View.VISIBLE
                        ivBellOff.visibility = View.GONE
                        getUpdateEnableAlert()
                    }else{
                        if (DateTimeManager.parseServerUTC(data.timeValue).time < Calendar.getInstance().timeInMillis) {
                            showToast(R.string.ui_expiration_time, 0)
                            data.isEnabled = "false"
                        } else {
                            ivBellOn.visibility = View.VISIBLE
                            ivBellOff.visibility = View.GONE
                            getUpdateEnableAlert()


                        }


                    }


                }

            }

            // Each condition array lists distinct codes, so at most one pass of each forEach draws
            // the row.
            quotesConditions.forEach {
                if (data.condition == it) {

                    // symbol is null when allSymbols is null or holds no symbol with this
                    // symbolId, and the title then shows empty.
                    val symbol =
                        allSymbols?.firstOrNull { symbol -> data.symbolId == symbol.id }
                    rlQuotesList.visibility = View.VISIBLE
                    rlOrdersStatus.visibility = View.GONE
                    rlTimeConditionList.visibility = View.GONE
                    rlAccountStateList.visibility = View.GONE
                    rlAlertsList.visibility = View.GONE
                    rlPrice.visibility = View.GONE

                    ivPush.visibility = View.GONE
                    ivTelegram.visibility = View.GONE
                    ivEmail.visibility = View.GONE

                    quotesVolatilityTitle.text = getParseCondition(data.condition)
                    quotesSymbol.text = symbol?.title
                    // With a null value or no symbol, quotesPrice is not set and keeps its earlier
                    // text.
                    if (data.value != null && symbol != null) {
                        quotesPrice.text =
                            removeScientificNotation(data.value, symbol.precision.toInt())
                    }
                    for (i in data.notifications!!) {
                        if (i.notification == "Push") ivPush.visibility = View.VISIBLE
                        if (i.notification == "Telegram") ivTelegram.visibility = View.VISIBLE
                        if (i.notification == "Email") ivEmail.visibility = View.VISIBLE
                    }
                    if (java.lang.Boolean.parseBoolean(data.isEnabled)) {
                        ivBellOn.visibility = View.VISIBLE
                        ivBellOff.visibility = View.GONE

                    } else {
                        ivBellOn.visibility = View.GONE
                        ivBellOff.visibility = View.VISIBLE
                    }

                    if (data.expiration != "" && data.expiration != "—") {
                        ivExpiration.visibility = View.VISIBLE
                    } else {
                        ivExpiration.visibility = View.GONE
                    }



                    ivBellOn.setOnSafeClickListener {
                        notificationsSettings(data)
                        data.isEnabled = "false"
                        jsonData = AlertCreationJson().generateJsonForBells(
                            true, data.id!!,
                            false,
                            data.condition,
                            data.symbolId!!,
                            "",
                            notificationOne,
                            notificationOneText,
                            notificationTwo,
                            notificationTwoText,
                            notificationThree,
                            notificationThreeText,
                            if (data.expiration!! == "—") "" else data.expiration,
                            0,
                            "",
                            "None",
                            data.value!!.toDouble(),
                            0.0, 0.0,
                        ).toString()
                        if (data.expiration.isNotEmptyValue()) {
                            if (DateTimeManager.parseServerUTC(data.expiration).time < Calendar.getInstance().timeInMillis) {
                                showToast(R.string.ui_expiration_time, 0)
                                data.isEnabled = "true"
                            } else {
                                ivBellOn.visibility = View.GONE
                                ivBellOff.visibility = View.VISIBLE
                                getUpdateEnableAlert()


                            }
                        } else {
                            ivBellOn.visibility = View.GONE
                            ivBellOff.visibility = View.VISIBLE
                            getUpdateEnableAlert()


                        }
                    }
                    // Mirror of the handler above, enabling the alert.
                    ivBellOff.setOnSafeClickListener {
                        notificationsSettings(data)
                        data.isEnabled = "true"
                        jsonData = AlertCreationJson().generateJsonForBells(
                            true, data.id!!,
                            true,
                            data.condition,
                            data.symbolId!!,
                            "",
                            notificationOne,
                            notificationOneText,
                            notificationTwo,
                            notificationTwoText,
                            notificationThree,
                            notificationThreeText,
                            if (data.expiration!! == "—") "" else data.expiration,
                            0,
                            "",
                            "None",
                            data.value!!.toDouble(),
                            0.0, 0.0
                        ).toString()
                        if (data.expiration.isNotEmptyValue()) {
                            if (DateTimeManager.parseServerUTC(data.expiration).time < Calendar.getInstance().timeInMillis) {
                                showToast(R.string.ui_expiration_time, 0)
                                data.isEnabled = "false"
                            } else {
                                ivBellOn.visibility = View.VISIBLE
                                ivBellOff.visibility = View.GONE
                                getUpdateEnableAlert()


                            }
                        } else {
                            ivBellOn.visibility = View.VISIBLE
                            ivBellOff.visibility = View.GONE
                            getUpdateEnableAlert()


                        }

                    }

                    // symbol may be null here, and it decides both logos.
                    setSymbolImages(coRef.get(), symbol, logoFirstQuotes, logoSecondQuotes)

                }
            }

            // Order or position status group. symbol is declared inside the forEach lambda, so it
            // starts null for each condition tested and is set only by a match in positionsList.
            orderPositionConditions.forEach {
                var symbol: Symbol? = null
                if (data.condition == it) {
                    rlOrdersStatus.visibility = View.VISIBLE
                    rlTimeConditionList.visibility = View.GONE
                    rlQuotesList.visibility = View.GONE
                    rlAccountStateList.visibility = View.GONE
                    rlPrice.visibility = View.GONE
                    rlAlertsList.visibility = View.GONE

                    ivPush.visibility = View.GONE
                    ivTelegram.visibility = View.GONE
                    ivEmail.visibility = View.GONE

                    // With no positions loaded, the whole order container is hidden again right
                    // after being shown, while the code below still sets the bells and icons.
                    if (positionsList.size != 0) {

                        // Each line carries either a position or a positionNet. The first line
                        // whose id equals orderId wins and ends the loop; if none matches, the
                        // container stays visible with the texts of its previous alert.
                        for (t in positionsList) {
                            val position = t.position
                            if (position != null) {
                                // orderId is parsed with toLong for each line checked, so text
                                // that is not a number throws.
                                if (data.orderId != null && position.orderId == data.orderId.toLong()) {

                                    // indexOf finds the first element equal to t, which is this
                                    // line unless an earlier one compares equal to it.
                                    positionId = positionsList.indexOf(t)
                                    symbol = position.getSymbol()
                                    ordersIdValue.text = position.orderId.toString()
                                    // A matched order must have a symbol, since !! throws
                                    // otherwise; the positionNet path below falls back instead.
                                    orderSymbol.text = symbol!!.title
                                    ordersConditionValue.text = getParseCondition(data.condition)
                                    ordersTypeValue.visibility = View.VISIBLE
                                    ordersTypeTitle.visibility = View.VISIBLE
                                    ordersTypeValue.text = position.humanOrderType.toString()
                                    ordersVolumeValue.text = position.getLeavesQtyText(true)
                                    ordersSideValue.text = position.humanSide
                                    ordersPriceValue.text = symbol!!.format(position.orderPrice)
                                    break
                                }
                            } else if (t.positionNet != null) {
                                // Net position path: a missing symbol falls back to symbolID for
                                // the name, the plain quantity for the volume and a five-decimal
                                // format for the settlement price.
                                val positionNet = t.positionNet
                                if (data.orderId != null && positionNet.id == data.orderId.toLong()) {

                                    positionId = positionsList.indexOf(t)
                                    symbol = positionNet.symbol
                                    ordersIdValue.text = positionNet.id.toString()
                                    orderSymbol.text = symbol?.title ?: positionNet.symbolID
                                    ordersConditionValue.text = getParseCondition(data.condition)
                                    ordersTypeValue.visibility = View.VISIBLE
                                    ordersTypeTitle.visibility = View.VISIBLE
                                    ordersTypeValue.text = EOrderType.POSITION.human
                                    ordersVolumeValue.text = symbol?.getVolumeText(positionNet.qty, true) ?: positionNet.qty.toPlainString()
                                    ordersSideValue.text = positionNet.sideHuman
                                    ordersPriceValue.text = symbol?.format(positionNet.settlPrice) ?: Formatters.get(5).formatMath(positionNet.settlPrice)
                                    break
                                }
                            }
                        }
                    } else {
                        rlOrdersStatus.visibility = View.GONE
                    }

                    if (data.expiration != "" && data.expiration != "—") {
                        ivExpiration.visibility = View.VISIBLE
                    } else {
                        ivExpiration.visibility = View.GONE
                    }
                    if (java.lang.Boolean.parseBoolean(data.isEnabled)) {
                        ivBellOn.visibility = View.VISIBLE
                        ivBellOff.visibility = View.GONE

                    } else {
                        ivBellOn.visibility = View.GONE
                        ivBellOff.visibility = View.VISIBLE
                    }
                    for (i in data.notifications!!) {
                        if (i.notification == "Push") ivPush.visibility = View.VISIBLE
                        if (i.notification == "Telegram") ivTelegram.visibility = View.VISIBLE
                        if (i.notification == "Email") ivEmail.visibility = View.VISIBLE
                    }


                    // The JSON carries orderId as a Long, so orderId must be non-null numeric
                    // text. The other text slots are "" or "None", and the three numbers are 0.0.
                    ivBellOn.setOnSafeClickListener {
                        notificationsSettings(data)
                        data.isEnabled = "false"
                        jsonData = AlertCreationJson().generateJsonForBells(
                            true, data.id!!,
                            false,
                            data.condition, "",
                            "",
                            notificationOne,
                            notificationOneText,
                            notificationTwo,
                            notificationTwoText,
                            notificationThree,
                            notificationThreeText,
                            if (data.expiration!! == "—") "" else data.expiration,
                            data.orderId!!.toLong(),
                            "",
                            "None",
                            0.0,
                            0.0, 0.0
                        ).toString()

                        if (data.expiration.isNotEmptyValue()) {
                            if (DateTimeManager.parseServerUTC(data.expiration).time < Calendar.getInstance().timeInMillis) {
                                showToast(R.string.ui_expiration_time, 0)
                                data.isEnabled = "true"
                            } else {
                                ivBellOn.visibility = View.GONE
                                ivBellOff.visibility = View.VISIBLE
                                getUpdateEnableAlert()


                            }
                        } else {
                            ivBellOn.visibility = View.GONE
                            ivBellOff.visibility = View.VISIBLE
                            getUpdateEnableAlert()


                        }
                    }
                    // Mirror of the handler above, enabling the alert.
                    ivBellOff.setOnSafeClickListener {
                        notificationsSettings(data)
                        data.isEnabled = "true"
                        jsonData = AlertCreationJson().generateJsonForBells(
                            true, data.id!!,
                            true,
                            data.condition, "",
                            "",
                            notificationOne,
                            notificationOneText,
                            notificationTwo,
                            notificationTwoText,
                            notificationThree,
                            notificationThreeText,
                            if (data.expiration!! == "—") "" else data.expiration,
                            data.orderId!!.toLong(),
                            "",
                            "None",
                            0.0,
                            0.0, 0.0
                        ).toString()
                        if (data.expiration.isNotEmptyValue()) {
                            if (DateTimeManager.parseServerUTC(data.expiration).time < Calendar.getInstance().timeInMillis) {
                                showToast(R.string.ui_expiration_time, 0)
                                data.isEnabled = "false"
                            } else {
                                ivBellOn.visibility = View.VISIBLE
                                ivBellOff.visibility = View.GONE
                                getUpdateEnableAlert()


                            }
                        } else {
                            ivBellOn.visibility = View.VISIBLE
                            ivBellOff.visibility = View.GONE
                            getUpdateEnableAlert()


                        }

                    }

                    // symbol is null when no line matched, and then both order logos get null.
                    setSymbolImages(coRef.get(), symbol, logoFirstOrder, logoSecondOrder)

                }
            }

            // Price-change group: shows the range from minValue to maxValue, rounded to the
            // symbol's precision.
            priceChangeConditions.forEach {
                if (data.condition == it) {

                    // allSymbols is read with !!, so this group needs the symbol list present at
                    // construction; a missing symbolId only yields a null symbol.
                    val symbol =
                        allSymbols!!.firstOrNull { symbols -> symbols.id == data.symbolId }
                    // The shown name comes from symbolTitle on the alert itself, not from the
                    // symbol found above.
                    val title: String? = data.symbolTitle

                    rlPrice.visibility = View.VISIBLE
                    rlOrdersStatus.visibility = View.GONE
                    rlTimeConditionList.visibility = View.GONE
                    rlAlertsList.visibility = View.GONE
                    rlQuotesList.visibility = View.GONE
                    rlAccountStateList.visibility = View.GONE

                    ivPush.visibility = View.GONE
                    ivTelegram.visibility = View.GONE
                    ivEmail.visibility = View.GONE


                    alertsSymbolPrice.text = title
                    alertPriceChangeCondition.text = getParseCondition(data.condition)
                    // Without a symbol, five decimals are used, so minValue "1.1" shows "1.10000".
                    // A null minValue or maxValue throws inside removeScientificNotation.
                    minPrice.text = removeScientificNotation(
                        data.minValue,
                        symbol?.precision?.toInt() ?: 5
                    )
                    maxPrice.text =
                        removeScientificNotation(
                            data.maxValue,
                            symbol?.precision?.toInt() ?: 5
                        )

                    for (i in data.notifications!!) {
                        if (i.notification == "Push") ivPush.visibility = View.VISIBLE
                        if (i.notification == "Telegram") ivTelegram.visibility = View.VISIBLE
                        if (i.notification == "Email") ivEmail.visibility = View.VISIBLE
                    }
                    if (java.lang.Boolean.parseBoolean(data.isEnabled)) {
                        ivBellOn.visibility = View.VISIBLE
                        ivBellOff.visibility = View.GONE

                    } else {
                        ivBellOn.visibility = View.GONE
                        ivBellOff.visibility = View.VISIBLE
                    }

                    if (data.expiration != "" && data.expiration != "—") {
                        ivExpiration.visibility = View.VISIBLE
                    } else {
                        ivExpiration.visibility = View.GONE
                    }



                    ivBellOn.setOnSafeClickListener {
                        notificationsSettings(data)
                        data.isEnabled = "false"
                        jsonData = AlertCreationJson().generateJsonForBells(
                            true, data.id!!,
                            false,
                            data.condition, data.symbolId!!,
                            "",
                            notificationOne,
                            notificationOneText,
                            notificationTwo,
                            notificationTwoText,
                            notificationThree,
                            notificationThreeText,
                            if (data.expiration!! == "—") "" else data.expiration,
                            0,
                            "",
                            "None",
                            removeScientificNotation(
                                data.value,
                                symbol?.precision?.toInt() ?: 5
                            ).toDouble(),
                            removeScientificNotation(
                                data.minValue,
                                symbol?.precision?.toInt() ?: 5
                            ).toDouble(),
                            removeScientificNotation(
                                data.maxValue,
                                symbol?.precision?.toInt() ?: 5
                            ).toDouble()
                        ).toString()





                        if (data.expiration.isNotEmptyValue()) {
                            if (DateTimeManager.parseServerUTC(data.expiration).time < Calendar.getInstance().timeInMillis) {
                                showToast(R.string.ui_expiration_time, 0)
                                data.isEnabled = "true"
                            } else {
                                ivBellOn.visibility = View.GONE
                                ivBellOff.visibility = View.VISIBLE
                                getUpdateEnableAlert()


                            }
                        } else {
                            ivBellOn.visibility = View.GONE
                            ivBellOff.visibility = View.VISIBLE
                            getUpdateEnableAlert()


                        }
                    }
                    // Mirror of the handler above, enabling the alert with the same rounded
                    // numbers.
                    ivBellOff.setOnSafeClickListener {
                        notificationsSettings(data)
                        data.isEnabled = "true"
                        jsonData = AlertCreationJson().generateJsonForBells(
                            true, data.id!!,
                            true,
                            data.condition, data.symbolId!!,
                            "",
                            notificationOne,
                            notificationOneText,
                            notificationTwo,
                            notificationTwoText,
                            notificationThree,
                            notificationThreeText,
                            if (data.expiration!! == "—") "" else data.expiration,
                            0,
                            "",
                            "None",
                            removeScientificNotation(
                                data.value,
                                symbol?.precision?.toInt() ?: 5
                            ).toDouble(),
                            removeScientificNotation(
                                data.minValue,
                                symbol?.precision?.toInt() ?: 5
                            ).toDouble(),
                            removeScientificNotation(
                                data.maxValue,
                                symbol?.precision?.toInt() ?: 5
                            ).toDouble()
                        ).toString()




                        if (data.expiration.isNotEmptyValue()) {
                            if (DateTimeManager.parseServerUTC(data.expiration).time < Calendar.getInstance().timeInMillis) {
                                showToast(R.string.ui_expiration_time, 0)
                                data.isEnabled = "false"
                            } else {
                                ivBellOn.visibility = View.VISIBLE
                                ivBellOff.visibility = View.GONE
                                getUpdateEnableAlert()


                            }
                        } else {
                            ivBellOn.visibility = View.VISIBLE
                            ivBellOff.visibility = View.GONE
                            getUpdateEnableAlert()


                        }

                    }

                    // symbol decides both price-change logos and may be null.
                    setSymbolImages(coRef.get(), symbol, logoFirst, logoSecond)

                }

            }
            // Account state group. It has no symbol, so no logos are set.
            accountStateConditions.forEach {
                if (data.condition == it) {
                    rlAccountStateList.visibility = View.VISIBLE
                    rlOrdersStatus.visibility = View.GONE
                    rlTimeConditionList.visibility = View.GONE
                    rlAlertsList.visibility = View.GONE
                    rlPrice.visibility = View.GONE
                    rlQuotesList.visibility = View.GONE

                    ivPush.visibility = View.GONE
                    ivTelegram.visibility = View.GONE
                    ivEmail.visibility = View.GONE


                    if (data.expiration != "" && data.expiration != "—") {
                        ivExpiration.visibility = View.VISIBLE
                    } else {
                        ivExpiration.visibility = View.GONE
                    }



                    for (i in data.notifications!!) {
                        if (i.notification == "Push") ivPush.visibility = View.VISIBLE
                        if (i.notification == "Telegram") ivTelegram.visibility = View.VISIBLE
                        if (i.notification == "Email") ivEmail.visibility = View.VISIBLE
                    }


                    // Both value views are shown first and hidden again below for the three
                    // conditions that have no number.
                    accountStateValue.visibility = View.VISIBLE
                    accountStateValueTitle.visibility = View.VISIBLE
                    if (data.condition == "MarginLevelLessThan") {
                        accountStateVolatility.text = getParseCondition(data.condition)
                        // The value is multiplied by 100 and printed with Double.toString, so
                        // value "0.5" gives "50.0%". A null value throws at !!.
                        accountStateValue.text = (data.value!!.toDouble() * 100).toString() + "%"
                    } else if (data.condition == "EquityLessThan") {
                        accountStateVolatility.text = getParseCondition(data.condition)
                        // Equity uses five decimals with the device's default locale, so the
                        // separator follows device settings: "1234.5" gives "1234.50000" where the
                        // separator is a dot.
                        accountStateValue.text = String.format("%.5f", data.value!!.toDouble())
                    } else {
                        accountStateValue.visibility = View.GONE
                        accountStateValueTitle.visibility = View.GONE
                        // MarginCall, MarginCallRevocation and StopOut show only their label.
                        accountStateVolatility.text = getParseCondition(data.condition)
                    }
                    if (java.lang.Boolean.parseBoolean(data.isEnabled)) {
                        ivBellOn.visibility = View.VISIBLE
                        ivBellOff.visibility = View.GONE

                    } else {
                        ivBellOn.visibility = View.GONE
                        ivBellOff.visibility = View.VISIBLE
                    }

                    // value is rounded to two decimals before it is sent, so "0.1234" becomes 0.12
                    // and "—" becomes 0.0, while a null value throws. This applies to all five
                    // conditions of the group, including those that show no value.
                    ivBellOn.setOnSafeClickListener {
                        notificationsSettings(data)
                        data.isEnabled = "false"
                        jsonData = AlertCreationJson().generateJsonForBells(
                            true, data.id!!,
                            false,
                            data.condition, "",
                            "",
                            notificationOne,
                            notificationOneText,
                            notificationTwo,
                            notificationTwoText,
                            notificationThree,
                            notificationThreeText,
                            if (data.expiration!! == "—") "" else data.expiration,
                            0,
                            " ",
                            "None",
                            removeScientificNotation(data.value, 2).toDouble(),
                            0.0, 0.0
                        ).toString()

                        if (data.expiration.isNotEmptyValue()) {
                            if (DateTimeManager.parseServerUTC(data.expiration).time < Calendar.getInstance().timeInMillis) {
                                showToast(R.string.ui_expiration_time, 0)
                                data.isEnabled = "true"
                            } else {
                                ivBellOn.visibility = View.GONE
                                ivBellOff.visibility = View.VISIBLE
                                getUpdateEnableAlert()


                            }
                        } else {
                            ivBellOn.visibility = View.GONE
                            ivBellOff.visibility = View.VISIBLE
                            getUpdateEnableAlert()


                        }

                    }
                    // Mirror of the handler above, enabling the alert with the same two-decimal
                    // value.
                    ivBellOff.setOnSafeClickListener {
                        notificationsSettings(data)
                        data.isEnabled = "true"
                        jsonData = AlertCreationJson().generateJsonForBells(
                            true, data.id!!,
                            true,
                            data.condition, "",
                            "",
                            notificationOne,
                            notificationOneText,
                            notificationTwo,
                            notificationTwoText,
                            notificationThree,
                            notificationThreeText,
                            if (data.expiration!! == "—") "" else data.expiration,
                            0,
                            " ",
                            "None",
                            removeScientificNotation(data.value, 2).toDouble(),
                            0.0, 0.0
                        ).toString()
                        if (data.expiration.isNotEmptyValue()) {
                            if (DateTimeManager.parseServerUTC(data.expiration).time < Calendar.getInstance().timeInMillis) {
                                showToast(R.string.ui_expiration_time, 0)
                                data.isEnabled = "false"
                            } else {
                                ivBellOn.visibility = View.VISIBLE
                                ivBellOff.visibility = View.GONE
                                getUpdateEnableAlert()


                            }
                        } else {
                            ivBellOn.visibility = View.VISIBLE
                            ivBellOff.visibility = View.GONE
                            getUpdateEnableAlert()


                        }

                    }
                }
            }


        }

        /**
         * adapterPosition is NO_POSITION when the holder no longer maps to an item, as right after
         * notifyDataSetChanged until the next layout, and such taps are dropped.
         */
        override fun onClick(v: View) {
            val position = adapterPosition
            if (position != RecyclerView.NO_POSITION) {
                this@AllAlertsAdapter.listener.onItemClick(position)
            }
        }
    }
}
