/*
 * Shows one trading account as a list row: it copies an AccountInfo into the row's child views and
 * routes taps, swipes and button presses to an AccountRowActionsListener. The companion factories
 * inflate layouts whose root is this class, so the constructors and onFinishInflate run first.
 * After that, the suspend factory sets account and isRowPrimary and calls updateRow, which reads
 * both. updateRow caches the child views that the listener setup later uses. The row's swipe state
 * lives in an OnSwipeMoveListener, which is stored in swipeMoveListener and attached to container.
 */
package quamelio.terminal.app.accounts.utils

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import fxopen.mobile.trader.R

import java.io.Serializable

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

import quamelio.terminal.app.mw.utils.CustomScrollView
import quamelio.terminal.app.mw.utils.OnSwipeMoveListener
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal.data.type.AccountInfo
import quamelio.terminal5.helper.debugInfo
import quamelio.terminal5.helper.isNotNullOrBlank
import quamelio.terminal5.helper.logAnalyticsSelect
import quamelio.terminal5.helper.setOnSafeClickListener

class AccountRow : RelativeLayout, Serializable
{
    var rowContext: Context
    var account: AccountInfo? = null
    var container: View? = null
    var action: ImageButton? = null
    var clearPassword: View? = null
    var verticalDash1: View? = null
    var verticalDash2: View? = null
    var verticalDash3: View? = null
    var modifyAccountAms: View? = null
    var deleteAccountAms: View? = null
    var shareCredentials: View? = null
    var swipeRemoveAccount: View? = null
    var buttonLogout: LinearLayout? = null
    var statusImage: ImageView? = null
    var statusText: TextView? = null
    var status: ImageView? = null
    var isRowPrimary = false

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Stops here in the layout editor preview, so no views are looked up and no fields are
        // filled.
        if (isInEditMode) return
        // During inflation account is still null, so this call only caches child views; the fields
        // are filled when a factory calls updateRow again after setting account.
        updateRow()
    }

    // Looks up every child view again on each call, so it can be rerun; when account is null it
    // stops after caching them.
    fun updateRow() {
        action = findViewById(R.id.button_actions)
        container = findViewById(R.id.root)
        clearPassword = findViewById(R.id.button_password_clear)
        verticalDash1 = findViewById(R.id.verticalDash1)
        verticalDash2 = findViewById(R.id.verticalDash2)
        verticalDash3 = findViewById(R.id.verticalDash3)
        modifyAccountAms = findViewById(R.id.button_account_modify)
        swipeRemoveAccount = findViewById(R.id.swipe_delete)
        deleteAccountAms = findViewById(R.id.button_delete_account)
        shareCredentials = findViewById(R.id.button_share_credentials)
        buttonLogout = findViewById(R.id.button_logout)
        statusImage = findViewById(R.id.statusImage)
        statusText = findViewById(R.id.statusText)
        status = findViewById<ImageView>(R.id.status)

        account?.let { info ->
            setTextField(R.id.account, info.login)
            setTextField(R.id.main_account_id, info.cabinetMainNumber)
            setTextField(R.id.account_name, info.accountName)
            // Cash accounts blank the currency with INVISIBLE, which keeps its space in the
            // layout, while an empty currency on other accounts collapses with GONE.
            if (info.isCashAccountType) makeInvisible(R.id.currency) else setTextField(R.id.currency, info.currency)
            status?.visibility = if (info.investorLoginFlag) View.VISIBLE else View.GONE

            setTextField(R.id.account_type, info.accountTypeName)
            // Leverage appears only on primary rows of non-cash accounts; for example a leverage
            // of 100 is shown as "1:100".
            if (isRowPrimary && !info.isCashAccountType) {
                val lev = String.format("1:%d", info.leverage)
                setTextField(R.id.leverage, lev)
            } else makeInvisible(R.id.leverage)
            // An empty server name keeps its space (INVISIBLE), unlike the other fields, which
            // collapse.
            setTextField(R.id.server_name, info.serverInfo.name, View.INVISIBLE)
            // When the address equals the name, the empty string passed here makes setTextField
            // hide the URL with GONE, so the same text is not shown twice.
            if (info.serverInfo.address == info.serverInfo.name) setTextField(R.id.server_url, "") else setTextField(R.id.server_url, info.serverInfo.address)
            // The clear-password button and its separator appear only when a non-blank password is
            // stored.
            val hasPassword = info.pass.isNotNullOrBlank()
            verticalDash2?.visibility = if (hasPassword) View.VISIBLE else View.GONE
            clearPassword?.visibility = if (hasPassword) View.VISIBLE else View.GONE
            verticalDash3?.visibility = View.VISIBLE
            shareCredentials?.visibility = View.VISIBLE
        }
    }

    // Shows null as empty text; a null or blank value gets invisibilityIfEmpty (GONE by default)
    // and anything else is made VISIBLE; an id not found in the row is ignored.
    fun setTextField(id: Int, text: String?, invisibilityIfEmpty: Int=View.GONE) {
        val textView = findViewById<TextView>(id)
        textView?.let {
            it.text = text ?: ""
            it.visibility = if (text.isNullOrBlank()) invisibilityIfEmpty else View.VISIBLE
        }
    }

    fun makeInvisible(id: Int) {
        val textView = findViewById<View>(id)
        textView?.let { it.visibility = View.INVISIBLE }
    }

    // A null listener hides the button; the click wrapper is still installed but forwards to
    // nothing.
    fun setButtonListener(buttonResId: Int, onClickListener: OnClickListener?) {
        val button = findViewById<View>(buttonResId)
        button?.let {
            it.setOnSafeClickListener { view: View -> onClickListener?.onClick(view) }
            it.visibility = if (onClickListener == null) View.GONE else View.VISIBLE
        }
    }

    // Targets R.id.root, the same view updateRow caches as container.
    fun setBackgroundRes(bg: Int) {
        findViewById<View>(R.id.root).setBackgroundResource(bg)
    }

    // Backing field for touchListener, set only through setTouchListener.
    private var swipeMoveListener: OnSwipeMoveListener? = null

    val touchListener: OnSwipeMoveListener?
        get() = swipeMoveListener

    // container must already be cached by updateRow; if it is still null, the listener is stored
    // but not attached.
    fun setTouchListener(onTouchListener: OnSwipeMoveListener) {
        swipeMoveListener = onTouchListener
        container?.setOnTouchListener(onTouchListener)
    }

    // Every constructor stores its context in rowContext.
    constructor(context: Context) : super(context) { rowContext = context }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) { rowContext = context }
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) { rowContext = context }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) { rowContext = context }

    companion object {
        // Empty Row View
        fun createRow(context: Context, fullInfo: Boolean): AccountRow = (inflate(context, R.layout.accounts_item_empty, null) as AccountRow)
            .apply {
                // This row has no account, so the updateRow run during inflation only cached views
                // and nothing is filled here.
                this.rowContext = context
                isRowPrimary = fullInfo
            }

        /**
         * Builds a fully wired row: it inflates, sets account and isRowPrimary, then fills fields
         * and installs all listeners before returning.
         */
        suspend fun createRow(
            context: Context, info: AccountInfo, fullInfo: Boolean, scroll: CustomScrollView, listener: AccountRowActionsListener
        ): AccountRow {
            val currentTimeMillis = System.currentTimeMillis()
            val row = inflate(context, R.layout.accounts_item, null) as AccountRow
            // The logged duration covers only the inflate call.
            debugInfo("process create Account row:  ==${System.currentTimeMillis() - currentTimeMillis} milli sec <- $info")
            row.rowContext = context
            row.account = info
            row.isRowPrimary = fullInfo
            // coroutineScope waits for the async child to finish, so the row is bound and its
            // listeners installed when it is returned; that work runs on Dispatchers.Default.
            coroutineScope {
                withContext(Dispatchers.Default) {
                    async {
                        with(row) {
                            updateRow()
                            val mainLayout: View? = this.container

                            // A tap logs in or out and a long tap resets the password; a swipe in
                            // either direction asks the listener to close the other rows, and a
                            // big right swipe or a double click does nothing.
                            val onTouchResult = object: OnSwipeMoveListener.OnSwipeResultListener {
                                override fun click() { listener.loginOrLogout(row) }
                                override fun longTap() { listener.resetPassword(row) }
                                override fun openByLeftSwipe() { listener.closeOther(row) }
                                override fun openByRightSwipe() { listener.closeOther(row) }
                                override fun bigRightSwipe() {}
                                override fun doubleClick() {}
                            }
                            val mainMenu = findViewById<View>(R.id.buttonsLeft)
                            // On tablets the container itself is passed as the right-side view; on
                            // phones the buttonsRight panel is passed.
                            val statusClient = if (FxAppHelper.isTablet()) container else findViewById<View>(R.id.buttonsRight)
                            val onTouchListener = OnSwipeMoveListener(scroll, row, mainLayout, onTouchResult, mainMenu, statusClient, !FxAppHelper.isTablet(), false, false)
                            setTouchListener(onTouchListener)

                            // The action button toggles the swipe menu: it closes the row if it is
                            // open, otherwise it closes the other rows first and then opens this
                            // one.
                            action?.setOnSafeClickListener {
                                if (onTouchListener.isOpen()) onTouchListener.swipeBack()
                                else {
                                    listener.closeOther(row)
                                    onTouchListener.swipeOpen()
                                }
                                logAnalyticsSelect("accounts_item_swipe")
                            }
                            swipeRemoveAccount?.setOnSafeClickListener {
                                listener.removeAcc(this)
                                logAnalyticsSelect("accounts_item_swipe_remove")
                            }

                            // Evaluates to false when the account or its server info is null, or
                            // when hasAMS is not true.
                            val isAMS = this.account?.serverInfo?.hasAMS == true
                            // Delete is shown only for AMS accounts with a null or blank
                            // cabinetMainNumber; an AMS account with a main number keeps it
                            // hidden.
                            deleteAccountAms?.visibility = if (this.account?.cabinetMainNumber.isNullOrBlank() && isAMS) View.VISIBLE else View.GONE
                            deleteAccountAms?.isEnabled = isAMS
                            deleteAccountAms?.setOnSafeClickListener {
                                listener.deleteAccountExt(this)
                                logAnalyticsSelect("accounts_item_delete_ams")
                            }
                            // Modify is visible and enabled exactly when the server has AMS.
                            modifyAccountAms?.visibility = if (!isAMS) View.GONE else View.VISIBLE
                            modifyAccountAms?.isEnabled = isAMS
                            modifyAccountAms?.setOnSafeClickListener {
                                listener.modifyAccountExt(this)
                                logAnalyticsSelect("accounts_item_modify_ams")
                            }
                            clearPassword?.setOnSafeClickListener {
                                listener.clearPassword(this)
                                logAnalyticsSelect("accounts_item_clear_password")
                            }
                            shareCredentials?.setOnSafeClickListener {
                                listener.shareCredentials(this)
                                logAnalyticsSelect("accounts_item_share_credentials")
                            }
                        }
                    }
                }
            }
            // All listener callbacks receive this row, so the listener can read account and
            // rowContext from it.
            return row
        }
    }
}
