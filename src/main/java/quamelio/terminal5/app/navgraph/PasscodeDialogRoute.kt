/*
 * Opens a passcode dialog, PasscodeViewController, and several yes/no bottom dialogs, either as
 * Navigation destinations or as plain DialogFragment transactions tagged in a FragmentManager. The
 * open methods pack a Params parcelable into the dialog arguments. The answer comes back as a
 * fragment result under the caller's returnKeyId, written by putResultToBundle and read back
 * through getResultFromBundle in the listener methods. The checkPasscode variants never open a
 * second passcode dialog: they report ClosedAsDuplicate to the new requester and then throw. The
 * authInApplication variants replace a non-locking dialog with a locking one. Every result key is
 * a private constant, so each open method and its listener must use the same one.
 */
package quamelio.terminal5.app.navgraph

import android.os.Bundle
import android.os.Parcelable
import androidx.core.os.BundleCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.DialogFragmentNavigator
import androidx.navigation.fragment.DialogFragmentNavigatorDestinationBuilder
import androidx.navigation.fragment.findNavController
import fxopen.mobile.trader.R
import kotlinx.parcelize.Parcelize
import quamelio.terminal5.app.dialogs.passcode.PasscodeViewController

/**
 * Source of truth for PasscodeViewController dialog
 */
object PasscodeDialogRoute {

    /**
     * Base name for the route template, which is also how existing passcode entries are found on
     * the back stack.
     */
    private const val routeName = "passcode_dialog_route"
    private const val dialogParamsKey = "passcode_dialog_params"
    private const val dialogDisconnectAnywayKey = "passcode_dialog_disconnect_anyway_key"
    private const val dialogResetKey = "passcode_dialog_reset_key"
    private const val dialogAddBiometricKey = "passcode_dialog_add_biometric_key"
    private const val dialogCloseAppKey = "passcode_dialog_close_application_key"
    private const val dialogResultBundleKey = "passcode_dialog_results_bundle_key"
    private const val plainDialogTag = "passcode_dialog_tag"
    private const val plainDialogIsLockingAppTag = "passcode_dialog_is_locking_app_tag"


    /**
     * The single route argument, keyed by dialogParamsKey, that carries the Params. Each
     * navigating method passes getRoute a copy whose defaultValue holds the actual Params for that
     * call. The plain Params() default is what the destination declares.
     */
    private val dialogParameters = RouteComposer.Parameter(
        dialogParamsKey,
        ParcelableNavType(Params::class.java, Params()),
        Params()
    )

    /**
     * Its routeTemplate serves both as the destination's route and as the lookup key passed to
     * firstBackStackEntry.
     */
    private val routeComposer = RouteComposer(
        routeName, listOf(dialogParameters)
    )

    /**
     * Registers PasscodeViewController as a dialog destination with the template and its argument.
     * It must be part of the graph before any of the navigating methods below are called.
     */
    fun NavGraphBuilder.passCodeDialog() {
        val builder = DialogFragmentNavigatorDestinationBuilder(
            provider.getNavigator(DialogFragmentNavigator::class.java),
            routeComposer.routeTemplate,
            PasscodeViewController::class
        )
        builder.arguments(routeComposer.parameters)
        destination(builder)
    }


    /**
     * Opens the dialog in CreatePasscode state with cancelable and non-locking defaults. Unlike
     * checkPasscode, it sends no result to returnKeyId before throwing on a duplicate.
     */
    fun createOrUpdatePasscode(fragment: Fragment, returnKeyId: String) {
        val navController = fragment.findNavController()
        // A non-null entry for the template means a passcode destination is already on the back
        // stack, so the call is refused with an exception the caller has to handle.
        if (navController.firstBackStackEntry(routeComposer.routeTemplate) != null)
            throw RuntimeException("Passcode is existed")

        // navigate
        navController.navigate(routeComposer.getRoute(
            dialogParameters.copy(
                defaultValue = Params(
                    returnKeyId = returnKeyId,
                    state = State.CreatePasscode
                )
            )
        ))
    }

