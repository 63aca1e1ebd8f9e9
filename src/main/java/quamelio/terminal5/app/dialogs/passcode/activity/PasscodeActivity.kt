/*
 * Shows the passcode dialog inside its own activity and closes the activity when the shared lock
 * state reports unlocked. On create it starts watching that lock state. It then asks the passcode
 * route to authenticate through the fragment manager, passing whether a passcode exists. When that
 * call returns true, the activity marks the app unlocked itself.
 */
package quamelio.terminal5.app.dialogs.passcode.activity

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.firstOrNull
import lv.dradanex.core.android.ui.BaseMvvmActivity
import lv.dradanex.core.android.ui.launchOnLifecycle
import org.koin.androidx.viewmodel.ext.android.viewModel
import quamelio.terminal5.app.navgraph.PasscodeDialogRoute
import quamelio.terminal5.app.screens.AppLockedState

class PasscodeActivity : BaseMvvmActivity<PasscodeActivityViewModel>() {
    override val viewModel by viewModel<PasscodeActivityViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        observeIsAppLockedState()

        // The return key is the class's simple name joined to a suffix, giving
        // "PasscodeActivitypasscodeReturnKey".
        if (PasscodeDialogRoute.authInApplicationWithoutNavController(
                fm = supportFragmentManager,
                returnKeyId = PasscodeActivity::class.simpleName +
                        "passcodeReturnKey",
                isPasscodeExist = viewModel.securityGlobalPreferenceManager.isPasscodeExist(),
            )
        ) {
            viewModel.activitiesLifecycleHandler.setAppIsUnlocked()
        }
    }

    // Closes the activity once the app becomes unlocked.
    private fun observeIsAppLockedState() =
        lifecycleScope.launchOnLifecycle(
            lifecycleOwner = this,
            state = Lifecycle.State.STARTED,
        ) {
            // This suspends until the first Unlocked value arrives. If the flow ends without one,
            // it returns null and the activity still finishes.
            viewModel.activitiesLifecycleHandler.appLockedState.
            firstOrNull { appLockedState -> appLockedState == AppLockedState.Unlocked }
            finish()
        }
}
