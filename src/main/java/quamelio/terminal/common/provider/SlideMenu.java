/*
 * Holds the side navigation menu: a fixed list of entries, which entry is active, and a per-entry
 * "new" flag. A lazily created single instance tracks the active position, which is found by
 * mapping the current screen's FragmentType to an index into the shared items array. The active
 * position is stored in a preference and reported to analytics. The item array and its flags are
 * static, so they outlive any one instance until recylce resets them.
 */
package quamelio.terminal.common.provider;

import android.content.Context;

import fxopen.mobile.trader.R;

import java.util.Locale;

import quamelio.terminal.app.SlideMenuAdapter;
import quamelio.terminal.app.TTerminal;
import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager;
import quamelio.terminal.common.provider.type.FragmentType;
import quamelio.terminal5.helper.AnalyticsKt;
import quamelio.terminal5.helper.CommonKt;


public class SlideMenu {
	/**
	 * Array order is the menu order, and the positions returned by getMenuItemPosition index into
	 * it, so reordering entries means updating that switch too.
	 */
	private static final SlideMenuItem[] items = {
			new SlideMenuItem(R.string.app_market_watch_title, R.drawable.ic_menu_market_watch, FragmentType.FRAG_MARKET_WATCH),
			new SlideMenuItem(R.string.app_charts_title, R.drawable.ic_menu_charts, FragmentType.FRAG_CHARTS_LIST),
			new SlideMenuItem(R.string.app_account_info, R.drawable.ic_menu_balance, FragmentType.FRAG_BALANCE_CONTAINER),
			new SlideMenuItem(R.string.app_portfolio_title, R.drawable.ic_menu_portfolio, FragmentType.FRAG_PORTFOLIO),
			new SlideMenuItem(R.string.app_trade_history, R.drawable.ic_menu_trade_history, FragmentType.FRAG_TRADE_HISTORY),
			new SlideMenuItem(R.string.app_news_and_analytics_title, R.drawable.ic_menu_news, FragmentType.FRAG_NEWS_GROUPS),
			new SlideMenuItem(R.string.app_alerts_title, R.drawable.ic_action_timer, FragmentType.FRAG_ALERTS),
			new SlideMenuItem(R.string.app_preferences_title, R.drawable.ic_menu_settings, FragmentType.FRAG_APP_SETTINGS),
			new SlideMenuItem(R.string.app_journal, R.drawable.ic_drawer_logs, FragmentType.FRAG_JOURNAL),
			new SlideMenuItem(R.string.app_about_title, R.drawable.ic_menu_about, FragmentType.FRAG_ABOUT),
			new SlideMenuItem(R.string.app_logout_title, R.drawable.ic_menu_logout, FragmentType.ACTION_LOGOUT)};

	private static final int DEFAULT_MENU_ITEM_ID = 0;

	private static SlideMenu instance = null;
	/**
	 * Position in items, or -1 when the current screen has no menu entry.
	 */
	private int activatedMenuItem = DEFAULT_MENU_ITEM_ID;

	public static SlideMenu getMenu(){
		if(instance == null)
			instance = new SlideMenu();
		return instance;
	}

	/**
	 * Maps a screen and its sub-screens to the menu entry that owns it. For example,
	 * FRAG_EDIT_POSITION returns 3, the portfolio entry. Logout at index 10 has no case, so no
	 * screen ever activates it.
	 */
	public static int getMenuItemPosition(FragmentType type){
		switch (type){
			case FRAG_MARKET_WATCH: return 0;
			case FRAG_CHARTS_LIST: return 1;

			case FRAG_BALANCE_CHART:
			case FRAG_BALANCE_CHART_LINE:
			case FRAG_BALANCE_CONTAINER:
			case FRAG_BALANCE: return 2;

			case FRAG_EDIT_ORDER:
			case FRAG_EDIT_POSITION:
			case FRAG_EDIT_POSITION_NET:
			case FRAG_PORTFOLIO_ASSET_ORDERS:
			case FRAG_PORTFOLIO_ASSETS:
			case FRAG_PORTFOLIO_ORDERS_LIST:
			case FRAG_PORTFOLIO_POSITIONS_LIST:
			case FRAG_PORTFOLIO_POSITIONS_LIST_NET:
			case FRAG_PORTFOLIO_ORDERS_BRIEF:
			case FRAG_PORTFOLIO_POSITIONS_BRIEF:
			case FRAG_PORTFOLIO: return 3;

			case FRAG_TRADE_HISTORY: return 4;

			case FRAG_NEWS_FAVORITE:
			case FRAG_NEWS_LIST:
			case FRAG_NEWS_GROUPS:
			case FRAG_NEWS_ARTICLE:
			case FRAG_NEWS_CALENDAR:
			case FRAG_NEWS_FINANCIAL_DATA: return 5;

			case FRAG_ALERTS: return 6;

			case FRAG_CHART_SETTINGS:
			case FRAG_MISC_SETTINGS:
			case FRAG_NEWS_SETTINGS:
			case FRAG_TRADE_SETTINGS:
			case FRAG_APP_SETTINGS:
			case FRAG_LEVEL_TWO_SETTINGS:
			case FRAG_SECURITY_SETTINGS:
				return 7;
			case FRAG_LOGS:
			case FRAG_JOURNAL:
				return 8;

			case FRAG_ABOUT_RIGHT:
			case FRAG_ABOUT:
			case FRAG_ABOUT_APP:
			case FRAG_ABOUT_BROKER:
				return 9;

			// Types with no entry, such as FRAG_ACCOUNTS, give -1.
			default:
				return -1;
		}
	}

