/*
 * Shows an MFA identity picker as a dialog and reports the chosen identity back through the
 * fragment result API. A caller sets the identity list with setArguments before the view model is
 * first accessed, and Koin then builds MfaPickerViewModel from that bundle. Once resumed, the
 * fragment collects the view model's result flow, keeps the first value and dismisses itself. On
 * final destroy it publishes that value under RETURN_MFA_PICKER_KEY, which callers decode with
 * getResult. Subclasses only draw the list, in setOnUiMfaIdentities.
 */
package lv.dradanex.core.cabinet.mfaUiManager.pickerController

import android.os.Bundle
import android.view.View
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job
import lv.dradanex.core.android.ui.BaseMvvmDialogFragment
import lv.dradanex.core.android.ui.launchOnLifecycle
import lv.dradanex.core.cabinet.models.mfaIdentityConfiguration.MfaIdentityType
import lv.dradanex.core.cabinet.models.mfaIdentityConfiguration.MfaIdentityTypes
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

abstract class MfaPickerViewInterface :
    BaseMvvmDialogFragment<MfaPickerViewModel>() {

    override val viewModel: MfaPickerViewModel by viewModel {
        // Arguments are read only when the view model is first created, so setArguments must run
        // before then; with no arguments the view model gets a null list and closes the picker
        // with Unknown.
        parametersOf(arguments?.getArgs())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        subscribeOnResult()
    }

    /*
     * UI Interfaces
     */

    abstract fun setOnUiMfaIdentities(identities: List<MfaIdentityType.Type>)

    /*
     * Lifecycle
     */

    override fun onDestroy() {
        super.onDestroy()
        // A configuration change recreates the fragment, so publishing here would deliver a result
        // while the picker is still open.
        if (activity?.isChangingConfigurations == true) return
        // Runs on every final destroy, so a listener on RETURN_MFA_PICKER_KEY always gets a bundle,
        // even when nothing was picked.
        setFragmentResult(
            RETURN_MFA_PICKER_KEY,
            viewModel.dismissResult
                .let {
                    // Unknown, which is emitted for back, a closed session or an empty list, is
                    // sent as null, so getResult returns null unless a real identity was picked.
                    if (it == MfaIdentityType.Type.Unknown) null else viewModel.dismissResult
                }
                .setResult(),
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setOnUiMfaIdentities(viewModel.getMfaIdentities().orEmpty())
    }

    /*
     * Utils
     */

    internal fun setArguments(mfaIdentities: List<MfaIdentityType.Type>) {
        arguments = Bundle().apply {
            putParcelable(ARG_MFA_IDENTITIES_VALUE_KEY, MfaIdentityTypes(mfaIdentities))
        }
    }

    // Collects results while resumed; keeps the first one as the dismiss result and closes the dialog.
    private fun subscribeOnResult(): Job =
        lifecycleScope.launchOnLifecycle(this, Lifecycle.State.RESUMED) {
            viewModel.result.collect {
                // Later emissions, such as Unknown from a session that closes after a pick, do not
                // replace the first value.
                if (viewModel.dismissResult == null)
                    viewModel.dismissResult = it
                dismiss()
            }
        }

    /*
     * Result
     */

    companion object {
        internal val RETURN_MFA_PICKER_KEY =
            "${MfaPickerViewInterface::class.java.name}_return"
        private val RETURN_MFA_PICKER_IDENTITY_VALUE_KEY =
            "${RETURN_MFA_PICKER_KEY}_value"
        internal val ARG_MFA_IDENTITIES_VALUE_KEY =
            "${MfaPickerViewInterface::class.java.name}_identitiesArg"

        fun getRETURN_MFA_PICKER_KEY(): String {
            return RETURN_MFA_PICKER_KEY
        }
        fun getARG_MFA_IDENTITIES_VALUE_KEY(): String {
            return ARG_MFA_IDENTITIES_VALUE_KEY
        }

        internal fun getResult(bundle: Bundle): MfaIdentityType.Type? {
            return BundleCompat.getParcelable(
                bundle,
                RETURN_MFA_PICKER_IDENTITY_VALUE_KEY,
                MfaIdentityType.Type::class.java
            )
        }

        private fun MfaIdentityType.Type?.setResult(): Bundle {
            return bundleOf(
                RETURN_MFA_PICKER_IDENTITY_VALUE_KEY to this
            )
        }

        private fun Bundle.getArgs(): List<MfaIdentityType.Type>? {
            return BundleCompat.getParcelable(
                this,
                getARG_MFA_IDENTITIES_VALUE_KEY(),
                MfaIdentityTypes::class.java
            )?.types
        }
    }
}
