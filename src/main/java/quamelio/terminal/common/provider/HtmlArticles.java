/*
 * Finds a bundled HTML help page for a screen or file name and passes its asset URL and a title to
 * a web page screen, either as an Intent that starts AWebPage or as data for a web page fragment.
 * Each lookup tries the folder for the device language first and then the plain html folder. A
 * null path means no article was found.
 */
package quamelio.terminal.common.provider;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import fxopen.mobile.trader.R;

import quamelio.terminal.app.webpage.AWebPage;
import quamelio.terminal.app.webpage.FDWebPage;
import quamelio.terminal.common.provider.type.FragmentType;

public class HtmlArticles {

	private static final String ASSETS_PATH = "html";
	private static final String ASSETS_BASE = "file:///android_asset/";
	private static final String HELP_FILE_EXTENSION = ".html";

	public static boolean hasHelpArticle(Context c, Class<?> ActivityClass){
		return getArticleFile(c, ActivityClass.getSimpleName()) != null;
	}

	public static boolean hasHelpArticle(Context c, String fileName){
		return getArticleFile(c, fileName) != null;
	}

	private static String getArticleFile(Context c, String fileName) {
		String locale = c.getResources().getConfiguration().locale.getLanguage();
		String separator = "-";
		// first the localized folder, then the default one
		for (int i = 2; ; i--){
			// On the first pass this is e.g. "html-de" for language "de"; after the reset below it
			// is just "html".
			String path = ASSETS_PATH+ separator+ locale;
			String[] files = null;
			try {
				files = c.getAssets().list(path);
			}
			catch (Exception e) {
				// folder not available, try the next one
			}
			if (files != null) {
				for (int j = 0; j < files.length; j++) {
					// Only an exact name match counts, so "AMain" matches "AMain.html" but not
					// "amain.html".
					if (files[j].equals(fileName + HELP_FILE_EXTENSION)) {
						return path+ "/"+ fileName+ HELP_FILE_EXTENSION;
					}
				}
			}
			// Once i counts down to 0 without a match, the loop ends with null.
			if (i <= 0) {
				return null;
			}
			// Clearing both makes the next pass look in the default "html" folder.
			separator = "";
			locale = "";
		}
	}

	public static String getArticleFilePath(final Context context, final String fileName){
		String articleFilePath = getArticleFile(context, fileName);
		return articleFilePath == null ? null : ASSETS_BASE+ articleFilePath;
	}

	public static void openHelp(final Context context, final String open_activity, final String title){
		Intent intent = new Intent(context, AWebPage.class);
		intent.putExtras(getHelpBundle(context, open_activity, title));
		context.startActivity(intent);
	}

	public static FDWebPage getHelpData(final Context context, final String open_activity, final String title){
		// The data object comes from the shared no-auth provider and its values are overwritten in
		// place.
		FDWebPage data = (FDWebPage) FragmentDataProvider.noAuthInstance.getData(FragmentType.FRAG_WEB_PAGE);
		data.setValues(getArticleFilePath(context, open_activity), false, context.getString(R.string.app_help) + " -> " + title);
		return data;
	}

	public static Bundle getHelpBundle(final Context context, final String open_activity, final String title){
		Bundle data = new Bundle();
		data.putInt("type", 1);
		// Null when open_activity has no article in either folder.
		data.putString("url", getArticleFilePath(context, open_activity));
		data.putString("title", context.getString(R.string.app_help) + " -> " + title);
		data.putBoolean("show", false);
		return data;
	}
}