	/**
	 * Because items is static, dropping the instance alone would keep old "new" flags, so they are
	 * cleared here as well.
	 */
	public static void recylce(){
		instance = null;
		for (SlideMenuItem item : items) {
			item.isNew = false;
		}
	}

	public void clearNew(int position){
		items[position].isNew = false;
	}

	public SlideMenuAdapter getAdapter(Context c){
		return new SlideMenuAdapter(c, items);
	}

	public String getSelectedMenuTitle(){
		// Avoids indexing items with -1 when the current screen has no menu entry.
		if(activatedMenuItem == -1){
			return "";
		}
		return CommonKt.theString(items[activatedMenuItem].titleId);
	}

	public FragmentType getMenuItemFragmentType(int position){
		// Returns null for any position outside the array instead of throwing.
		return position >= 0 && position < items.length ? items[position].type : null;
	}

	public void updateActivatedMenu(){
		// The tablet layout takes its active type from the left pane, while the phone layout uses
		// the single active screen.
		final TTerminal terminal = FxAppHelper.isTablet() ? TTerminal.Companion.getInstanceTablet() : TTerminal.getInstance();
		if(terminal == null)
            return;

		FragmentType type;
		if( FxAppHelper.isTablet() ){
			type = TTerminal.Companion.getInstanceTablet().activatedTypeLeft;
		}else{
			type = TTerminal.getInstance().getActivatedType();
		}
		// Can be -1, which getSelectedMenuTitle turns into an empty title.
		activatedMenuItem = getMenuItemPosition(type);
		// Accounts has no menu position, so it is flagged to the terminal separately.
		TTerminal.getInstance().updateAccountsSelection(type == FragmentType.FRAG_ACCOUNTS);
		TTerminal.getInstance().updateCheckedMenu();
	}

	public int getActivatedMenuItemId() {
		return activatedMenuItem;
	}

	public void setActivatedMenuItemId(int activatedItemId) {
		activatedMenuItem = activatedItemId;
		// Persists the index as the last open screen, so stored values follow the order of items.
		GlobalPreferenceManager.INSTANCE.getLastOpenScreen().setValue(activatedItemId);
		// Logs the English title, so the analytics value does not depend on the user's language.
		AnalyticsKt.logAnalyticsSelect("all_global_menu_item", FxAppHelper.getLocaleStringLocale(items[activatedItemId].titleId, Locale.ENGLISH));
	}

	public void resetActivatedMenuItem(){
		activatedMenuItem = DEFAULT_MENU_ITEM_ID;
	}

	public void selectInMenu(FragmentType type){
		// The type must map to a position, since -1 is not a valid index into items.
		items[getMenuItemPosition(type)].isNew = true;
	}

	public static class SlideMenuItem{
		/**
		 * Package-private so SlideMenu can set and clear the flag directly; the adapter reads it
		 * through isNew().
		 */
		boolean isNew = false;
		int iconId;
		int titleId;
		FragmentType type;

		SlideMenuItem(int titleId, int iconId, FragmentType type){
			this.iconId = iconId;
			this.titleId = titleId;
			this.type = type;
		}

		public boolean isNew() {
			return isNew;
		}

		public int getIconId() {
			return iconId;
		}

		public int getTitleId() {
			return titleId;
		}
	}
}
