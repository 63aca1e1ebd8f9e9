/*
 * Base for per-widget settings: account login and server, screen position, refresh rate index and
 * theme, written to and read from JSON. Subclasses supply screenCount, which bounds the wrapping
 * position, and refreshRequest. updateAlarm cancels the widget's pending broadcast to
 * AlarmReceiver and, for a nonzero rate, schedules it again at the current time plus a delay
 * picked from a resource array.
 */
package quamelio.terminal.widget.manager.settings

import android.app.AlarmManager
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import fxopen.mobile.trader.R
import java.util.GregorianCalendar
import org.json.JSONException
import org.json.JSONObject
import quamelio.terminal.data.type.AccountInfo
import quamelio.terminal.widget.manager.AlarmReceiver
import quamelio.terminal.widget.manager.RefreshObject
import quamelio.terminal5.helper.isNotNullOrBlank
import quamelio.terminal5.manager.TTAccounts
import timber.log.Timber

abstract class WidgetSettings(var widgetId: Int) : Cloneable {

    /**
     * Current screen index, kept within 0 until screenCount by incPosition and decPosition.
     */
    var position = 0
    var rate: Int = 0
    var ttsAddress: String? = null
    var ttsLogin: String? = null
    var theme: Int = DAY

    public override fun clone(): Any {
        return super.clone()
    }

    abstract val screenCount: Int

    abstract fun refreshRequest(refreshObject: RefreshObject?)

    fun updateAlarm(context: Context) {
        val am = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // getAlarmIntent uses widgetId as request code, so the cancel and the new set address the
        // same PendingIntent; rate 0 leaves no alarm.
        am.cancel(getAlarmIntent(context))

        if (this.rate > 0)
            am.set(AlarmManager.RTC_WAKEUP, getTime(context), getAlarmIntent(context))
    }

    private fun getTime(context: Context): Long {
        // rate indexes refresh_rate_values, and that value is added in milliseconds to now; an
        // index outside the array throws.
        return GregorianCalendar().timeInMillis + context.resources.getIntArray(R.array.refresh_rate_values)[this.rate]
    }

    open fun convertToJson(obj: JSONObject): JSONObject {
        try {
            obj.put("id", widgetId)
            obj.put("account", ttsLogin)
            obj.put("server", ttsAddress)
            obj.put("position", position)
            obj.put("rate", rate)
            obj.put("theme", theme)
        } catch (e: JSONException) {
            Timber.e(e)
        }

        return obj
    }

    open fun unConvertFromJson(obj: JSONObject) {
        try {
            widgetId = obj.getInt("id")
            // A null account or server stays null; a missing key throws, and the catch leaves the
            // remaining fields at their old values.
            ttsLogin = if (obj.isNull("account")) null else obj.getString("account")
            ttsAddress = if (obj.isNull("server")) null else obj.getString("server")
            position = obj.getInt("position")
            rate = obj.getInt("rate")
            theme = obj.getInt("theme")
        } catch (e: JSONException) {
            Timber.e(e)
        }
    }

    fun getAccountInfo(): AccountInfo? {
        // Returns null unless both login and server are present, so TTAccounts is only asked with
        // both.
        return if (!ttsLogin.isNotNullOrBlank() || ttsAddress.isNullOrBlank()) null
        else TTAccounts.getAccountInfo(ttsLogin, ttsAddress)
    }

    open val isEmpty: Boolean
        get() = !hasAccount()

    fun isYour(lastAccountInfo: AccountInfo?): Boolean {
        // A null login becomes an empty string, which never matches, because isEmpty already
        // demands a non-blank login.
        return if (lastAccountInfo != null) isYour(lastAccountInfo.login ?: "", lastAccountInfo.serverInfo.address) else false
    }

    fun isYour(account: String, server: String): Boolean {
        return !isEmpty && ttsLogin == account && ttsAddress == server
    }

    fun incPosition() {
        // Wraps around: with screenCount 3, position 2 goes to 0, and decPosition from 0 goes to
        // 2.
        if (++position >= screenCount) {
            position = 0
        }
    }

    fun decPosition() {
        if (--position < 0) {
            position = screenCount - 1
        }
    }

    fun hasAccount(): Boolean {
        return !ttsLogin.isNullOrBlank() && !ttsAddress.isNullOrBlank()
    }

    fun getAlarmIntent(context: Context): PendingIntent {
        val intent = Intent(context, AlarmReceiver::class.java)
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)

        // FLAG_UPDATE_CURRENT refreshes the extras on an existing intent with the same request
        // code.
        return PendingIntent.getBroadcast(context, widgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE)
    }

    val isNight: Boolean get() {
        return this.theme == NIGHT
    }

    companion object {
        /**
         * Values stored in theme and compared by isNight; theme starts as DAY.
         */
        var DAY: Int = 0
        var NIGHT: Int = 1
    }

}
