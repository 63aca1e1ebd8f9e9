/*
 * Shows the profile of an e-wallet account as read-only text fields, with a placeholder string for
 * any blank value. onCreate starts a coroutine through launchOnLifecycle with the RESUMED state.
 * That coroutine maps each account from the view model's flow to its profile and writes the fields
 * into the view binding created in onCreateView. The binding is lateinit, so the collector must
 * not reach it before onCreateView has assigned it.
 */
package quamelio.terminal5.app.screens.ewalletinfo.profile

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import fxopen.mobile.trader.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.map
import lv.dradanex.core.android.ui.BaseMvvmFragment
import lv.dradanex.core.android.ui.launchOnLifecycle
import lv.dradanex.core.android.ui.setVisibility
import lv.dradanex.core.cabinet.models.ewalletaccount.UserProfile
import org.koin.androidx.viewmodel.ext.android.viewModel
import dradanex.quamelio.terminal.databinding.FEwalletInfoProfileBinding
import quamelio.terminal.common.kotlin.DateTimeManager

class EWalletInfoProfileTabFragment : BaseMvvmFragment<EWalletInfoProfileTabViewModel>() {
    override val viewModel: EWalletInfoProfileTabViewModel by viewModel()

    lateinit var binding: FEwalletInfoProfileBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        subscribeOnEWalletAccount()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FEwalletInfoProfileBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * The returned Job is not kept, so the subscription is never cancelled from this class. Each
     * emitted account rewrites every field, so a later emission fully replaces the earlier text.
     */
    private fun subscribeOnEWalletAccount(): Job =
        lifecycleScope.launchOnLifecycle(this, Lifecycle.State.RESUMED) {
            viewModel.ewalletAccountFlow
                .map { it.profile }
                .collect { profile: UserProfile ->
                    binding.nsvRoot.setVisibility(profile != UserProfile.NONE)

                    binding.tvFullNameValue.text = profile.userNickName
                        .ifBlank { resources.getString(R.string.ui_empty) }

                    // A date whose millisecond value is exactly 0 counts as unset and shows the
                    // placeholder. Any other value is formatted as a UTC date, so the shown day
                    // does not depend on the device time zone.
                    binding.tvDateOfBirthValue.text =
                        if (profile.dateOfBirth.time != 0L) DateTimeManager.makeDateStringUTC(profile.dateOfBirth)
                        else resources.getString(R.string.ui_empty)

                    binding.tvNationalityValue.text = profile.nationalityCode
                        .ifBlank { resources.getString(R.string.ui_empty) }

                    binding.tvCountryOfResidenceValue.text = profile.address.country
                        .ifBlank { resources.getString(R.string.ui_empty) }

                    binding.tvCityOfResidenceValue.text = profile.address.city
                        .ifBlank { resources.getString(R.string.ui_empty) }

                    binding.tvAddressValue.text = profile.address.value
                        .ifBlank { resources.getString(R.string.ui_empty) }

                    binding.tvPostCodeValue.text = profile.address.zipCode
                        .ifBlank { resources.getString(R.string.ui_empty) }

                    binding.tvEmailLoginValue.text = profile.emailLogin
                        .ifBlank { resources.getString(R.string.ui_empty) }

                    binding.tvMobilePhoneLoginValue.text = profile.phoneLogin
                        .ifBlank { resources.getString(R.string.ui_empty) }

                    // One phone per line, no trailing line break
                    val phoneNumbersBuilder = SpannableStringBuilder()
                    val phones = profile.phones
                    // For phones ["a", "b", "c"] this builds "a\nb\nc". An empty list leaves the
                    // builder empty, so the field shows blank text rather than the placeholder
                    // used elsewhere.
                    phones.forEachIndexed { index, phone ->
                        phoneNumbersBuilder.append(phone)
                        if (index < phones.lastIndex) phoneNumbersBuilder.append('\n')
                    }

                    binding.tvPhoneNumberValue.text = SpannedString(phoneNumbersBuilder)
                }
        }
}
