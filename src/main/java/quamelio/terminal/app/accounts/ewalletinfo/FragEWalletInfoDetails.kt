/*
 * Shows the connected e-wallet's ID, status, type and registration date, and lets the user copy
 * the ID. The view binding is inflated once, and each time the view reaches RESUMED a coroutine
 * reads the current e-wallet and fills the fields. Any exception while reading or filling is
 * caught and ignored.
 */
package quamelio.terminal.app.accounts.ewalletinfo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import fxopen.mobile.trader.R
import kotlinx.coroutines.launch
import dradanex.quamelio.terminal.databinding.CabinetInfoDetailsBinding
import quamelio.terminal.common.kotlin.DateTimeManager
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal5.core.cabinet.CoreCabinetConnectionHelper
import quamelio.terminal5.helper.theEmptyString
import quamelio.terminal5.helper.theString

class FragEWalletInfoDetails : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?{
       val binding = CabinetInfoDetailsBinding.inflate(inflater, container, false)
        viewLifecycleOwner.lifecycleScope.launch {
            // The block restarts on every resume and is cancelled when the view drops below
            // RESUMED, so the details are re-read once per resume rather than observed
            // continuously.
            viewLifecycleOwner.repeatOnLifecycle(state = Lifecycle.State.RESUMED) {
                subscribeOnUserSummary(binding)
            }
        }
        return binding.root
    }

    private suspend fun subscribeOnUserSummary(binding: CabinetInfoDetailsBinding) {
        try {
            // When no e-wallet is connected, nothing is written and the views keep their previous
            // or layout text.
            CoreCabinetConnectionHelper.getConnectedEWalletOrNull()?.let { ewallet->

                ewallet.eWallet.let {
                    binding.tvEWalletIdValue.text = if(it.isBlank()) theEmptyString else it
                }

                // A non-null isVerified picks the verified or not-verified label; only a null
                // isVerified falls back to currentGrade.
                ewallet.isVerified?.let {
                    binding.tvEWalletStatusValue.text = theString(
                        if(it) R.string.ui_ewallet_details_verified else R.string.ui_ewallet_details_not_verified)
                }?: ewallet.currentGrade.let {
                    binding.tvEWalletStatusValue.text = it
                }

                ewallet.userType.let {
                    binding.tvEWalletTypeValue.text = it
                }

                ewallet.registrationDate.let {
                    // A time of 0 ms is treated as no date and shows the empty string.
                    binding.tvRegistrationDateValue.text = if(it.time!=0L)
                        DateTimeManager.makeDateString(it) else theEmptyString
                }

                // The listener captures the e-wallet read on this pass, so it copies the ID as of
                // the latest resume.
                binding.ibEWalletIdCopy.setOnClickListener {
                   FxAppHelper.copyToClipboard(ewallet.eWallet, R.string.msg_ewallet_has_been_coped)
                }
            }
        }catch (ex:Exception){
            // failures while loading the e-wallet leave the details unchanged
        }
    }
}
