/*
 * Holds app-wide display settings as static fields: price colors, HTML price templates, screen
 * metrics and a news-link switch. init fills them from resources and must run before they are
 * read. Until then the colors are 0, the templates are null and both densities are 1.0. Each
 * template is made by a String.format pass that puts color ints into %d and turns %%s into %s,
 * leaving three slots for the caller to fill.
 */
package quamelio.terminal.common.provider;

import fxopen.mobile.trader.R;

import java.util.Locale;

import quamelio.terminal5.helper.CommonKt;

public class TTPref {

	/**
	 * Compile-time false, so isStoreTicksEnabled always returns false.
	 */
	public static final boolean STORE_TICKS = false;
	public static final String PREFS_STORAGE = "ttprefs.str";

	public static final String ACCOUNT_NAME_TEMPLATE_SRV = "TT %s %s";
	public static final String ACCOUNT_NAME_TEMPLATE = "TT %s";

	public static int COLOR_DROP;
	public static int COLOR_RAISE;

	public static int COLOR_MW;
	public static int COLOR_MW_DROP;
	public static int COLOR_MW_RAISE;

	public static int COLOR_LS;
	public static int COLOR_LS_DROP;
	public static int COLOR_LS_RAISE;

	public static int COLOR_DEPTH;
	public static int COLOR_HEATMAP_DROP;
	public static int COLOR_HEATMAP_RAISE;

	public static int COLOR_RED;
	public static int COLOR_GREEN;

	/**
	 * After init, the three %s slots hold leading text, a big bold middle part and a small
	 * trailing part in the given color.
	 */
	private static final String PRICE_FORMAT_NORMAL = "%%s<big><b>%%s</b></big><font color=\"%d\"><small>%%s</small></font>";
	private static final String PRICE_FORMAT_MARKET_DEPTH = "%%s<big><b>%%s</b></big><font color=\"%d\"><small>%%s</small></font>";
	/**
	 * The first %d colors the big bold part and the second colors the small trailing part.
	 */
	private static final String PRICE_FORMAT_RAISE_OR_DROP = "%%s<font color=\"%d\"><big><b>%%s</b></big></font><font color=\"%d\"><small>%%s</small></font>";
	/**
	 * This one has no %d; init passes it through String.format only to turn its %%s into
	 * %s.
	 */
	private static final String PRICE_FORMAT_MARKET_BUTTON = "<sup><sup>%%s</sup></sup><big><big><big><big><b>%%s</b></big></big></big></big>%%s";

	public static String PRICE_FORMAT_MW;
	public static String PRICE_FORMAT_MW_RAISE;
	public static String PRICE_FORMAT_MW_DROP;
	public static String PRICE_FORMAT_MW_HEATMAP_RAISE;
	public static String PRICE_FORMAT_MW_HEATMAP_DROP;

	public static String PRICE_FORMAT_DEPTH;

	public static String PRICE_FORMAT_LS;
	public static String PRICE_FORMAT_LS_RAISE;
	public static String PRICE_FORMAT_LS_DROP;

	public static String PRICE_FORMAT_BUTTON;

	public static float DISPLAY_DENSITY = 1.0f;
	public static float DISPLAY_DENSITY_SCALED = 1.0f;
	public static float DISPLAY_WIDTH;

	public static boolean SHOW_NEWS_LINK;


	/**
	 * Market watch, list and depth all take the same base color resource, and all three raise
	 * colors (and all three drop colors) come from a single shared resource.
	 */
	public static void init(){
		// Makes sure the app helper is set up before any resource lookup below.
		if(!FxAppHelper.isAppExist()){
			FxAppHelper.initFromResources(FxAppHelper.getApp());
		}

		COLOR_MW = CommonKt.theColor( R.color.tt5);
		COLOR_MW_RAISE = CommonKt.theColor( R.color.tt_raise);
		COLOR_MW_DROP = CommonKt.theColor( R.color.tt_drop);

		COLOR_LS = CommonKt.theColor( R.color.tt5);
		COLOR_LS_RAISE = CommonKt.theColor( R.color.tt_raise);
		COLOR_LS_DROP = CommonKt.theColor( R.color.tt_drop);

		COLOR_DEPTH = CommonKt.theColor( R.color.tt5);
		COLOR_RAISE = CommonKt.theColor( R.color.tt_raise);
		COLOR_DROP = CommonKt.theColor( R.color.tt_drop);

		COLOR_HEATMAP_RAISE = CommonKt.theColor( R.color.heatmap_raise);
		COLOR_HEATMAP_DROP = CommonKt.theColor( R.color.heatmap_drop);

		COLOR_RED = CommonKt.theColor( R.color.tt_red);
		COLOR_GREEN = CommonKt.theColor( R.color.tt_green);


		PRICE_FORMAT_BUTTON = String.format(Locale.getDefault(), PRICE_FORMAT_MARKET_BUTTON);

		PRICE_FORMAT_DEPTH = String.format( Locale.getDefault(), PRICE_FORMAT_MARKET_DEPTH, COLOR_DEPTH);

		PRICE_FORMAT_MW = String.format(Locale.getDefault(), PRICE_FORMAT_NORMAL, COLOR_MW);
		// Raise color on the big part and the market watch base color on the small part; the drop
		// and heatmap variants differ only in the first color.
		PRICE_FORMAT_MW_RAISE = String.format(Locale.getDefault(), PRICE_FORMAT_RAISE_OR_DROP, COLOR_MW_RAISE, COLOR_MW);
		PRICE_FORMAT_MW_DROP = String.format(Locale.getDefault(), PRICE_FORMAT_RAISE_OR_DROP, COLOR_MW_DROP, COLOR_MW);
        PRICE_FORMAT_MW_HEATMAP_RAISE = String.format(Locale.getDefault(), PRICE_FORMAT_RAISE_OR_DROP, COLOR_HEATMAP_RAISE, COLOR_MW);
        PRICE_FORMAT_MW_HEATMAP_DROP = String.format(Locale.getDefault(), PRICE_FORMAT_RAISE_OR_DROP, COLOR_HEATMAP_DROP, COLOR_MW);

		PRICE_FORMAT_LS = String.format(Locale.getDefault(), PRICE_FORMAT_NORMAL, COLOR_LS);
		PRICE_FORMAT_LS_RAISE = String.format(Locale.getDefault(), PRICE_FORMAT_RAISE_OR_DROP, COLOR_LS_RAISE, COLOR_LS);
		PRICE_FORMAT_LS_DROP = String.format(Locale.getDefault(), PRICE_FORMAT_RAISE_OR_DROP, COLOR_LS_DROP, COLOR_LS);

		// Values are in pixels for the current configuration, read once here and not updated
		// afterwards.
		DISPLAY_WIDTH = FxAppHelper.getResources().getDisplayMetrics().widthPixels;
		DISPLAY_DENSITY = FxAppHelper.getResources().getDisplayMetrics().density;

		DISPLAY_DENSITY_SCALED =FxAppHelper.getResources().getDisplayMetrics().scaledDensity;

		// True only when the resource string is exactly "visible"; any other value hides the link.
		SHOW_NEWS_LINK = "visible".equals(CommonKt.theString( R.string.pref_news_link_visibility));
	}

	public static boolean isStoreTicksEnabled(){
		return STORE_TICKS;
	}

	public static int getStatusBarHeight() {
		// 25 density-independent units plus 5 raw pixels; for example a density of 2.0 gives (int)
		// 50.0 + 5 = 55.
		return (int) (25 * DISPLAY_DENSITY) + 5;
	}
}
