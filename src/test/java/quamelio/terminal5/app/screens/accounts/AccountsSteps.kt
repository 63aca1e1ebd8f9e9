package quamelio.terminal5.app.screens.accounts

import android.app.Activity
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import dradanex.quamelio.terminal.R
import java.time.Duration
import org.junit.Assert.assertNotNull
import org.robolectric.shadows.ShadowLooper
import quamelio.terminal5.app.LogonSteps
import quamelio.terminal5.app.StartSteps
import quamelio.terminal5.app.screens.InfoSteps

/**
 * Steps of the accounts list and the passcode as a person takes them: the passcode keypad, the
 * bottom dialogs' buttons, the trading accounts' rows.
 */
object AccountsSteps {
    private val keys = intArrayOf(R.id.num0, R.id.num1, R.id.num2, R.id.num3, R.id.num4, R.id.num5, R.id.num6, R.id.num7, R.id.num8, R.id.num9)

    /** Presses the digits on the passcode keypad that a dialog shows (a second apart, as fingers do). */
    fun typePasscode(activity: Activity, code: String) {
        assertNotNull("passcode keypad", LogonSteps.waitFor(activity, LogonSteps.TIMEOUT_MS) { LogonSteps.dialogView(activity, R.id.num1) })
        code.forEach { digit ->
            LogonSteps.dialogView(activity, keys[digit - '0'])!!.performClick()
            InfoSteps.pause()
        }
    }

    /** Presses a button of the bottom dialog shown: [button] is R.id.button1 or R.id.button2. */
    fun answerDialog(activity: Activity, button: Int) {
        val view = LogonSteps.waitFor(activity, LogonSteps.TIMEOUT_MS) { LogonSteps.dialogView(activity, button) }
        assertNotNull("dialog button", view)
        view!!.performClick()
        InfoSteps.pause()
    }

    /** The password form's "save password" box: the app asks for a new passcode, entered twice; no biometric. */
    fun storePasswordWithNewPasscode(activity: Activity, code: String) {
        activity.findViewById<CheckBox>(R.id.checkBoxStoreCredentials).performClick()
        answerDialog(activity, R.id.button2)      // set a passcode
        typePasscode(activity, code)
        typePasscode(activity, code)
        answerDialog(activity, R.id.button1)      // no biometric
    }

    /** Types into one of the form's input fields as a person does. */
    fun type(activity: Activity, field: Int, text: String) {
        val edit = activity.findViewById<View>(field).findViewById<android.widget.EditText>(R.id.etValue)
        edit.requestFocus()
        edit.setText(text)
        ShadowLooper.idleMainLooper()
    }

    /** The trading accounts' list once it shows [count] rows. */
    fun waitForAccounts(activity: Activity, count: Int): RecyclerView? = LogonSteps.waitFor(activity, LogonSteps.TIMEOUT_MS) {
        activity.findViewById<RecyclerView>(R.id.rvAccounts)?.takeIf { it.isShown && it.adapter?.itemCount == count }
    }

    /** The logins the list's rows show (each row as it shows when scrolled to). */
    fun shownLogins(list: RecyclerView): List<String> {
        val adapter = list.adapter!!
        return (0 until adapter.itemCount).map { position ->
            val holder = adapter.createViewHolder(list, adapter.getItemViewType(position))
            adapter.bindViewHolder(holder, position)
            holder.itemView.findViewById<TextView>(R.id.tvAccountNumber).text.toString()
        }
    }

    /** Logs in to [login] on the password form shown (its password saved) and waits for the accounts screen. */
    fun saveAccount(activity: Activity, login: String, password: String) {
        LogonSteps.enterCredentials(activity, LogonSteps.SERVER, login, password)
        LogonSteps.pressLogIn(activity)
        assertNotNull("accounts screen", LogonSteps.waitFor(activity, LogonSteps.TIMEOUT_MS) {
            activity.findViewById<View>(R.id.srlAccounts)?.takeIf { it.isShown }
        })
    }

    /**
     * Opens the app again, as a person does two minutes after leaving it: the passcode asked for is
     * entered, and the accounts list shows [count] saved accounts.
     */
    fun reopen(code: String, count: Int): Pair<Activity, RecyclerView> {
        val activity = openAgainLater()
        typePasscode(activity, code)
        val list = waitForAccounts(activity, count)
        assertNotNull("$count accounts listed", list)
        return activity to list!!
    }

    /** The person leaves the app and opens it again two minutes later (longer than the passcode lets pass). */
    fun openAgainLater(): Activity {
        StartSteps.leaveApp(Duration.ofMinutes(2))
        return StartSteps.startLauncher().get()
    }

    /** Opens a row's context menu (long press). */
    fun openContextMenu(list: RecyclerView, row: Int) {
        list.getChildAt(row).findViewById<View>(R.id.flAccount).performLongClick()
        ShadowLooper.idleMainLooper()
    }

    fun waitForView(activity: Activity, id: Int): View? = StartSteps.waitForView(activity, LogonSteps.TIMEOUT_MS, id)
}
