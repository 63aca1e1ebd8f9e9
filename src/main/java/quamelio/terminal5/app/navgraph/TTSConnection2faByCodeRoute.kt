/*
 * Declares a dialog destination that asks for a two-factor code, reachable through a navigation
 * graph or shown directly on a FragmentManager. Both paths store one Parameters object in the
 * dialog's arguments under the same key, which getParams reads back. The result travels as a
 * DialogEventParams bundle built by putResultToBundle and decoded by getResultFromBundle. For the
 * direct path, the listener should be registered with the same returnKeyId given to the show call.
 */
package quamelio.terminal5.app.navgraph

import android.os.Bundle
import android.os.Parcelable
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.DialogFragmentNavigator
import androidx.navigation.fragment.DialogFragmentNavigatorDestinationBuilder
import kotlinx.parcelize.Parcelize
import quamelio.terminal5.app.dialogs.tts2fa.TfaByCodeDialogFragment

object TTSConnection2faByCodeRoute {

    const val routeName = "tts_connection_2fa_by_code_dialog"

    private const val dialogParamsKey = "dialog_params"
    private const val dialogResults = "dialog_results"

    private val dialogParameters = RouteComposer.Parameter(
        dialogParamsKey, ParcelableNavType(Parameters::class.java, Parameters.NONE), Parameters.NONE
    )

    private val routeComposer = RouteComposer(routeName, listOf(dialogParameters))

    fun NavGraphBuilder.ttsConnection2faByCodeDialog() {
        val builder = DialogFragmentNavigatorDestinationBuilder(
            provider.getNavigator(DialogFragmentNavigator::class.java),
            routeComposer.routeTemplate,
            TfaByCodeDialogFragment::class
        )
        builder.arguments(routeComposer.parameters)
        destination(builder)
    }

    fun getNavigationRoute(parameters: Parameters = Parameters.NONE): String {
        // Hands the caller's parameters to the composer as the descriptor's default value, so
        // getRoute receives them without the shared descriptor changing.
        return routeComposer.getRoute(dialogParameters.copy(defaultValue = parameters))
    }

    fun getParams(arguments: Bundle): Parameters {
        // A missing entry, or one of another type, yields NONE rather than null.
        return BundleCompat.getParcelable(arguments, dialogParameters.key, Parameters::class.java) ?: Parameters.NONE
    }

    fun putResultToBundle(result: DialogEventParams): Bundle {
        return bundleOf(dialogResults to result)
    }

    fun getResultFromBundle(result: Bundle): DialogEventParams? {
        return BundleCompat.getParcelable(result, dialogResults, DialogEventParams::class.java)
    }

    fun showTtsLogInRequest2faDialogWithoutNavGraph(
        returnKeyId: String,
        fm: FragmentManager,
        accountLogin: String,
        ttsAddress: String
    ) {
        TfaByCodeDialogFragment().apply {
            // Uses the route parameter's key, so getParams reads these arguments the same way as
            // navigation arguments.
            arguments = bundleOf(dialogParamsKey to Parameters(returnKeyId, accountLogin, ttsAddress))
        }.show(fm, routeName)
    }

    fun listenerTtsLogInRequest2faDialogResultWithoutNavGraph(
        returnKeyId: String,
        fm: FragmentManager,
        lifecycleOwner: LifecycleOwner,
        resultBlock: (isError: Boolean, accountLogin: String, ttsAddress: String) -> Unit
    ) {
        // FragmentManager keeps one listener per key, so registering again with this returnKeyId
        // replaces the earlier one, and delivery follows lifecycleOwner.
        fm.setFragmentResultListener(returnKeyId, lifecycleOwner) { _, bundle ->
            getResultFromBundle(bundle)?.apply {
                // Failed and Canceled both report as errors.
                val isError = event != DialogEvent.Success
                resultBlock(isError, accountLogin, ttsAddress)
            }
        }
    }


    @Parcelize
    enum class DialogEvent: Parcelable {
        Success,
        Failed,
        Canceled
    }

    @Parcelize
    data class Parameters(
        val returnKeyId: String,
        val accountLogin: String,
        val ttsAddress: String
    ) : Parcelable {
        companion object {
            /**
             * Fallback used when no parameters are supplied or found.
             */
            val NONE = Parameters("", "", "")
        }
    }

    @Parcelize
    data class DialogEventParams(
        val event: DialogEvent,
        val accountLogin: String,
        val ttsAddress : String
    ) : Parcelable


}
