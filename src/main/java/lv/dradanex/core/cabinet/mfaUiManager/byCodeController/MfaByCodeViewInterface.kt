/*
 * A dialog fragment base builds its view model from an identity argument and an optional retry
 * count, then passes each view-model flow to overridable UI hooks. Every collector starts through
 * launchOnLifecycle with the RESUMED state. When a result arrives, the first one is stored on the
 * view model and the dialog is dismissed. On a final destroy, the stored result (or Failed) is
 * posted under RETURN_MFA_BY_CODE_KEY, and callers read it back with getResult.
 */
package lv.dradanex.core.cabinet.mfaUiManager.byCodeController

import android.os.Bundle
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import lv.dradanex.core.android.ui.BaseMvvmDialogFragment
import lv.dradanex.core.android.ui.launchOnLifecycle
import lv.dradanex.core.cabinet.models.mfaIdentityConfiguration.MfaIdentityType
import lv.dradanex.core.cabinet.repositories.models.common.mfa.MfaControllerResult
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

abstract class MfaByCodeViewInterface : BaseMvvmDialogFragment<MfaByCodeViewModel>() {
    companion object {
        /**
         * Serves as the fragment-result request key, and the value key inside the bundle is
         * derived from it.
         */
        internal val RETURN_MFA_BY_CODE_KEY = "${MfaByCodeViewInterface::class.java.name}_return"
        private val RETURN_MFA_BY_CODE_VALUE_KEY = "${RETURN_MFA_BY_CODE_KEY}_value"

        val ARG_MFA_IDENTITY_VALUE_KEY =
            "${MfaByCodeViewInterface::class.java.name}_identityArg"

        /**
         * A bundle with no readable Code under the value key yields a Failed code, so listeners
         * never receive null.
         */
        internal fun getResult(bundle: Bundle): MfaControllerResult.Code =
            BundleCompat.getParcelable(
                bundle,
                RETURN_MFA_BY_CODE_VALUE_KEY,
                MfaControllerResult.Code::class.java
            ) ?: MfaControllerResult.Code(MfaControllerResult.Type.Failed)

        /**
         * Only wraps the result in a new bundle under the value key; it stores nothing.
         */
        private fun setResult(mfaControllerResult: MfaControllerResult.Code): Bundle =
            bundleOf(RETURN_MFA_BY_CODE_VALUE_KEY to mfaControllerResult)

        /**
         * Returns null when the arguments hold no identity, and that null is passed on to the view
         * model.
         */
        private fun getArgs(bundle: Bundle) =
            BundleCompat.getParcelable(
                bundle,
                ARG_MFA_IDENTITY_VALUE_KEY,
                MfaIdentityType::class.java
            )
    }

    //@FIXME_MFA find out it number of trying is correct way
    protected open val numberOfTrying : Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        subscribeOnResult()

        lifecycleScope.launchOnLifecycle(this, Lifecycle.State.RESUMED) {
            // The flag is a count, so 2 pending loads shows loading and 0 hides it.
            viewModel.loadingDataFlagFlow.collectLatest { setOnUiLoadingState(it > 0) }
        }
        lifecycleScope.launchOnLifecycle(this, Lifecycle.State.RESUMED) {
            viewModel.enteredCode.collectLatest { setOnUiEnteredCode(code = it) }
        }
        lifecycleScope.launchOnLifecycle(this, Lifecycle.State.RESUMED) {
            viewModel.errorCounterMessage.collectLatest { setOnUiErrorCounterMessage(it) }
        }
        lifecycleScope.launchOnLifecycle(this, Lifecycle.State.RESUMED) {
            viewModel.isSendButtonState.collectLatest { setOnUiIsSendButtonState(it) }
        }
        lifecycleScope.launchOnLifecycle(this, Lifecycle.State.RESUMED) {
            // combine calls the hook again whenever either flow emits, pairing it with the latest
            // value of the other; it stays silent until both have emitted, and the bare collect()
            // only keeps it running.
            viewModel.isResendEnabled.combine(
                viewModel.timeCounter
            ) { isEnabled, remainingTime -> setOnUiIsResendEnabled(isEnabled, remainingTime) }
                .collect()
        }
        // For example, "" gives no text and no error, while "Wrong code" is shown as an error.
        lifecycleScope.launchOnLifecycle(this, Lifecycle.State.RESUMED) {
            // A single space shows no text but is still treated as an error
            viewModel.errorMessage.collectLatest { setOnUiErrorMessage(
                when (it == " ") { true -> "" else -> it }, it != "") }
        }
        lifecycleScope.launchOnLifecycle(this, Lifecycle.State.RESUMED) {
            viewModel.numberSymbols.collectLatest { setOnUiNumberSymbols(it) }
        }
        lifecycleScope.launchOnLifecycle(this, Lifecycle.State.RESUMED) {
            viewModel.mfaDescription.collectLatest { setOnUiMfaDescription(it) }
        }
    }

    /**
     * Koin creates the model lazily on first access, which happens in onCreate, so a subclass's
     * numberOfTrying must already be valid by then.
     */
    override val viewModel: MfaByCodeViewModel by viewModel(){
        parametersOf(
            arguments?.let { getArgs(it) },
            numberOfTrying
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // A configuration-change recreation posts nothing, so the listener only hears from the
        // final instance.
        if (activity?.isChangingConfigurations == true) return
        // Runs on every final destroy, not only after a result arrives, so a dismissal with no
        // stored result reports Failed to the listener on RETURN_MFA_BY_CODE_KEY.
        setFragmentResult(
            RETURN_MFA_BY_CODE_KEY,
            setResult(
                viewModel.dismissResult ?: MfaControllerResult.Code(MfaControllerResult.Type.Failed)
            )
        )
    }

    /**
     * Replaces any existing arguments, and it must be called before the view model is first
     * created for the identity to reach it.
     */
    internal fun setArguments(mfaIdentity: MfaIdentityType) {
        arguments = bundleOf(
            ARG_MFA_IDENTITY_VALUE_KEY to mfaIdentity
        )
    }

    private fun subscribeOnResult(): Job = lifecycleScope.launchOnLifecycle(this, Lifecycle.State.RESUMED) {
        viewModel.result.collect {
            // Keep the first result if one was already stored
            if (viewModel.dismissResult == null) {
                viewModel.dismissResult = it
            }
            // Dismissing leads to onDestroy, which posts the stored result.
            dismiss()
        }
    }

    /**
     * Every hook is a no-op by default, so subclasses override only the parts they render.
     */
    protected open fun setOnUiEnteredCode(code: String) {}

    protected open fun setOnUiErrorCounterMessage(remainingTries: Int?) {}

    protected open fun setOnUiIsResendEnabled(
        isEnabled: Boolean,
        remainingTimeToResend: Long
    ) {}

    protected open fun setOnUiLoadingState(isLoading: Boolean) {}

    protected open fun setOnUiIsSendButtonState(buttonState: MfaByCodeViewModel.ButtonState) {}

    protected open fun setOnUiErrorMessage(message: String, isError: Boolean) {}

    protected open fun setOnUiNumberSymbols(numberSymbols: Int) {}

    protected open fun setOnUiMfaDescription(mfaDescription: MfaByCodeViewModel.MfaDescription) {}
}
