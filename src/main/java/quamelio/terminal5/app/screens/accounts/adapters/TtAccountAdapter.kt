/*
 * Builds the list-row binder for a trading account, filling each row from three parts of the item:
 * the cabinet account, the terminal account info and the broker info. Cabinet data is preferred
 * for number and type when it is present, while status, leverage and currency each pick their own
 * source. The callbacks passed in are wired to the row's click and long click and to the
 * swipe-panel buttons. The swipe panel's width follows whether the edit button is shown.
 */
package quamelio.terminal5.app.screens.accounts.adapters

import androidx.core.view.isVisible
import fxopen.mobile.trader.R
import lv.dradanex.core.android.ui.gone
import quamelio.terminal5.util.binding.recycler.ViewBinder
import quamelio.terminal5.util.binding.recycler.context
import quamelio.terminal5.util.binding.recycler.resources
import lv.dradanex.core.android.ui.setSafeOnClickListener
import lv.dradanex.core.android.ui.setVisibility
import lv.dradanex.core.android.ui.visible
import lv.dradanex.core.cabinet.models.account.Account
import lv.dradanex.core.cabinet.models.account.TradingProduct
import lv.dradanex.core.cabinet.models.tradingaccount.TradingAccountStatus
import lv.dradanex.core.common.utils.removeHttpPrefix
import dradanex.quamelio.terminal.databinding.RvItemTtAccountBinding
import quamelio.terminal5.app.utils.fillingui.setStatus
import quamelio.terminal5.app.utils.fillingui.toString
import quamelio.terminal5.models.TTAccountInfo
import quamelio.terminal5.models.TTAccountState
import kotlin.reflect.typeOf

fun listTTAccountsBinder(
    isCabinet: Boolean,
    onClick: (TTAccountState) -> Unit,
    onLongClick: (TTAccountState) -> Unit,
    onEditAccountClick: (TTAccountState) -> Unit,
    onShareCredsClick: (TTAccountState) -> Unit,
    onTogglePushNotificationClick: (TTAccountState) -> Unit
): ViewBinder<TTAccountState, RvItemTtAccountBinding> = ViewBinder(
    R.layout.rv_item_tt_account,
    RvItemTtAccountBinding::bind,
    { it is TTAccountState },
    { old, new -> old.isSame(new) },
    { old, new -> old == new },
    { item ->
        val cabinetTTAccount = item.cabinetTTAccount
        val ttAccountInfo = item.ttAccountInfo
        val brokerInfo = item.brokerInfo
        // Either source marking the account as Cash is enough, and cash accounts show blank
        // leverage and currency below.
        val isCashTypeAccount = ttAccountInfo.accountType == TTAccountInfo.AccountType.Cash || cabinetTTAccount.tradingProduct.type == TradingProduct.Type.Cash
        bindView {
            // Account.NONE means there is no cabinet account, so number and type come from the
            // terminal login and the account-type string resource instead.
            if (cabinetTTAccount != Account.NONE) {
                //cus Id
                tvAccountNumber.text = cabinetTTAccount.tradingAccountKey.toString()
                //cus type
                tvAccountType.text = cabinetTTAccount.tradingProduct.toString(root.context, "")
                // The demo badge needs both a demo account and cabinet mode; outside cabinet mode
                // it stays hidden even for demo accounts.
                btnDemo.setVisibility(cabinetTTAccount.isDemo && isCabinet)
            } else {
                tvAccountNumber.text = (ttAccountInfo.login)
                tvAccountType.text = context.getString(ttAccountInfo.accountType.nameOfType)
                btnDemo.gone()
            }
            //cus account status
            if (ttAccountInfo.accountID.isNotBlank()) {
                // A non-blank accountID means status is derived locally, with an investor login
                // read as Readonly and anything else as Full; otherwise the cabinet trading
                // account's own status is shown.
                TradingAccountStatus(if (ttAccountInfo.investorLoginFlag) TradingAccountStatus.Status.Readonly else TradingAccountStatus.Status.Full).setStatus(root.context, btnStatus)
            } else {
                cabinetTTAccount.tradingAccount.status.setStatus(root.context, btnStatus)
            }
            // A terminal leverage of 100 gives "1:100"; a leverage of 0 falls back to the name of
            // the cabinet leverage value.
            tvAccountLeverage.text = if (isCashTypeAccount) ""
            else if (ttAccountInfo.leverage != 0) "1:" + ttAccountInfo.leverage
            else cabinetTTAccount.leverage.name
            // For non-cash accounts the first cabinet currency code wins, and the terminal
            // currency name is used only when the cabinet list is empty.
            tvAccountCurrency.text = if (isCashTypeAccount) "" else cabinetTTAccount.currencies.firstOrNull()?.code ?: ttAccountInfo.currencyName

            tvToggleNotifications.setText(if (ttAccountInfo.pushNotificationEnabled) R.string.ui_push_on else R.string.ui_push_off)
            ivToggleNotifications.setImageResource(if (ttAccountInfo.pushNotificationEnabled) R.drawable.ic_notification_on else R.drawable.ic_notification_off)
            // The toggle stays visible while push is already on, for cabinet accounts, or when a
            // password is stored, so an enabled account without a password can still be switched
            // off.
            val isAllowToggleNotification = ttAccountInfo.pushNotificationEnabled || item.isCabinetTTAccount || ttAccountInfo.password.isNotBlank()
            mcvToggleNotifications.isVisible = isAllowToggleNotification
            // The user name is shown only outside cabinet mode and only when it is not blank.
            if (!isCabinet && ttAccountInfo.userName.isNotBlank()) {
                tvAccountName.visible()
                tvAccountName.text = ttAccountInfo.userName
            } else {
                tvAccountName.gone()
            }
            // The edit button appears only when the broker has a modification URL.
            val isEditAccountAllowed = brokerInfo.amsModificationUrl.isNotBlank()
            mcvEditAccount.setVisibility(isEditAccountAllowed)
            val layoutParams = vRightSwipe.layoutParams
            // The swipe area is sized for two buttons when edit is shown and for the narrower
            // layout otherwise; the params are assigned back afterwards so the new width is
            // applied.
            layoutParams.width = resources.getDimension(
                if (isEditAccountAllowed) {
                    R.dimen.list_tt_accounts_swipe_double_buttons_width
                } else {
                    R.dimen.list_tt_accounts_swipe_buttons_width
                }
            ).toInt()
            vRightSwipe.layoutParams = layoutParams
            // Only the first broker server is shown, without its http prefix, and an empty list
            // leaves the text blank.
            tvTTServerUrl.text = brokerInfo.servers.firstOrNull()?.address?.removeHttpPrefix() ?: ""
            tvTTServerName.text = ttAccountInfo.ttServerName

            flAccount.setSafeOnClickListener { onClick(item) }
            flAccount.setOnLongClickListener {
                onLongClick(item)
                // Returning true consumes the long press.
                true
            }
            mcvShareQrCode.setSafeOnClickListener { onShareCredsClick(item) }
            mcvEditAccount.setSafeOnClickListener { onEditAccountClick(item) }
            mcvToggleNotifications.setSafeOnClickListener {
                onTogglePushNotificationClick(item)
                // After toggling, an open swipe panel is closed with animation.
                if (!swipeLayout.isClosed) swipeLayout.close(true)
            }
        }
    },
    typeOf<TTAccountState>().arguments.firstOrNull()?.type?.classifier?.toString()
        ?: TTAccountState::class.toString()
)
