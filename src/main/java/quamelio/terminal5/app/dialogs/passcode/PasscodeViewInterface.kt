/*
 * Base passcode dialog that connects a PasscodeViewModel's flows to abstract rendering hooks,
 * which subclasses implement, and reports a result back through the fragment result API. The view
 * model is built from navigation arguments that PasscodeDialogRoute parses. In onCreate, each flow
 * gets its own coroutine, launched through launchOnLifecycle with the STARTED state. Passcode,
 * error and lock time are merged so the symbols redraw whenever any one of them changes. An
 * actionResult emission dismisses the dialog, and onDestroy then posts the stored result, or
 * Closed if none was set, under the route's return key.
 */
package quamelio.terminal5.app.dialogs.passcode

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import lv.dradanex.core.android.ui.launchOnLifecycle
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import quamelio.terminal5.app.common.AppMvvmDialogFragment
import quamelio.terminal5.app.navgraph.PasscodeDialogRoute
import quamelio.terminal5.util.BiometricService

abstract class  PasscodeViewInterface : AppMvvmDialogFragment<PasscodeViewModel>() {

    /**
     * When the fragment has no arguments, the let yields null, so the view model is given a null
     * parameter instead of parsed route params.
     */
    override val viewModel: PasscodeViewModel by viewModel {
        parametersOf(arguments?.let { PasscodeDialogRoute.getParams(it) })
    }

    abstract fun setOnUiState(state: PasscodeDialogRoute.State)

    abstract fun setOnUiSymbols(code: String, errorCode: Int?, lockedSeconds: Long)

    abstract fun setOnLockedInput(second: Long)

    abstract fun openBiometric()

    abstract fun openResetDialog(isCabinetConnectionExist: Boolean)

    abstract fun errorState(errorCode: Int?)

    abstract fun isEnabledResetPinCode(isEnable: Boolean)

    abstract fun isEnabledBiometric(isEnable: Boolean)

    abstract fun openDialogAddBiometric()

    abstract fun openDialogDisconnectAnyway()

    abstract fun setNumberCharacters(number: Int)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleScope.launchOnLifecycle(this, Lifecycle.State.STARTED) {
            viewModel.uiState.collectLatest {
                setOnUiState(it)
            }
        }

        lifecycleScope.launchOnLifecycle(this, Lifecycle.State.STARTED) {
            viewModel.numberOfCharacters.collectLatest {
                setNumberCharacters(it)
            }
        }

        lifecycleScope.launchOnLifecycle(this, Lifecycle.State.STARTED) {
            // combine emits nothing until all three flows have produced a value, then calls
            // setOnUiSymbols with the latest of each on every later change. The work happens
            // inside the transform, and the empty collect() only keeps the flow running.
            // lockedSeconds and errorState are also collected separately below, so a single change
            // can reach two hooks.
            combine(
                viewModel.passcode,
                viewModel.errorState,
                viewModel.lockedSeconds,
            ) { code, errorCode, second ->
                setOnUiSymbols(code, errorCode ,second)
            }.collect()
        }

        lifecycleScope.launchOnLifecycle(this, Lifecycle.State.STARTED) {
            viewModel.lockedSeconds.collectLatest {
                setOnLockedInput(it)
            }
        }

        lifecycleScope.launchOnLifecycle(this, Lifecycle.State.STARTED) {
            viewModel.openBiometricDialog.collectLatest {
                openBiometric()
            }
        }

        lifecycleScope.launchOnLifecycle(this, Lifecycle.State.STARTED) {
            viewModel.openResetDialog.collectLatest {
                openResetDialog(it)
            }
        }

        lifecycleScope.launchOnLifecycle(this, Lifecycle.State.STARTED) {
            viewModel.errorState.collectLatest {
                errorState(it)
            }
        }

        lifecycleScope.launchOnLifecycle(this, Lifecycle.State.STARTED) {
            viewModel.isEnableReset.collectLatest {
                isEnabledResetPinCode(it)
            }
        }

        lifecycleScope.launchOnLifecycle(this, Lifecycle.State.STARTED) {
            viewModel.isEnableBiometric.collectLatest {
                // Biometric is shown as enabled only when the view model allows it and the device
                // sensor check also returns true. requireActivity throws if the fragment is not
                // attached at that moment.
                isEnabledBiometric(it && checkSensorState(this@PasscodeViewInterface.requireActivity()))
            }
        }

        lifecycleScope.launchOnLifecycle(this, Lifecycle.State.STARTED) {
            viewModel.openDialogAddBiometric.collectLatest {
                openDialogAddBiometric()
            }
        }

        lifecycleScope.launchOnLifecycle(this, Lifecycle.State.STARTED) {
            viewModel.openDialogDisconnectAnyway.collectLatest {
                openDialogDisconnectAnyway()
            }
        }



        lifecycleScope.launchOnLifecycle(this, Lifecycle.State.STARTED) {
            // The emitted value is ignored, so any emission closes the dialog. The result is then
            // sent from onDestroy.
            viewModel.actionResult.collectLatest {
                dismiss()
            }
        }
    }

    private fun checkSensorState(context: Activity): Boolean {
        return BiometricService.getSensorState(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Whether back press and outside taps close the dialog comes from the route parameters.
        isCancelable = viewModel.params.isCancelable
    }

    override fun onDestroy() {
        super.onDestroy()
        // During a configuration change the dialog is recreated rather than finished, so no result
        // is posted then; otherwise the caller would receive a result while the dialog is still
        // shown.
        if (activity?.isChangingConfigurations == true) return
        // If nothing was set, Closed is used and also stored back, so responseResult matches what
        // was sent.
        val result = viewModel.responseResult ?: PasscodeDialogRoute.Result.Closed.also {
            viewModel.responseResult = it
        }
        // The result bundle also carries the params' returnJsonBundle, keyed by returnKeyId, so
        // the listener registered for that key receives both.
        setFragmentResult(
            viewModel.params.returnKeyId,
            PasscodeDialogRoute.putResultToBundle(
                PasscodeDialogRoute.ResultParams(
                    result = result,
                    returnJsonBundle = viewModel.params.returnJsonBundle
                )
            )
        )
    }
}
