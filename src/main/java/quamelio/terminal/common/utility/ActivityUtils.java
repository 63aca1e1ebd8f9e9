package quamelio.terminal.common.utility;

import android.content.Context;
import android.content.Intent;

import quamelio.terminal.app.agreement.Agreement;

import timber.log.Timber;

public class ActivityUtils {

    /**
     * Logs the calling context's class name, then starts the Agreement activity from that context.
     */
    public static void openAgreement(Context context) {

        Timber.i("showAgreement(): %s", context.getClass().getSimpleName());
        Intent intent = new Intent(context, Agreement.class);
        context.startActivity(intent);
    }
}
