/*
 * Shows a full-screen context menu for one trading-terminal account taken from the fragment
 * arguments. It picks which actions to show from the account's cabinet link, stored password,
 * push-notification flag and the broker's modification URL. Each action button stores a
 * DialogResult with its event in the view model and then dismisses. A tap on the root container
 * dismisses without storing anything. When the fragment is finally destroyed, the stored result,
 * or DialogResult.CLOSED if none was chosen, is posted under the caller's return key.
 */
package quamelio.terminal5.app.dialogs.ttaccounts_context_menu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import fxopen.mobile.trader.R
import lv.dradanex.core.android.ui.gone
import quamelio.terminal5.util.binding.recycler.context
import lv.dradanex.core.android.ui.setSafeOnClickListener
import lv.dradanex.core.android.ui.setVisibility
import lv.dradanex.core.cabinet.models.account.Account
import org.koin.androidx.viewmodel.ext.android.viewModel
import dradanex.quamelio.terminal.databinding.DPopupMenuTtAccountActionBinding
import quamelio.terminal5.app.common.AppMvvmDialogFragment
import quamelio.terminal5.app.navgraph.TTAccountsContextMenuDialogRoute
import quamelio.terminal5.app.navgraph.TTAccountsContextMenuDialogRoute.DialogEvent
import quamelio.terminal5.app.navgraph.TTAccountsContextMenuDialogRoute.DialogResult
import quamelio.terminal5.app.navgraph.TTAccountsContextMenuDialogRoute.Parameters
import quamelio.terminal5.app.utils.fillingui.setStatus
import quamelio.terminal5.app.utils.fillingui.toString
import quamelio.terminal5.data.type.AccountApiType
import quamelio.terminal5.models.TTAccountState

class TTAccountsContextMenuDialog : AppMvvmDialogFragment<TTAccountsContextMenuDialogViewModel>() {

    override val viewModel: TTAccountsContextMenuDialogViewModel by viewModel()

    private lateinit var binding: DPopupMenuTtAccountActionBinding
    private val params: Parameters by lazy {
        // Falls back to Parameters.NONE when the fragment has no arguments, so params and account
        // are never null.
        arguments?.let { TTAccountsContextMenuDialogRoute.getParams(it) } ?: Parameters.NONE
    }

