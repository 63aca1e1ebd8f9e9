/*
 * Shows a Cancel/Continue alert that asks for additional information. Continue opens the
 * connection's address in an external viewer; Cancel only closes the alert.
 */
package quamelio.terminal5.cabinet

import android.content.Intent
import fxopen.mobile.trader.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import quamelio.terminal.common.alert.dialogs.Alert
import quamelio.terminal5.helper.theActivityInstance
import quamelio.terminal5.helper.toCompleteUri
import quamelio.terminal5.helper.toCompleteUrl

internal suspend fun CabinetConnection.showAdditionalInfoAlert( message: String ) {
    // The alert has to be built and shown on the main thread
    withContext(Dispatchers.Main){
        // Without a current activity there is no fragment manager, so nothing is shown.
        val fm = theActivityInstance?.supportFragmentManager ?: return@withContext
        Alert()
            .setButtons( R.string.ui_cancel, R.string.ui_continue_title )
            .setTitle( R.string.ui_additional_information_required )
            .setMessage( message )
            .setOnAlertClickListener( object : Alert.OnAlertClickListener {
                override fun done() {
                    // The address is completed into a URL, then turned back into a Uri for the
                    // intent.
                    val url = address.toCompleteUrl().toString()
                    val i = Intent(Intent.ACTION_VIEW)
                    i.data = url.toCompleteUri()
                    // The activity is read again at click time because it may be gone by then.
                    theActivityInstance?.startActivity(i)
                }

                override fun cancel() {
                }
            })
            .show(fm)
    }
}
