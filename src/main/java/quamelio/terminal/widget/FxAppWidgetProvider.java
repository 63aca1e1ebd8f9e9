/*
 * Base class for home-screen widget providers that turns incoming broadcasts into widget redraws,
 * settings changes and account reconnects. onReceive drops intents that isThatClass rejects, then
 * dispatches by action. Taps change the stored position and call refresh. refresh throttles
 * redraws through the static nextUpdateTime and a shared timer. refreshAction removes settings of
 * widget ids that no longer exist, then calls onUpdate, which asks the subclass's updateWidget for
 * each id. generatePendingIntent builds click broadcasts that come back into onReceive, and the
 * static send helpers let other code post the same actions.
 */
package quamelio.terminal.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import fxopen.mobile.trader.R;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import quamelio.terminal.common.provider.FxAppHelper;
import quamelio.terminal.connection.MultiConnectionManager;
import quamelio.terminal.connection.barrier.TicksBarrier;
import quamelio.terminal.data.type.AccountInfo;
import quamelio.terminal.journal.log.AppComponent;
import quamelio.terminal.journal.log.FxLog;
import quamelio.terminal.widget.balance.FxBalance;
import quamelio.terminal.widget.control_screen.WidgetControlScreen;
import quamelio.terminal.widget.manager.RefreshConnector;
import quamelio.terminal.widget.manager.RefreshManager;
import quamelio.terminal.widget.manager.RefreshObject;
import quamelio.terminal.widget.manager.WidgetSettingsManager;
import quamelio.terminal.widget.manager.settings.WidgetSettings;
import quamelio.terminal.widget.quote.FxQuote3x1;
import quamelio.terminal.widget.quote.FxQuotesList;
import quamelio.terminal5.helper.CommonKt;

@SuppressWarnings({"unchecked"})
public abstract class FxAppWidgetProvider<T extends WidgetSettings> extends AppWidgetProvider {

	// Action strings carried by the widget's own pending intents and by the static send helpers;
	// onReceive matches them by value.
	public final static String ACTION_CHANGE = "quamelio.terminal.widget.ACTION_CHANGE";
	public final static String ACTION_REFRESH = "quamelio.terminal.widget.ACTION_REFRESH";
	public final static String ACTION_SETTINGS = "quamelio.terminal.widget.ACTION_SETTINGS";
	public final static String ACTION_TAP_LEFT = "quamelio.terminal.widget.ACTION_TAP_LEFT";
	public final static String ACTION_TAP_RIGHT = "quamelio.terminal.widget.ACTION_TAP_RIGHT";
	public final static String ACTION_UPDATE = "quamelio.terminal.widget.ACTION_UPDATE";

	// nextUpdateTime is static, so throttling is shared by every provider subclass in the process,
	// not kept per widget kind.
	public final static long STEP_UPDATE = TicksBarrier.stepDelay;
	public static long nextUpdateTime = 0;

	// Guards timer, so that at most one deferred refresh is pending at a time across all
	// providers.
	private final static Object timerMutex = new Object();
	public static Timer timer = null;

	public abstract String getName();

	protected abstract Class<?> getClassResult();

	protected abstract int getType();

	// Lets onReceive ignore broadcasts meant for another provider class.
	protected abstract boolean isThatClass(Intent intent);