    /**
     * Walks the manager's fragments from the last index down. Either passcode tag counts as an
     * open dialog.
     */
    fun createOrUpdatePasscodeWithoutNavController(fm: FragmentManager, returnKeyId: String) {
        for (i in fm.fragments.lastIndex downTo 0) {
            when (fm.fragments[i].tag) {
                plainDialogTag, plainDialogIsLockingAppTag -> {
                    // The requester is told ClosedAsDuplicate before the throw, so a registered
                    // listener still gets an answer.
                    fm.setFragmentResult(
                        returnKeyId,
                        putResultToBundle(ResultParams(Result.ClosedAsDuplicate))
                    )
                    throw RuntimeException("Passcode is existed")
                }
            }
        }

        // Always shown under the non-locking tag, even though the state is CreatePasscode.
        val passcodeDialog = PasscodeViewController()
        val args = Bundle()
        args.putParcelable(
            dialogParamsKey,
            Params(
                returnKeyId = returnKeyId,
                state = State.CreatePasscode
            )
        )
        passcodeDialog.arguments = args
        passcodeDialog.show(fm, plainDialogTag)
    }


    /**
     *
     * @return Boolean if passcode not exist and should close controller
     */
    fun checkPasscode(
        fragment: Fragment,
        returnKeyId: String,
        isPasscodeExist: Boolean,
        isCancelable: Boolean = true,
        isLockApp: Boolean = false,
        returnJsonBundle: String? = null
    ): Boolean {
        // current bypass for if passcode is not exist
        if (!isPasscodeExist) {
            // With no passcode set, the check is skipped and reported as Correct at once.
            // returnJsonBundle is passed back untouched so the listener can resume its pending
            // work.
            fragment.setFragmentResult(
                requestKey = returnKeyId,
                result = putResultToBundle(
                    ResultParams(
                        result = Result.Correct,
                        returnJsonBundle = returnJsonBundle
                    )
                )
            )
            // true tells the caller that no dialog was opened and it may close itself.
            return true
        }

        // if passcode existed
        val navController = fragment.findNavController()
        // Another passcode dialog is already on the stack. The caller gets ClosedAsDuplicate, and
        // the method then throws instead of returning.
        if (navController.firstBackStackEntry(routeComposer.routeTemplate) != null) {

            fragment.setFragmentResult(
                requestKey = returnKeyId,
                result = putResultToBundle(
                    ResultParams(
                        result = Result.ClosedAsDuplicate,
                        returnJsonBundle = returnJsonBundle
                    )
                )
            )

            throw RuntimeException("Passcode is existed")
        }

        // navigate
        navController.navigate(
            routeComposer.getRoute(
                dialogParameters.copy(
                    defaultValue = Params(
                        returnKeyId = returnKeyId,
                        state = State.ValidationPasscode,
                        isCancelable = isCancelable,
                        isLockApp = isLockApp,
                        returnJsonBundle = returnJsonBundle
                    )
                )
            )
        )
        // false means a dialog was opened and the answer will arrive later under returnKeyId.
        return false
    }

    /**
     *
     * @return Boolean if passcode not exist and should close controller
     */
    fun checkPasscodeWithoutNavController(
        fm: FragmentManager,
        returnKeyId: String,
        isPasscodeExist: Boolean,
        isCancelable: Boolean = true,
        isLockApp: Boolean = false,
        returnJsonBundle: String? = null
    ): Boolean {
        // current bypass for if passcode is not exist
        if (!isPasscodeExist) {
            // Same bypass as checkPasscode, but the result goes directly through the given
            // FragmentManager.
            fm.setFragmentResult(
                returnKeyId,
                putResultToBundle(
                    ResultParams(
                        result = Result.Correct,
                        returnJsonBundle = returnJsonBundle
                    )
                )
            )
            return true
        }

        // if passcode existed
        for (i in fm.fragments.lastIndex downTo 0) {
            // Matching either tag blocks the request. For example, an open locking dialog makes a
            // later ordinary check fail as a duplicate.
            when (fm.fragments[i].tag) {
                plainDialogTag, plainDialogIsLockingAppTag -> {
                    fm.setFragmentResult(
                        returnKeyId,
                        putResultToBundle(
                            ResultParams(
                                result = Result.ClosedAsDuplicate,
                                returnJsonBundle = returnJsonBundle
                            )
                        )
                    )
                    throw RuntimeException("Passcode is existed")
                }
            }
        }

        val passcodeDialog = PasscodeViewController()
        val args = Bundle()
        args.putParcelable(
            dialogParamsKey,
            Params(
                returnKeyId = returnKeyId,
                state = State.ValidationPasscode,
                isCancelable = isCancelable,
                isLockApp = isLockApp,
                returnJsonBundle = returnJsonBundle
            )
        )
        passcodeDialog.arguments = args
        // isLockApp selects the locking tag, which authInApplicationWithoutNavController later
        // reads as "the app is already locked".
        passcodeDialog.show(fm, if(isLockApp) plainDialogIsLockingAppTag else plainDialogTag)

        return false
    }