    private val account: TTAccountState by lazy { params.account }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run in onCreate, before the dialog is built, because setStyle has no effect once
        // the dialog exists.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DPopupMenuTtAccountActionBinding.inflate(inflater, container, false)
        return binding.run { root }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(binding)
    }

    override fun onStart() {
        super.onStart()
        // Stretches the window to the whole screen once it is shown, so the root container covers
        // every spot outside the card and a tap there can dismiss.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    private fun initView(binding: DPopupMenuTtAccountActionBinding) {
        val cabinetAccount = account.cabinetTTAccount
        val ttAccount = account.ttAccountInfo
        val brokerInfo = account.brokerInfo

        // Edit mode depends only on a non-blank broker modification URL. It drives the Edit
        // button, and it drives Delete for accounts that are not cabinet accounts.
        val isCabinetEditMode = params.account.brokerInfo.amsModificationUrl.isNotBlank()

        // Both a CABINET API type and a linked account other than Account.NONE are required; one
        // without the other counts as non-cabinet.
        val isCabinetAccount = ttAccount.accountApiType == AccountApiType.CABINET && cabinetAccount != Account.NONE
        // The notifications button appears if push is already on, the account is a cabinet
        // account, or a password is stored.
        val showNotificationsBtn = ttAccount.pushNotificationEnabled || account.isCabinetTTAccount || ttAccount.password.isNotBlank()


        binding.apply {
            // basic info
            if (cabinetAccount == Account.NONE) {
                // Without a linked cabinet account only the terminal's own ID and account type are
                // known, so the name, demo badge and status are hidden.
                tvAccountNumber.text = ttAccount.accountID
                tvAccountName.gone()
                tvAccountType.text = context.getString(ttAccount.accountType.nameOfType)
                btnDemo.gone()
                btnStatus.gone()
            } else {
                tvAccountNumber.text = cabinetAccount.tradingAccountKey.toString()
                tvAccountName.gone()
                tvAccountType.text = cabinetAccount.tradingProduct.toString(requireContext(), cabinetAccount.leverage.name)
                btnDemo.setVisibility(cabinetAccount.isDemo)
                cabinetAccount.tradingAccount.status.setStatus(binding.root.context, btnStatus)
            }
            // Only the first server's address is shown. With an empty server list the text view
            // keeps its inflated text.
            brokerInfo.servers.firstOrNull()?.let { tvTTServerUrl.text = it.address }
            tvTTServerName.text = ttAccount.ttServerName

            // buttons
            btnClearPassword.setVisibility(!params.isCabinetConnectionUsed && ttAccount.password.isNotBlank())
            // Clear password and remove are both hidden while the cabinet connection is in use.
            // Clear password also needs a stored password.
            btnRemoveAccountFromTheApp.setVisibility(!params.isCabinetConnectionUsed)
            btnEditAccount.setVisibility(isCabinetEditMode)
            // For example, a cabinet account whose trading status is enabled shows Delete even
            // with a blank URL, while a non-cabinet account with a blank URL hides it.
            btnDeleteAccount.setVisibility(
                if (isCabinetAccount) account.cabinetTTAccount.tradingAccount.status.isEnabled
                else isCabinetEditMode
            )
            btnEnableOrDisableNotifications.isVisible = showNotificationsBtn
            btnEnableOrDisableNotifications.apply {
                // Label and icon offer the opposite of the current state, so an account with push
                // enabled gets "disable" and the notification-off icon.
                setText(if (ttAccount.pushNotificationEnabled) R.string.ui_disable_notifications else R.string.ui_enable_notifications)
                setIconResource(if (ttAccount.pushNotificationEnabled) R.drawable.ic_notification_off else R.drawable.ic_notification_on)
                setSafeOnClickListener {
                    // The result is written before dismiss() because onDestroy reads it later. The
                    // setter keeps only the first value, so a quick second tap cannot replace it.
                    viewModel.dialogResult = DialogResult(
                        account = account,
                        dialogEvent = DialogEvent.EnableOrDisableNotifications
                    )
                    dismiss()
                }
            }
            btnEditAccount.setSafeOnClickListener {
                viewModel.dialogResult = DialogResult(
                    account = account,
                    dialogEvent = DialogEvent.EditAccount
                )
                dismiss()
            }
            btnShareViaQrCode.setSafeOnClickListener {
                viewModel.dialogResult = DialogResult(
                    account = account,
                    dialogEvent = DialogEvent.ShareViaQrCode
                )
                dismiss()
            }
            btnDeleteAccount.setSafeOnClickListener {
                viewModel.dialogResult = DialogResult(
                    account = account,
                    dialogEvent = DialogEvent.DeleteAccount
                )
                dismiss()
            }
            btnClearPassword.setSafeOnClickListener {
                viewModel.dialogResult = DialogResult(
                    account = account,
                    dialogEvent = DialogEvent.ClearPassword
                )
                dismiss()
            }
            btnRemoveAccountFromTheApp.setSafeOnClickListener {
                viewModel.dialogResult = DialogResult(
                    account = account,
                    dialogEvent = DialogEvent.RemoveAccountFromTheApp
                )
                dismiss()
            }

            // general
            mcvAccount.isClickable = true
            // A clickable but disabled view still consumes touches without acting on them, so taps
            // on the card never reach the root container's dismiss handler.
            mcvAccount.isEnabled = false
            clRootContainer.isClickable = true
            clRootContainer.setSafeOnClickListener { dismiss() }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // On rotation the fragment is recreated while the dialog stays open, so posting here would
        // hand the caller a premature CLOSED result.
        if (activity?.isChangingConfigurations == true) return
        setFragmentResult(
            params.returnKeyId,
            TTAccountsContextMenuDialogRoute.putResultToBundle(viewModel.dialogResult ?: DialogResult.CLOSED)
        )
    }
}
