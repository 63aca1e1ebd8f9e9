package quamelio.terminal5.app.screens.accounts

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import lv.dradanex.core.android.ui.BaseMvvmViewModel
import quamelio.terminal.notifications.push.data.DataPushMessage
import quamelio.terminal5.models.TTAccountState

// Parcelable action types nested in AccountsViewModel, which describe actions taken
// on an account or a TTS log-in process.
class AccountsViewModel : BaseMvvmViewModel(), AccountsCommonInterface {

    @Parcelize
    data class ActionWithAccount(
        val action: Action,
        val account: TTAccountState,
    ) : Parcelable {

        companion object {
            /**
             * Actions not tied to an account share these instances and carry TTAccountState.NONE.
             * Being data classes, they also equal any fresh copy built from the same values.
             */
            val routeToEWalletInfo = ActionWithAccount(Action.RouteToEWalletInfo, TTAccountState.NONE)
            val disconnectFromEWallet = ActionWithAccount(Action.DisconnectFromEWallet, TTAccountState.NONE)
            val disconnectFromEWalletAnyway = ActionWithAccount(Action.DisconnectFromEWalletAnyway, TTAccountState.NONE)
            val stopPreviousAction = ActionWithAccount(Action.StopPreviousAction, TTAccountState.NONE)

            fun getEnableOrDisableNotifications(account: TTAccountState) = ActionWithAccount(Action.EnableOrDisableNotifications, account)
            fun getEditAccount(account: TTAccountState) = ActionWithAccount(Action.EditAccount, account)
            fun getShareViaQrCode(account: TTAccountState) = ActionWithAccount(Action.ShareViaQrCode, account)
            fun getDeleteAccount(account: TTAccountState) = ActionWithAccount(Action.DeleteAccount, account)
            fun getClearPassword(account: TTAccountState) = ActionWithAccount(Action.ClearPassword, account)
            fun getRemoveAccountFromTheApp(account: TTAccountState) = ActionWithAccount(Action.RemoveAccountFromTheApp, account)
            fun getShowTtAccountIsDeleted(account: TTAccountState) = ActionWithAccount(Action.ShowTtAccountIsDeleted, account)
        }

        /**
         * Parcelize writes enum entries by name, so renaming an entry stops a saved instance from
         * being restored.
         */
        enum class Action {
            EnableOrDisableNotifications,
            EditAccount,
            ShareViaQrCode,
            DeleteAccount,
            ClearPassword,
            RemoveAccountFromTheApp,
            RouteToEWalletInfo,
            DisconnectFromEWallet,
            DisconnectFromEWalletAnyway,
            ShowTtAccountIsDeleted,
            StopPreviousAction,
        }
    }

    @Parcelize
    data class TtsLogInProcessAction(
        val action: Action,
        val accountLogin: String = "",
        val ttsAddress: String = "",
        val message: String = "",
        val account: TTAccountState = TTAccountState.NONE,
        val pushData: DataPushMessage = DataPushMessage.NONE
    ) : Parcelable {

        companion object {
            /**
             * Only login and address are set; message stays empty, account stays NONE and pushData
             * stays DataPushMessage.NONE.
             */
            fun getSslErrorHandle(accountLogin: String, ttsAddress: String) = TtsLogInProcessAction(
                Action.SslErrorHandle,
                accountLogin,
                ttsAddress
            )

            fun getProcess2faRequest(accountLogin: String, ttsAddress: String) = TtsLogInProcessAction(
                Action.Process2faRequest,
                accountLogin,
                ttsAddress
            )

            /**
             * pushData is passed by name because message and account sit before it in the
             * constructor.
             */
            fun getRunTerminal(accountLogin: String, ttsAddress: String, pushData: DataPushMessage) = TtsLogInProcessAction(
                Action.RunTerminal,
                accountLogin,
                ttsAddress,
                pushData = pushData
            )

            fun getRunLogInToTTs(accountLogin: String, ttsAddress: String, pushData: DataPushMessage) = TtsLogInProcessAction(
                Action.RunLogInToTTs,
                accountLogin,
                ttsAddress,
                pushData = pushData
            )

            /**
             * Only the account is set, so accountLogin and ttsAddress stay empty strings.
             */
            fun getShowDialogLogInToTTAccount(ttAccountState: TTAccountState) = TtsLogInProcessAction(
                Action.ShowDialogLogInToTTAccount,
                account = ttAccountState
            )

            /**
             * The positional arguments follow the constructor order (login, address, message), not
             * this method's parameter order.
             */
            fun getShowDialogWrongCredentials(
                message: String, accountLogin: String, ttsAddress: String, pushData: DataPushMessage
            ) = TtsLogInProcessAction(
                Action.ShowDialogWrongCredentials,
                accountLogin,
                ttsAddress,
                message,
                pushData = pushData
            )

            fun getShowDialogMustChangePassword(account: TTAccountState) = TtsLogInProcessAction(
                Action.ShowDialogMustChangePassword,
                account = account
            )

            /**
             * This maps to Action.NotAllowedAction, which has no "ShowDialog" prefix, unlike the
             * other dialog actions.
             */
            fun getShowDialogNotAllowedAction(account: TTAccountState) = TtsLogInProcessAction(
                Action.NotAllowedAction,
                account = account
            )

            fun getProcessChangePassword(account: TTAccountState) = TtsLogInProcessAction(
                Action.ProcessChangePassword,
                account = account
            )
        }

        enum class Action {
            SslErrorHandle,
            Process2faRequest,
            RunTerminal,
            RunLogInToTTs,
            ShowDialogLogInToTTAccount,
            ShowDialogWrongCredentials,
            ShowDialogMustChangePassword,
            ProcessChangePassword,
            NotAllowedAction,
        }
    }

}