    /**
     *
     * @return Boolean if close without blocking
     */
    fun authInApplication(fragment: Fragment, returnKeyId: String, isPasscodeExist: Boolean): Boolean {
        // current bypass for if passcode is not exist
        if (!isPasscodeExist)
            // No passcode means there is nothing to lock. No result is sent on this path.
            return true


        val navController = fragment.findNavController()
        // Found before navigating, because the new dialog has the same template and would
        // otherwise be found instead.
        val popEntry = navController.firstBackStackEntry(routeComposer.routeTemplate)

        // if the existing dialog already locks the app
        if (popEntry != null && popEntry.arguments?.let { getParams(it).isLockApp } == true)
            // An existing locking dialog already covers the app, so a second one is not opened.
            return false
        // The route of the existing non-locking dialog, used below as the popUpTo target.
        val popRoute = popEntry?.destination?.route


        // navigate
        navController.navigate(
            routeComposer.getRoute(
                dialogParameters.copy(
                    defaultValue = Params(
                        returnKeyId = returnKeyId,
                        state = State.ValidationPasscode,
                        isCancelable = false,
                        isLockApp = true
                    )
                )
            )
        ) {
            // pop to
            if (popRoute != null)
                // popUpTo with inclusive removes the old dialog and everything above it. For
                // example, the stack [Main, Passcode(check)] becomes [Main, Passcode(lock)]. This
                // method sends no result for the removed dialog.
                popUpTo(popRoute) {
                    inclusive = true
                }
        }

        return false
    }

    /**
     *
     * @return Boolean if close without blocking
     */
    fun authInApplicationWithoutNavController(
        fm: FragmentManager,
        returnKeyId: String,
        isPasscodeExist: Boolean
    ): Boolean {
        // current bypass for if passcode is not exist
        if (!isPasscodeExist)
            return true

        // Both flags are collected over the whole list before anything is removed.
        var isPasscodeDialogExist = false
        var isLockingDialogExist = false
        for (i in fm.fragments.lastIndex downTo 0) {
            val fragment = fm.fragments[i]
            isPasscodeDialogExist =
                isPasscodeDialogExist || fragment.tag == plainDialogTag
            isLockingDialogExist =
                isLockingDialogExist || fragment.tag == plainDialogIsLockingAppTag
        }

        // pop
        if (isPasscodeDialogExist)
            // Removes fragments from the top of the list down, one commit each, and stops after
            // the one tagged plainDialogTag. For example, with [A, dialog, B] it removes B and
            // then the dialog, and A stays. commit() is asynchronous, so fm.fragments does not
            // change during the loop and the indices stay valid.
            for (i in fm.fragments.lastIndex downTo 0) {
                val fragment = fm.fragments[i]
                fm.beginTransaction().remove(fm.fragments[i]).commit()
                if(fragment.tag == plainDialogTag)
                    break
            }

        // existed
        if (isLockingDialogExist)
            // A locking dialog is already shown, so the method returns without adding a second
            // one.
            return false

        // show
        val passcodeDialog = PasscodeViewController()
        val args = Bundle()
        args.putParcelable(
            dialogParamsKey,
            Params(
                returnKeyId = returnKeyId,
                state = State.ValidationPasscode,
                isCancelable = false,
                isLockApp = true
            )
        )
        passcodeDialog.arguments = args
        // Non-cancelable and shown under the locking tag, so later check and auth calls treat it
        // as already present.
        passcodeDialog.show(fm, plainDialogIsLockingAppTag)

        return false
    }


    /**
     * The ktx setFragmentResultListener registers on the fragment's parentFragmentManager with the
     * fragment as lifecycle owner. Results sent by checkPasscode through the same parent therefore
     * reach this listener.
     */
    fun listenerPasscodeResult(
        returnKeyId: String,
        fragment: Fragment,
        onPasscodeResult: (ResultParams) -> Unit
    ) {
        fragment.setFragmentResultListener(
            returnKeyId
        ) { _, bundle ->
            val result = getResultFromBundle(bundle)

            // A bundle without a ResultParams under dialogResultBundleKey is ignored silently.
            if (result != null)
                onPasscodeResult(result)
        }
    }

