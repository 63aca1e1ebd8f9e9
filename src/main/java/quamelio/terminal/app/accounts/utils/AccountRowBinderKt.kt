/*
 * Binds a cabinet Account and its broker server configuration into one swipeable accounts list
 * row. Each bind builds an AccountInfo from the pair and stores it on the row. It then attaches a
 * fresh OnSwipeMoveListener whose gestures go to the AccountRowActionsListener. Button clicks on
 * the row also go to that listener and log an analytics event. Last, it sets the row's status and
 * fills the text fields from the Account.
 */
package quamelio.terminal.app.accounts.utils

import android.app.Activity
import android.view.View
import fxopen.mobile.trader.R
import kotlin.reflect.typeOf
import quamelio.terminal5.util.binding.recycler.ViewBinder
import lv.dradanex.core.cabinet.models.account.Account
import lv.dradanex.core.cabinet.models.account.TradingProduct
import lv.dradanex.core.common.cdn.models.servers.BrokerServersConfiguration
import dradanex.quamelio.terminal.databinding.AccountsItemBinding
import quamelio.terminal.app.accounts.frag.FragAccounts
import quamelio.terminal.app.mw.utils.OnSwipeMoveListener
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal.connection.MultiConnectionManager
import quamelio.terminal.connection.classes.ServerInformation
import quamelio.terminal.data.type.AccountInfo
import quamelio.terminal5.data.type.AccountApiType
import quamelio.terminal5.helper.logAnalyticsSelect
import quamelio.terminal5.helper.theActivityInstance
import quamelio.terminal5.helper.setOnSafeClickListener

/**
 * The item view must be an AccountRow, because the bind step casts itemView to it. Item identity
 * and content both use plain equality of the pair, so any change to the account or the config
 * counts as a new item.
 */