	// For each id, builds the RemoteViews through the subclass and pushes them, then marks every
	// collection view id from getLists as changed so list adapters reload; with the default empty
	// getLists, no collection is notified.
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		for (int id : appWidgetIds) {
			RemoteViews remoteViews = updateWidget(context, id);
			appWidgetManager.updateAppWidget(id, remoteViews);
			int[] lists = getLists();
			for (int i : lists)
				appWidgetManager.notifyAppWidgetViewDataChanged(id, i);
		}
		super.onUpdate(context, appWidgetManager, appWidgetIds);
	}

	public void onReceive(Context context, Intent intent) {
		// The superclass call already dispatches the system widget actions to onUpdate, onDeleted,
		// onEnabled and onDisabled; the switch below then handles the action a second time.
		super.onReceive(context, intent);
		if (!isThatClass(intent)) {
			return;
		}
		if (intent.getAction() != null) {
			// -1 means the intent carries no widget id; the tap and settings branches check for
			// it, but ACTION_CHANGE and ACTION_REFRESH pass it on as is.
			int widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
			switch (intent.getAction()) {
				case ACTION_TAP_LEFT:
					if (widgetId != -1) {
						WidgetSettingsManager.getManager().decPosition(widgetId);
						refresh();
					}
					break;
				case ACTION_TAP_RIGHT:
					if (widgetId != -1) {
						WidgetSettingsManager.getManager().incPosition(widgetId);
						refresh();
					}
					break;
				case AppWidgetManager.ACTION_APPWIDGET_ENABLED:
				case AppWidgetManager.ACTION_APPWIDGET_UPDATE:
					onEnabled(context);
					break;
				case ACTION_SETTINGS:
					// Without a widget id there is no settings screen to open, so the widget is
					// only redrawn.
					if (widgetId != -1)
						WidgetControlScreen.initSettingsScreen(context, widgetId, getType());
					else
						refresh();
					break;
				case ACTION_CHANGE:
					WidgetControlScreen.initSettingsScreen(context, widgetId, getType());
					FxLog.INSTANCE.info(new String[]{getName(), String.valueOf(widgetId)}, 49, AppComponent.WIDGET, false, null);
					break;
				case ACTION_REFRESH: {
					T settings = getSettings(widgetId);
					int connectedStatus = MultiConnectionManager.INSTANCE.getConnectedStatus(settings);
					switch (connectedStatus) {
						// Status 4 or 8 queues a refresh object and connects or reuses the
						// connection. Status 2 drops the connection, then shares the status 1
						// path, which reconnects only if the account has a non-empty stored
						// password. Any other status does nothing.
						case 4:
						case 8:
							RefreshManager.add(new RefreshObject(getType(), settings, connectedStatus));
							MultiConnectionManager.INSTANCE.getConnection(settings).connectOrGet();
							break;
						case 2:
							MultiConnectionManager.INSTANCE.removeConnection(settings, true);
							// falls through to reconnect with the stored password
						case 1:
							AccountInfo accountInfo = settings.getAccountInfo();
							if (accountInfo != null && accountInfo.pass != null && !accountInfo.pass.isEmpty()) {
								RefreshObject object = new RefreshObject(getType(), settings, connectedStatus);
								new RefreshConnector(object);
							}
					}

					break;
				}
				case AppWidgetManager.ACTION_APPWIDGET_DELETED:
					FxLog.INSTANCE.info(new String[]{getName(), String.valueOf(widgetId)}, 50, AppComponent.WIDGET, false, null);
					break;
				case AppWidgetManager.ACTION_APPWIDGET_DISABLED:
					onDisabled(context);
					break;
				// Logs and then falls into default, so an options change also triggers a refresh.
				case AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED:
					FxLog.INSTANCE.info(new String[]{getName(), String.valueOf(widgetId)}, 51, AppComponent.WIDGET, false, null);
				default:
					refresh();
					break;
			}
		}
	}

	// If the last deadline has passed, any pending timer is cancelled and the redraw runs now;
	// otherwise a timer is created only if none exists. Every call pushes the deadline to now +
	// STEP_UPDATE. Example with STEP_UPDATE 1000: a call at t=0 redraws at once; a call at t=300
	// schedules a run at 1300; a call at t=600 finds the timer and adds nothing, so the run still
	// happens at 1300.
	public void refresh() {
		boolean sendRequest = false;
		long currentTime = System.currentTimeMillis();
		if (nextUpdateTime <= currentTime) {
			sendRequest = true;
		}
		nextUpdateTime = currentTime + STEP_UPDATE;
		synchronized (timerMutex) {
			if (sendRequest) {
				if (timer != null) {
					timer.cancel();
					timer.purge();
					timer = null;
				}
				refreshAction();
			} else if (timer == null) {
				// The task keeps its own reference so it can cancel this Timer's thread after the
				// field has been cleared or replaced.
				final Timer fired = new Timer("timer:" + getClass().getSimpleName());
				timer = fired;
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						// The field is cleared under the lock before redrawing, so a refresh
						// arriving during the redraw can schedule a new timer.
						synchronized (timerMutex) {
							timer = null;
						}
						fired.cancel();
						refreshAction();
					}
				}, Math.abs(nextUpdateTime - currentTime));
			}
		}
	}

	// Takes no context and uses the application context instead, which lets the timer task call
	// it.
	public void refreshAction() {
		Context context = FxAppHelper.getContext();
		ComponentName name = new ComponentName(context, getClassResult());
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		int[] appWidgetIds = appWidgetManager.getAppWidgetIds(name);

		//clear unused settings
		ArrayList<Integer> ids = WidgetSettingsManager.getManager().getIds(getType());
		for (int appWidgetId : appWidgetIds) {
			// Integer.valueOf makes this call remove(Object) and not remove(int index).
			ids.remove(Integer.valueOf(appWidgetId));
		}
		for (int id : ids) {
			WidgetSettingsManager.getManager().removeSettings(id);
		}
		onUpdate(context, appWidgetManager, appWidgetIds);
	}

	protected abstract int getLayout(int widgetId);

	protected abstract T getSettings(int widgetId);

	// Subclasses with collection views return their view ids so that onUpdate notifies them.
	public int[] getLists() {
		return new int[0];
	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		for (int id : appWidgetIds)
			WidgetSettingsManager.getManager().removeSettings(id);
		super.onDeleted(context, appWidgetIds);
	}

	// Shows the empty-state container with the given string resource, hides the main and account
	// containers, and makes a tap on the note send ACTION_SETTINGS.
	public void setWidgetNote(RemoteViews remoteViews, Context context, int widgetId, int string) {
		remoteViews.setTextViewText(R.id.empty_view, CommonKt.theString(string));
		remoteViews.setTextViewText(R.id.manage_widget, CommonKt.theString(R.string.ui_management));
		remoteViews.setViewVisibility(R.id.empty_container, View.VISIBLE);
		remoteViews.setViewVisibility(R.id.main_container, View.GONE);
		remoteViews.setViewVisibility(R.id.account_container, View.GONE);
		remoteViews.setOnClickPendingIntent(R.id.empty_container, generatePendingIntent(context, widgetId, ACTION_SETTINGS));
	}

	protected abstract void update(int widgetId);

	public abstract RemoteViews updateWidget(Context context, int widgetId);

	public void setClicks(Context context, int appWidgetId, RemoteViews remoteViews) {
		remoteViews.setOnClickPendingIntent(R.id.tap_left, generatePendingIntent(context, appWidgetId, ACTION_TAP_LEFT));
		remoteViews.setOnClickPendingIntent(R.id.tap_left2, generatePendingIntent(context, appWidgetId, ACTION_TAP_LEFT));
		remoteViews.setOnClickPendingIntent(R.id.tap_right, generatePendingIntent(context, appWidgetId, ACTION_TAP_RIGHT));
		remoteViews.setOnClickPendingIntent(R.id.tap_right2, generatePendingIntent(context, appWidgetId, ACTION_TAP_RIGHT));
		remoteViews.setOnClickPendingIntent(R.id.manage_widget, generatePendingIntent(context, appWidgetId, ACTION_CHANGE));
		remoteViews.setOnClickPendingIntent(R.id.status_refresh, generatePendingIntent(context, appWidgetId, ACTION_REFRESH));
		// The template has no action, so fill-in intents from list items decide what is broadcast.
		remoteViews.setPendingIntentTemplate(R.id.listAccount, generatePendingIntent(context, appWidgetId, null));
		//Language
		remoteViews.setTextViewText(R.id.manage_widget, CommonKt.theString(R.string.ui_management));
	}

	// Extras are not part of PendingIntent identity, so without a fresh request code from getID,
	// intents for different widgets would overwrite each other under FLAG_UPDATE_CURRENT.
	// FLAG_MUTABLE lets list fill-in intents modify this one.
	public PendingIntent generatePendingIntent(Context context, int appWidgetId, String action) {
		Intent intent = new Intent(context, getClassResult());
		if (action != null)
			intent.setAction(action);
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		return PendingIntent.getBroadcast(context, getID(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
	}

	private static int lastID = 0;

	// Folds the millisecond clock into int range and forces it above lastID under a class lock, so
	// two calls in the same millisecond still differ. Example: if lastID is 500 and the folded
	// clock is also 500, the result is 501.
	private int getID() {
		long llId = System.currentTimeMillis();
		if (llId > Integer.MAX_VALUE)
			llId = llId % Integer.MAX_VALUE;
		synchronized (FxAppWidgetProvider.class) {
			if (llId <= lastID)
				llId = (lastID + 1L) % Integer.MAX_VALUE;
			lastID = (int) llId;
		}
		return (int) llId;
	}

	public static void sendMessage(String action, Class<?> widgetClass) {
		Intent intent = new Intent(FxAppHelper.getContext(), widgetClass);
		intent.setAction(action);
		// Lets the broadcast reach the receiver even while the app is in the stopped state.
		intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		FxAppHelper.getContext().sendBroadcast(intent);
	}

	// Unlike the other helpers, this does not add FLAG_INCLUDE_STOPPED_PACKAGES and accepts a null
	// action, which onReceive then ignores.
	public static void sendMessageToWidget(String action, Class<?> widgetClass, int widgetId) {
		Intent intent = new Intent(FxAppHelper.getContext(), widgetClass);
		if (action != null)
			intent.setAction(action);
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
		FxAppHelper.getContext().sendBroadcast(intent);
	}

	public static void sendMessage(String action, Class<?> widgetClass, int widgetId) {
		Intent intent = new Intent(FxAppHelper.getContext(), widgetClass);
		intent.setAction(action);
		intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
		FxAppHelper.getContext().sendBroadcast(intent);
	}

	public static void sendMessageToAll(String action) {
		// Posts to the three concrete providers only when some widget is enabled;
		// sendMessageToTickable skips the balance widget.
		if (MultiConnectionManager.anyWidgetEnabled()) {
			sendMessage(action, FxQuote3x1.class);
			sendMessage(action, FxQuotesList.class);
			sendMessage(action, FxBalance.class);
		}
	}

	public static void sendMessageToTickable(String action) {
		if (MultiConnectionManager.anyTickableWidgetEnabled()) {
			sendMessage(action, FxQuote3x1.class);
			sendMessage(action, FxQuotesList.class);
		}
	}

}