    /**
     * The counterpart for the WithoutNavController methods. The listener is tied to the
     * lifecycleOwner given here, not to a fragment.
     */
    fun listenerPasscodeResultWithoutNavController(
        returnKeyId: String,
        fm: FragmentManager,
        lifecycleOwner: LifecycleOwner,
        onPasscodeResult: (ResultParams) -> Unit
    ) {
        fm.setFragmentResultListener(
            returnKeyId,
            lifecycleOwner
        ) { _, bundle ->
            val result = getResultFromBundle(bundle)

            if (result != null)
                onPasscodeResult(result)
        }
    }


    /**
     *
     * triggered to: PasscodeDialogRoute.listenerResetPasscodeDialogResult
     */
    fun showResetPasscodeDialog(
        fragment: Fragment,
        isCabinetConnectionExist: Boolean
    ) {
        // Reuses the shared delete-passcode confirmation and only swaps in dialogResetKey, so the
        // answer reaches listenerResetPasscodeDialogResult.
        val bottomDialogParameters = AlertBottomDialogRoute.getDeletePasscodeConfirmationParameters(
            isCabinetConnectionExist = isCabinetConnectionExist
        ).copy(returnKeyId = dialogResetKey)

        fragment.tryNavigate(
            route = AlertBottomDialogRoute.getNavigationRoute(bottomDialogParameters),
            bundle = AlertBottomDialogRoute.putParams(bottomDialogParameters),
            resultKey = dialogResetKey
        )
    }

    /**
     *
     * triggered from: showResetPasscodeDialog
     */
    fun listenerResetPasscodeDialogResult(
        fragment: Fragment, onAccept: () -> Unit
    ) {
        fragment.setFragmentResultListener(
            dialogResetKey
        ) { _, bundle ->
            val event = AlertBottomDialogRoute.getResultFromBundle(bundle)

            // Only the second button counts as acceptance. Every other event, and a missing one,
            // leaves the passcode alone.
            if (event != null && event == AlertBottomDialogRoute.DialogEvent.Button2Clicked) {
                onAccept()
            }
        }
    }


    /**
     *
     * triggered to: PasscodeDialogRoute.listenerAddBiometricDialogResult
     */
    fun addBiometric(fragment: Fragment) {
        // Button 1 is "no" and button 2 is "yes". The dialog cannot be dismissed without choosing.
        val bottomDialogParameters = AlertBottomDialogRoute.Parameters(
            returnKeyId = dialogAddBiometricKey,
            title = R.string.dlg_add_biometric_title,
            buttonText1 = R.string.ui_no,
            buttonText2 = R.string.ui_yes,
            isCancelable = false
        )

        fragment.tryNavigate(
            route = AlertBottomDialogRoute.getNavigationRoute(bottomDialogParameters),
            bundle = AlertBottomDialogRoute.putParams(bottomDialogParameters),
            resultKey = dialogAddBiometricKey
        )
    }

    /**
     *
     * triggered from: addBiometric
     */
    fun listenerAddBiometricDialogResult(fragment: Fragment, isAddBiometric: (Boolean) -> Unit) {
        fragment.setFragmentResultListener(dialogAddBiometricKey) { _, bundle ->
            val result = AlertBottomDialogRoute.getResultFromBundle(bundle)

            // A missing event produces no callback. Any non-null event other than Button2Clicked
            // reports false.
            if (result != null)
                if (result == AlertBottomDialogRoute.DialogEvent.Button2Clicked)
                    isAddBiometric(true)
                else
                    isAddBiometric(false)
        }
    }


    /**
     *
     * triggered to: PasscodeDialogRoute.listenerDisconnectAnywayDialogResult
     */
    fun openDialogDisconnectAnyway(fragment: Fragment) {
        // The shared disconnect-anyway parameters, readdressed to the key read by
        // listenerDisconnectAnywayDialogResult.
        val bottomDialogParameters = AlertBottomDialogRoute.disconnectCabinetAnyway
        .copy(returnKeyId = dialogDisconnectAnywayKey)

        fragment.tryNavigate(
            route = AlertBottomDialogRoute.getNavigationRoute(bottomDialogParameters),
            bundle = AlertBottomDialogRoute.putParams(bottomDialogParameters),
            resultKey = dialogDisconnectAnywayKey
        )
    }

