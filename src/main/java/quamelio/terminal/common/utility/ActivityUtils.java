/*
 * Opens four screens (agreement, pinable agreement, about and journal) from any Context, logging
 * the caller's class name before each start. Every method builds an explicit Intent for the target
 * class and hands it to Context.startActivity, so callers need no knowledge of the screen classes.
 */
package quamelio.terminal.common.utility;

import android.content.Context;
import android.content.Intent;

import quamelio.terminal.app.about.AppAbout;
import quamelio.terminal.app.agreement.Agreement;
import quamelio.terminal.app.agreement.AgreementPinable;
import quamelio.terminal.journal.activity.AJournalLogs;

import timber.log.Timber;

public class ActivityUtils {

    /**
     * Always starts the plain Agreement screen, so it behaves the same as openAgreement(context,
     * false).
     */
    public static void openAgreement(Context context) {

        // The log names the calling Context's class, which makes it possible to trace which screen
        // asked for the agreement.
        Timber.i("showAgreement(): %s", context.getClass().getSimpleName());
        Intent intent = new Intent(context, Agreement.class);
        context.startActivity(intent);
    }

    /**
     * Callers that are PinableActivity screens pass true and get AgreementPinable; otherwise the
     * same as openAgreement(Context).
     */
    public static void openAgreement(Context context, boolean fromPinable) {

        Timber.i("showAgreement(): %s", context.getClass().getSimpleName());
        // The flag alone picks the target class; the Intent carries no extras in either case.
        context.startActivity(new Intent(context, fromPinable ? AgreementPinable.class : Agreement.class));
    }

    public static void openAboutApplication(Context context) {

        Timber.i("openAboutApplication(): %s", context.getClass().getSimpleName());
        context.startActivity(new Intent(context, AppAbout.class));
    }

    /**
     * AJournalLogs shows the journal unless it restores the app log from saved state.
     */
    public static void openJournal(Context context) {

        Timber.i("openJournal(): %s", context.getClass().getSimpleName());
        context.startActivity(new Intent(context, AJournalLogs.class));
    }
}
