/*
 * Shows the connected e-wallet's profile as label and value rows in three sections: personal
 * details, address and contact details. onCreateView inflates the layout and rebuilds every
 * section each time the view reaches RESUMED, via subscribeOnUserSummary. Each section is cleared
 * before it is refilled, and the two ViewGroup extensions inflate one labelled block per field.
 * When a field is null, those extensions either show a fallback value or leave the row out.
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

import dradanex.quamelio.terminal.databinding.CabinetInfoProfileBinding
import dradanex.quamelio.terminal.databinding.CabinetInfoProfileBlockBinding
import dradanex.quamelio.terminal.databinding.CabinetInfoProfileBlockDetailsValueBinding

import quamelio.terminal.common.kotlin.DateTimeManager
import quamelio.terminal5.core.cabinet.CoreCabinetConnectionHelper
import quamelio.terminal5.helper.theEmptyString
import quamelio.terminal5.helper.theString

class FragEWalletInfoProfile : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = CabinetInfoProfileBinding.inflate(inflater, container, false)

        // repeatOnLifecycle restarts the block every time the view returns to RESUMED and cancels
        // it when the view drops below that state, so the rows are rebuilt from the current
        // profile on each resume.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                subscribeOnUserSummary(binding)
            }
        }

        return binding.root
    }

    private suspend fun subscribeOnUserSummary(binding: CabinetInfoProfileBinding) {
    // If no e-wallet is connected, apply is skipped and the existing rows stay as they are.
    CoreCabinetConnectionHelper.getConnectedEWalletOrNull()?.apply {

        // The birth date is formatted as a UTC date string, and a null or blank result is shown as
        // theEmptyString.
        val strBirthDate = profile.dateOfBirth.let {
            DateTimeManager.makeDateStringUTC(it)
        }.let { if (it.isNullOrBlank()) theEmptyString else it }

        // Clearing first is required because this runs again on every resume; without it, each
        // resume would append a second copy of the rows.
        binding.llPersonalDetails.removeAllViews()
        // With firstName and lastName both null, the joined text is a single space, which counts
        // as blank, so the nickname is used; a null nickname then falls back to theEmptyString.
        binding.llPersonalDetails.addInfoBlockText(theString(R.string.ui_profile_full_name), "${profile.firstName.orEmpty()} ${profile.lastName.orEmpty()}".let { if (it.isBlank()) profile.nickname else it }, theEmptyString)
        binding.llPersonalDetails.addInfoBlockText(theString(R.string.ui_profile_date_of_birth), strBirthDate, theEmptyString)
        binding.llPersonalDetails.addInfoBlockText(theString(R.string.ui_profile_nationality), profile.nationalityCode, theEmptyString)

        binding.llProfileAddress.removeAllViews()
        binding.llProfileAddress.addInfoBlockText(theString(R.string.ui_profile_country_of_residence), profile.address.country, theEmptyString)
        binding.llProfileAddress.addInfoBlockText(theString(R.string.ui_profile_city_of_residence), profile.address.city.let { if (it.isBlank()) theEmptyString else it }, theEmptyString)
        // No fallback is passed for the address and zip code, so a null value hides the row
        // completely.
        binding.llProfileAddress.addInfoBlockText(theString(R.string.ui_profile_address), profile.address.value)
        binding.llProfileAddress.addInfoBlockText(theString(R.string.ui_profile_zip_code), profile.address.zipCode)

        binding.llContactDetails.removeAllViews()
        binding.llContactDetails.addInfoBlockText(theString(R.string.ui_profile_email_login), profile.emailLogin, theEmptyString)
        binding.llContactDetails.addInfoBlockText(theString(R.string.ui_profile_mobile_phone_login), profile.phoneLogin, theEmptyString)
        binding.llContactDetails.addInfoBlockTextArray(theString(R.string.ui_profile_phone_number), profile.phones, theEmptyString)
    }
}

    /**
     * A non-null value inflates one block attached to this group, with one detail row, and a blank
     * value is shown as theEmptyString. A null value recurses once with ifNullValue as the value
     * and no fallback, so the recursion stops after that call.
     */
    private fun ViewGroup.addInfoBlockText(label: String, value: CharSequence?, ifNullValue: CharSequence? = null) {
        value?.let { notnullValue ->
            val infoBlockBinding = CabinetInfoProfileBlockBinding.inflate(layoutInflater, this, true).apply {
                tvInfoBlockLabel.text = label

                llInfoBlockDetails.removeAllViews()
                val infoBlockDetailsBinding = CabinetInfoProfileBlockDetailsValueBinding.inflate(layoutInflater, llInfoBlockDetails, true).apply {
                    tvInfoBlockDetailsValue.text = notnullValue.let { if (it.isBlank()) theEmptyString else it }
                }
            }
        } ?: ifNullValue?.let { addInfoBlockText(label, it) }
    }

    /**
     * A null list adds a single-value block built from ifNullValue. An empty list adds the label
     * with no detail rows.
     */
    private fun ViewGroup.addInfoBlockTextArray(label: String, values: List<CharSequence?>?, ifNullValue: CharSequence? = null) {
        values?.let { notnullValues ->
            val infoBlockBinding = CabinetInfoProfileBlockBinding.inflate(layoutInflater, this, true).apply {
                tvInfoBlockLabel.text = label

                llInfoBlockDetails.removeAllViews()
                // For example, phones [a, null] produce two rows, the second showing ifNullValue;
                // blank entries are shown unchanged.
                notnullValues.forEach { value ->
                    (value ?: ifNullValue)?.let { notnullValue ->
                        CabinetInfoProfileBlockDetailsValueBinding.inflate(layoutInflater, llInfoBlockDetails, true).apply {
                            tvInfoBlockDetailsValue.text = notnullValue
                        }
                    }
                }
            }
        } ?: ifNullValue?.let { addInfoBlockText(label, it) }
    }
}