    /**
     *
     * triggered from: openDialogDisconnectAnyway
     */
    fun listenerDisconnectAnywayDialogResult(fragment: Fragment, disconnectAnyway: () -> Unit) {
        fragment.setFragmentResultListener(dialogDisconnectAnywayKey) { _, bundle ->
            val event = AlertBottomDialogRoute.getResultFromBundle(bundle)

            // Only Button2Clicked triggers the disconnect.
            if (event != null && event == AlertBottomDialogRoute.DialogEvent.Button2Clicked) {
                disconnectAnyway()
            }
        }
    }


    /**
     *
     * triggered to: PasscodeDialogRoute.listenerCloseApplicationDialogResult
     */
    fun showCloseApplicationDialog(fragment: Fragment) {
        // The shared close-app parameters, readdressed to dialogCloseAppKey for
        // listenerCloseApplicationDialogResult.
        val bottomDialogParameters = AlertBottomDialogRoute.closeAppDialogParameters
            .copy(returnKeyId = dialogCloseAppKey)

        fragment.tryNavigate(
            route = AlertBottomDialogRoute.getNavigationRoute(bottomDialogParameters),
            bundle = AlertBottomDialogRoute.putParams(bottomDialogParameters),
            resultKey = dialogCloseAppKey
        )
    }

    /**
     *
     * triggered from: showCloseApplicationDialog
     */
    fun listenerCloseApplicationDialogResult(fragment: Fragment, onCloseApplication: () -> Unit) {
        fragment.setFragmentResultListener(dialogCloseAppKey) { _, bundle ->
            val event = AlertBottomDialogRoute.getResultFromBundle(bundle)

            // Only Button2Clicked closes the app. Anything else is ignored.
            if (event != null && event == AlertBottomDialogRoute.DialogEvent.Button2Clicked)
                onCloseApplication()
        }
    }



    /**
     * If the arguments hold no Params, a default is returned: CreatePasscode state, cancelable,
     * non-locking, with an empty returnKeyId.
     */
    fun getParams(arguments: Bundle): Params =
        BundleCompat.getParcelable(arguments, dialogParameters.key, Params::class.java) ?: Params()


    /**
     * Returns null when the bundle was not written by putResultToBundle.
     */
    fun getResultFromBundle(result: Bundle): ResultParams? =
        BundleCompat.getParcelable(result, dialogResultBundleKey, ResultParams::class.java)

    /**
     * The single writer for result bundles. Every result sent from this object goes through it, so
     * the listeners can rely on dialogResultBundleKey.
     */
    fun putResultToBundle(result: ResultParams): Bundle {
        val bundle = Bundle()
        bundle.putParcelable(dialogResultBundleKey, result)
        return bundle
    }


    //public objects
    @Parcelize
    data class Params(
        val returnKeyId: String = "",
        val state: State = State.CreatePasscode,
        val isCancelable: Boolean = true,
        val isLockApp: Boolean = false,
        val returnJsonBundle: String? = null
    ) : Parcelable

    /**
     * The methods here only ever open the dialog in ValidationPasscode or CreatePasscode state.
     * ConfirmPasscode and UpdatePasscode are never set by this object.
     */
    @Parcelize
    enum class State : Parcelable {
        ValidationPasscode,
        CreatePasscode,
        ConfirmPasscode,
        UpdatePasscode
    }

    /**
     * Returns the caller's returnJsonBundle together with the outcome, so the listener can pick up
     * what it was doing before the dialog.
     */
    @Parcelize
    data class ResultParams(
        val result: Result,
        val returnJsonBundle: String? = null
    ): Parcelable

    @Parcelize
    enum class Result: Parcelable {
        /**
         * Correct result
         */
        Correct,

        /**
         * Closed by user interaction.
         *
         * Not canceled state
         */
        Closed,

        /**
         * Fragment Manager detects that is in single instance
         *
         * its controller finish own work without any results:
         * - the primary controller will inform you about the success of the operation
         * - or the controller was forcibly closed, for example: after unlocking the application
         */
        ClosedAsDuplicate,

        /**
         * User interacted with the button to remove the passcode
         */
        ResetPassCode,

        /**
         * Passcode was created
         */
        Created
    }

}
