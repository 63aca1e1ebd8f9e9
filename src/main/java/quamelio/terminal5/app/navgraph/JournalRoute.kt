/*
 * Builds the journal screen's navigation destination, plus two yes/no bottom dialogs and a help
 * screen it can open. Each dialog is opened by a show function that gives AlertBottomDialogRoute a
 * request key. A matching listener function registers a fragment result listener on the same key
 * and calls back only when the second (yes) button was pressed. The send-report dialog carries a
 * message id through the dialog as a JSON string, so its listener gets back the id the dialog was
 * opened with.
 */
package quamelio.terminal5.app.navgraph

import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.fragment
import com.google.gson.Gson
import fxopen.mobile.trader.R
import quamelio.terminal5.app.screens.journal.JournalFragment

object JournalRoute {
    /**
     * Each request key must match between its show function's returnKeyId and its listener, or
     * results never reach the callback.
     */
    private const val requestSendId = "dialog_send_report"
    private const val requestSendBundleKey = "dialog_send_report_data"
    private const val requestClearId = "dialog_clear_report"
    private const val routeName = "journal_screen"

    /**
     * The getter reads routeComposer on each call, so routeComposer being declared later does not
     * leave this null at initialisation.
     */
    val routeTemplate: String get() = routeComposer.routeTemplate
    private val routeComposer = RouteComposer(routeName)

    fun NavGraphBuilder.journalScreen(screenLabel: CharSequence) {
        fragment<JournalFragment>(routeComposer.routeTemplate) {
            label = screenLabel
            arguments(routeComposer.parameters)
        }
    }

    val navigationRoute: String get() = routeComposer.route

    /**
     * Gson serialises the id to its JSON text, for example 42 becomes "42", for the listener to
     * parse back.
     */
    fun Fragment.showSendReportDialog(idMessage: Int) {
        val parameters = AlertBottomDialogRoute.Parameters(
            returnKeyId = requestSendId,
            title = R.string.app_name,
            message = R.string.ui_send_report_to_support,
            buttonText1 = R.string.ui_no,
            buttonText2 = R.string.ui_yes,
            returnJsonBundle = Gson().toJson(idMessage)
        )
        findNavController().navigate(
            AlertBottomDialogRoute.getNavigationRoute(parameters)
        )
    }

    fun Fragment.listenerSendReportDialog(onSend: (Int?) -> Unit) {
        // The listener has to be registered before the dialog returns for the result to be
        // delivered to it.
        setFragmentResultListener(requestSendId) { _, bundle ->
            AlertBottomDialogRoute.getResultFromBundle(bundle)?.let { result ->
                val dialogData = AlertBottomDialogRoute.getResultDataFromBundle(bundle)
                // A missing data string gives a null id, so onSend can receive null.
                val messageId = dialogData?.let { Gson().fromJson(dialogData, Int::class.java) }
                // Only the yes button triggers the callback; Button1 and any other event are
                // ignored, and a bundle with no result does nothing.
                when (result) {
                    AlertBottomDialogRoute.DialogEvent.Button2Clicked -> {
                        onSend(messageId)
                    }
                    else -> {}
                }
            }
        }
    }

    fun Fragment.showClearDialog() {
        val parameters = AlertBottomDialogRoute.Parameters(
            returnKeyId = requestClearId,
            title = R.string.app_name,
            message = R.string.ui_remove_all_records,
            buttonText1 = R.string.ui_no,
            buttonText2 = R.string.ui_yes
        )
        findNavController().navigate(
            AlertBottomDialogRoute.getNavigationRoute(parameters)
        )
    }

    fun Fragment.listenerClearDialog(onClear: () -> Unit) {
        setFragmentResultListener(requestClearId) { _, bundle ->
            AlertBottomDialogRoute.getResultFromBundle(bundle)?.let { result ->
                when (result) {
                    AlertBottomDialogRoute.DialogEvent.Button2Clicked -> {
                        onClear()
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * The same controller used to navigate is returned to the caller.
     */
    fun Fragment.showHelpFragment(): NavController {
        val navController = findNavController()
        val parameters = HelpFragmentRoute.Parameters(
            textRes = R.string.ui_journal_help,
            screenLabel = R.string.app_help
        )
        navController.navigate(HelpFragmentRoute.getNavigationRoute(parameters))
        return navController
    }
}
