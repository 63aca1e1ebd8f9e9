package quamelio.terminal5.app.navgraph

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

object ErrorRoute {
    fun showErrorDialog(fragment: Fragment, titleId: Int? = null, error: Any? = null) {
        var errorDialogParameters = AlertBottomDialogRoute.errorDialogParameters
        if (titleId != null) errorDialogParameters = errorDialogParameters.copy(title = titleId)
        // Null keeps the default message; any other unsupported type returns early, and no dialog is shown.
        val message = when (error) {
            null -> null
            is ExtendedError -> error.resolveMessage(fragment)
            is Int -> fragment.resources.getString(error)
            is String -> error
            else -> return
        }
        // The resource message is cleared so that only the resolved text is carried.
        if (message != null) errorDialogParameters = errorDialogParameters.copy(message = null, messageS = message)
        fragment.findNavController().navigate(AlertBottomDialogRoute.getNavigationRoute(errorDialogParameters))
    }
}
