/*
 * Decides when to prompt for a rating and acts on the answer. showRate is the automatic entry
 * point. It does nothing unless the marketing flag is on and the user has not already answered.
 * Its first call only records the time, and later calls show the dialog once two days have passed
 * since the stored time. The listener from getListener updates that stored time on later and sets
 * never-show on no or yes; on yes it opens the store listing for a top rating or composes a
 * feedback mail to the support contact. startRateDialog can also be called directly to show the
 * dialog on demand.
 */
package quamelio.terminal.app.rate;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;

import fxopen.mobile.trader.R;

import java.util.Date;
import java.util.List;

import quamelio.terminal.app.TTerminal;
import quamelio.terminal.app.about.AppInfoBrokerGetter;
import quamelio.terminal.common.kotlin.DateTimeManager;
import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager;
import quamelio.terminal.common.provider.FxAppHelper;
import quamelio.terminal.connection.ConnectionObject;
import quamelio.terminal5.helper.CommonKt;

public class RateUsManager {

    public static final String PREF_RATE_NEVER_SHOW = "pref_rate_never_show";
    public static final String PREF_RATE_VALUE = "pref_rate_value";

    public static final int RATE_VERSION = 0;

    public static final String PREF_RATE_LAST_SHOW_DATE = "pref_rate_last_show_date";

    /**
     * Two days in milliseconds: 1000 * 60 * 60 * 24 * 2 = 172,800,000.
     */
    private static final long LATER_VALUE = 1000L * 60 * 60 * 24 * 2; // 2 days

    /**
     * Compared with the 0-based star index, so only the fifth star (index 4) sends the user to the
     * store.
     */
    private static final int RATE_FOR_MARKET = 4;

    public static void showRate(ConnectionObject cd) {
        if (!FxAppHelper.getResources().getBoolean(R.bool.marketing_interaction)) {
            return;
        }

        boolean isNeverShow = GlobalPreferenceManager.INSTANCE.isRateNeverShow().getValue();
        if (isNeverShow) {
            return;
        }
        long now = System.currentTimeMillis();
        long lastShow = GlobalPreferenceManager.INSTANCE.getRateLastShowDate().getValue();
        // A zero timestamp means no time was ever stored. The clock starts now, so the first
        // prompt waits at least two days.
        if (lastShow == 0L) {
            GlobalPreferenceManager.INSTANCE.getRateLastShowDate().setValue(System.currentTimeMillis());
            return;
        }
        // The now > lastShow test also holds the prompt back when the stored time lies in the
        // future, for example after the device clock was set back. If the time was stored at t,
        // the prompt becomes possible once now exceeds t + 172,800,000. Showing the dialog does
        // not update the stored time; only a later answer does.
        if (now > lastShow && now > lastShow + LATER_VALUE) {
            try {
                // Shows the dialog on the terminal activity instance. Any exception while showing
                // is swallowed, so the caller is not affected.
                startRateDialog(cd, TTerminal.getInstance(), true);
            } catch (Exception e) {
                // ошибки показа диалога игнорируются
            }
        }
    }

    /**
     * A null activity makes this a no-op; isFull false gives the short form without a never
     * button.
     */
    public static void startRateDialog(final ConnectionObject cd, final AppCompatActivity activity, boolean isFull) {
        if (activity == null)
            return;

        RateDialog dlg = new RateDialog();
        dlg.setListener(getListener(activity, cd), isFull).show(activity.getSupportFragmentManager(), RateDialog.TAG);
    }

    private static String getAccName(ConnectionObject cd) {
        // Used in the feedback mail subject. Falls back to "Unknown" when there is no connection
        // or no login.
        return cd != null && cd.getAccountLogin() != null ? cd.getAccountLogin() : "Unknown";
    }

    private static void openMarket(Activity activity) {
        Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=fxopen.mobile.trader"));

        String linkStorePackage = "com.android.vending";

        // Searches the activities that can handle the market intent for one from the Play Store
        // package, and starts that one directly in a new, reset task.
        List<ResolveInfo> list = FxAppHelper.getApp().getPackageManager().queryIntentActivities(appIntent, 0);
        for (ResolveInfo resInfo : list) {
            ActivityInfo info = resInfo.activityInfo;

            if (!info.applicationInfo.packageName.equals(linkStorePackage))
                continue;

            ComponentName componentName = new ComponentName(info.applicationInfo.packageName, info.name);
            appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            appIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            appIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            appIntent.setComponent(componentName);

            activity.startActivity(appIntent);
            return;
        }
        // Reached when no Play Store activity is found; opens the store page in the browser
        // instead.
        String link = "https://play.google.com/store/apps/details?id=fxopen.mobile.trader";
        CommonKt.openURL(link, activity);
    }

    public static RateFragment.RateResultListener getListener(final Activity activity, final ConnectionObject cd) {
        return new RateFragment.RateResultListener() {
            @Override
            public void later() {
                GlobalPreferenceManager.INSTANCE.getRateLastShowDate().setValue(System.currentTimeMillis());
            }

            @Override
            public void no() {
                // Sets never-show only; the last show date is left as it was.
                GlobalPreferenceManager.INSTANCE.isRateNeverShow().setValue(true);
            }

            @Override
            public void yes(int rate) {
                // Any yes answer, high or low, stops future automatic prompts, and the rating
                // itself is stored as well.
                GlobalPreferenceManager.INSTANCE.isRateNeverShow().setValue(true);
                GlobalPreferenceManager.INSTANCE.getRate().setValue(rate);

                if (rate >= RATE_FOR_MARKET) {
                    openMarket(activity);
                } else {
                    Intent emailIntent = new Intent(Intent.ACTION_SEND);
                    emailIntent.setType("text/plain");
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{
                        AppInfoBrokerGetter.INSTANCE.getValidSupportContact(cd != null ? cd.cd.getTtsInfo() : null)});
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, CommonKt.theString(R.string.ui_rate_subject,
                        CommonKt.theString(R.string.app_name), FxAppHelper.getAppVersion(), "Android", getAccName(cd),
                        DateTimeManager.INSTANCE.makeDateTimeString(new Date(), false, false, false)));
                    // Converts the index to a 1-based star count for the text, so index 1 becomes
                    // "2".
                    emailIntent.putExtra(Intent.EXTRA_TEXT, CommonKt.theString(R.string.ui_rate_text, String.valueOf(rate + 1)));
                    // A chooser lets the user pick which mail app sends the message.
                    activity.startActivity(Intent.createChooser(emailIntent, CommonKt.theString(R.string.ui_send_mail_label)));
                }
            }
        };
    }

}
