/*
 * Shows the cached e-wallet account's details in a tab and lets the user copy the wallet id. The
 * fragment starts collecting the view model's account flow in onCreate, tied to the RESUMED
 * lifecycle state. Each emitted account rewrites the bound views that onCreateView inflates.
 */
package quamelio.terminal5.app.screens.ewalletinfo.details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope

import fxopen.mobile.trader.R

import kotlinx.coroutines.Job

import lv.dradanex.core.android.ui.BaseMvvmFragment
import lv.dradanex.core.android.ui.copyToClipboard
import lv.dradanex.core.android.ui.launchOnLifecycle
import lv.dradanex.core.android.ui.setVisibility
import lv.dradanex.core.cabinet.models.ewalletaccount.EWalletAccount

import org.koin.androidx.viewmodel.ext.android.viewModel

import dradanex.quamelio.terminal.databinding.FEwalletInfoDetailsBinding

import quamelio.terminal.common.kotlin.DateTimeManager

class EWalletInfoDetailsTabFragment : BaseMvvmFragment<EWalletInfoDetailsTabViewModel>() {

    override val viewModel: EWalletInfoDetailsTabViewModel by viewModel()

    internal lateinit var binding: FEwalletInfoDetailsBinding

    /**
     * Lifecycle
     */

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Started here, so each fragment instance has one subscription. Its collector writes to
        // binding, which is assigned in onCreateView.
        subscribeOnEWalletAccount()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FEwalletInfoDetailsBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * EWallet Account
     */

    private fun subscribeOnEWalletAccount(): Job = lifecycleScope.launchOnLifecycle(this, Lifecycle.State.RESUMED) {
        viewModel.ewalletAccountFlow.collect { ewallet ->
            binding.nsvRoot.setVisibility(ewallet != EWalletAccount.NONE)

            binding.tvEWalletIdValue.text = if(ewallet.eWallet.isBlank()) getString(R.string.ui_empty) else ewallet.eWallet

            // When isVerified is null, the status shows the current grade name instead, or the
            // empty placeholder if that name is blank.
            binding.tvEWalletStatusValue.text = when(ewallet.isVerified) {
                null -> if(ewallet.currentGradeName.isBlank()) getString(R.string.ui_empty) else ewallet.currentGradeName
                true -> getString(R.string.ui_ewallet_details_verified)
                false -> getString(R.string.ui_ewallet_details_not_verified)
            }

            binding.tvEWalletTypeValue.text = ewallet.userType

            binding.tvRegistrationDateValue.text = DateTimeManager.makeDateString(ewallet.registrationDate, false)

            // The listener is replaced on every emission, so a tap copies the eWallet value of the
            // latest account, even when that value is blank.
            binding.ibEWalletIdCopy.setOnClickListener {
                copyToClipboard(ewallet.eWallet, R.string.msg_ewallet_has_been_coped)
            }
        }
    }
}