fun cabinetAccountRowBinder2(
    listener: AccountRowActionsListener,
    onClick: (AccountInfo) -> Unit
) =
    ViewBinder<Pair<Account, BrokerServersConfiguration>, AccountsItemBinding>(
        R.layout.accounts_item,
        { v ->
            AccountsItemBinding.bind(v)
        },
        condition = { it is Pair<*,*> },
        areItemsTheSame = { old, new -> old == new },
        areContentsTheSame = { old, new -> old == new },
        bind = {
            val holderBinder = this
            bindView { (account, serverConfig) ->
                val binding = this
                (holderBinder.viewHolder.itemView as AccountRow).let { row ->
                    val accountInfo = AccountInfo(ServerInformation(serverConfig)).apply {
                        // The wrapper is built from serverConfig, and its nested serverInfo is
                        // then cleared, so cabinet rows carry only the configuration-derived data.
                        serverInfo.serverInfo = null
                        login = account.getTradingAccountLogin()
                        cabinetAccountNumber = account.accountNumber
                        cabinetMainNumber = account.parentEWalletId
                        // Leverage is truncated to an Int, so a value of 100.9 becomes 100.
                        this.leverage = account.leverage.value.toInt()
                        accountApiType = AccountApiType.CABINET
                    }
                    row.account = accountInfo
                    // A new swipe listener is created on every bind, so its callbacks use the row
                    // and account now being bound rather than those of a recycled view.
                    val swipeListener = OnSwipeMoveListener(
                        scroll = null,
                        row = row,
                        container = row.container,
                        buttonsLeft = row.findViewById<View?>(R.id.buttonsLeft),
                        buttonsRight = if (FxAppHelper.isTablet()) row.container else row.findViewById<View?>(R.id.buttonsRight),
                        enableSwipe = FxAppHelper.isTablet().not(),
                        enableBigSwipe = false,
                        enableDoubleClick = false,
                        listener = object : OnSwipeMoveListener.OnSwipeResultListener {
                            // Tap toggles login, long tap resets the password and opening by
                            // either swipe first asks the listener to close other rows; double tap
                            // and big swipe do nothing.
                            override fun click() {
                                listener.loginOrLogout(row)
                            }

                            override fun doubleClick() {
                            }

                            override fun longTap() {
                                listener.resetPassword(row)
                            }

                            override fun openByRightSwipe() {
                                listener.closeOther(row)
                            }

                            override fun bigRightSwipe() {
                            }

                            override fun openByLeftSwipe() {
                                listener.closeOther(row)
                            }
                        }
                    )
                    row.setTouchListener(swipeListener)
                    (row.container)?.post {
                        swipeListener.setSizes(row)
                    }
                    (row.action)?.setOnSafeClickListener {
                        // The action button toggles the row: it closes an open row, or closes the
                        // other rows and then opens this one.
                        if (swipeListener.isOpen()) {
                            swipeListener.swipeBack()
                        } else {
                            listener.closeOther(row)
                            swipeListener.swipeOpen()
                        }
                        logAnalyticsSelect("accounts_item_swipe")
                    }
                    row.swipeRemoveAccount?.setOnSafeClickListener {
                        listener.removeAcc(row)
                        logAnalyticsSelect("accounts_item_swipe_remove")
                    }

                    // The delete button is always hidden and disabled for these rows.
                    row.deleteAccountAms?.let {
                        it.visibility = View.GONE
                        it.isEnabled = false
                        it.setOnSafeClickListener {
                            listener.deleteAccountExt(row)
                            logAnalyticsSelect("accounts_item_delete_ams")
                        }
                    }
                    row.modifyAccountAms?.let {
                        // The modify button shows only when hasAMS is exactly true; a null server
                        // info or flag hides it.
                        val enable = row.account?.serverInfo?.hasAMS == true
                        it.visibility = if (enable) View.VISIBLE else View.GONE
                        it.isEnabled = enable
                        it.setOnSafeClickListener {
                            listener.modifyAccountExt(row)
                            logAnalyticsSelect("accounts_item_modify_ams")
                        }
                    }
                    row.clearPassword?.setOnSafeClickListener {
                        listener.clearPassword(row)
                        logAnalyticsSelect("accounts_item_clear_password")
                    }
                    row.shareCredentials?.setOnSafeClickListener {
                        listener.shareCredentials(row)
                        logAnalyticsSelect("accounts_item_share_credentials")
                    }
                    // The cast fails if the current activity instance is not an Activity.
                    FragAccounts.setStatusFunctional((theActivityInstance as Activity), MultiConnectionManager.getAppConnection(), row)

                    // The visibility of each action is fixed for cabinet rows: only the
                    // share-credentials button and its divider are shown.
                    binding.apply {
                        swipeDelete.visibility = View.GONE
                        verticalDash1.visibility = View.GONE
                        buttonDeleteAccount.visibility = View.GONE
                        verticalDash2.visibility = View.GONE
                        buttonPasswordClear.visibility = View.GONE
                        verticalDash3.visibility = View.VISIBLE
                        buttonShareCredentials.visibility = View.VISIBLE
                        holderBinder.viewHolder.itemView.setOnClickListener {
                            onClick(accountInfo)
                        }
                        account.run {
                            // For a demo account with key 12345, the text is "12345 (demo)";
                            // otherwise it is "12345".
                            if (isDemo) "${getTradingAccountLogin()} (demo)" else getTradingAccountLogin()
                        }.also {
                            this.account.text = it
                        }
                        accountName.text = account.title
                        leverage.text = account.leverage.name
                        with(account){
                            // A currency appears only for Cash products with at least one
                            // currency, using the first code. Otherwise the text is blanked, so a
                            // recycled row does not keep the previous account's currency.
                            if(tradingProduct.type == TradingProduct.Type.Cash && currencies.isNotEmpty()){
                                currency.text = currencies[0].code
                            } else {
                                currency.text = ""
                            }
                        }
                        accountType.text = account.tradingProduct.name
                        serverName.text = account.getTtsAddress()
                    }
                }
            }
        },
        // Name of the classifier of the item type's first type argument
        typeOf<Pair<Account, BrokerServersConfiguration>>().arguments.firstOrNull()?.type?.classifier?.toString()
            ?: Pair::class.toString()
    )

/**
 * Returns the string form of tradingAccountKey, which is used both as the login and as the
 * displayed account number.
 */
private fun Account.getTradingAccountLogin(): String {
    return "${this.tradingAccountKey}"
}

private fun Account.getTtsAddress(): String {
    return this.tradingPlatform.serverAddress
}
