/*
 * Base class for a bottom-sheet dialog that tells the user MFA is needed and reports a Boolean
 * answer back to its parent through the fragment result API. setArguments packs a cabinet URL and
 * identity list, the view model is built from that list, and onViewCreated passes the list to the
 * subclass. While the dialog is resumed, the first value from the view model's result flow is
 * stored as dismissResult, triggers runUserAction when true, and then the dialog dismisses.
 * onDestroy posts the stored result unless the activity is only recreating.
 */
package lv.dradanex.core.cabinet.mfaUiManager.noticeNecessaryMfaController

import android.os.Bundle
import android.view.View
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job
import lv.dradanex.core.android.ui.BaseMvvmBottomDialogFragment
import lv.dradanex.core.android.ui.launchOnLifecycle
import lv.dradanex.core.cabinet.models.mfaIdentityConfiguration.MfaIdentityType
import lv.dradanex.core.cabinet.models.mfaIdentityConfiguration.MfaIdentityTypes
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

abstract class NoticeNecessaryMfaViewInterface :
    BaseMvvmBottomDialogFragment<NoticeNecessaryMfaViewModel>() {

    companion object {
        /**
         * Serves as the request key the parent listens on and as the prefix of the value key
         * below.
         */
        internal val RETURN_NOTICE_NECESSARY_MFA_KEY =
            NoticeNecessaryMfaViewInterface::class.java.name + "_return"

        private val RETURN_NOTICE_NECESSARY_MFA_KEY_VALUE_KEY =
            "${RETURN_NOTICE_NECESSARY_MFA_KEY}_value"

        val ARG_CABINET_URL_VALUE_KEY =
            "${NoticeNecessaryMfaViewInterface::class.java.name}_cabinetUrlArg"

        val ARG_MFA_IDENTITIES_VALUE_KEY =
            "${NoticeNecessaryMfaViewInterface::class.java.name}_identitiesArg"

        /**
         * Reads the value posted from onDestroy; a bundle without it reads as false.
         */
        internal fun getResult(bundle: Bundle): Boolean {
            return bundle.getBoolean(RETURN_NOTICE_NECESSARY_MFA_KEY_VALUE_KEY, false)
        }

        private fun setResult(result: Boolean?): Bundle {
            // A dialog closed before any result arrived, so with dismissResult still null, is
            // reported as false.
            return bundleOf(RETURN_NOTICE_NECESSARY_MFA_KEY_VALUE_KEY to (result ?: false))
        }

        private fun Bundle.getCabinetUrlArg(): String {
            return getString(ARG_CABINET_URL_VALUE_KEY, "")
        }

        /**
         * Gives null when the parcelable is missing, and the view model then receives null
         * identities.
         */
        private fun Bundle.getIdentitiesArg(): List<MfaIdentityType.Type>? {
            return BundleCompat.getParcelable(
                this,
                ARG_MFA_IDENTITIES_VALUE_KEY,
                MfaIdentityTypes::class.java
            )?.types
        }
    }

    /**
     * Built lazily from the arguments, so setArguments must run before the view model is first
     * touched.
     */
    override val viewModel: NoticeNecessaryMfaViewModel by viewModel {
        parametersOf(
            arguments?.getIdentitiesArg()
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        subscribeOnResult()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Skipped during a configuration change, so the parent gets a result only when the dialog
        // really goes away.
        if (activity?.isChangingConfigurations == true) return

        setFragmentResult(
            RETURN_NOTICE_NECESSARY_MFA_KEY,
            setResult(viewModel.dismissResult)
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Null identities are shown as an empty list rather than skipping the call.
        setOnUiMfaIdentities(viewModel.mfaIdentities ?: emptyList())
    }

    protected abstract fun setOnUiMfaIdentities(identities: List<MfaIdentityType.Type>)

    val cabinetUrl: String
        get(){
            // Missing arguments or a missing URL both yield an empty string.
            return arguments?.getCabinetUrlArg()?:""
        }

    internal fun setArguments(cabinetUrl: String,
                              mfaIdentities: List<MfaIdentityType.Type>) {


        arguments = Bundle().apply {
            putString(ARG_CABINET_URL_VALUE_KEY, cabinetUrl)
            putParcelable(ARG_MFA_IDENTITIES_VALUE_KEY, MfaIdentityTypes(mfaIdentities) )
        }
    }

    private fun subscribeOnResult(): Job {
        return lifecycleScope.launchOnLifecycle(this, Lifecycle.State.RESUMED) {
            viewModel.result.collect {
                // Only the first value is kept, so the action runs at most once; a value replayed
                // after resume only dismisses again.
                if (viewModel.dismissResult == null) {
                    viewModel.dismissResult = it
                    if (viewModel.dismissResult == true)
                        runUserAction()
                }
                dismiss()
            }
        }
    }

    /**
     * Hook run once when the result is true; the default does nothing.
     */
    protected open fun runUserAction() {

    }
}
