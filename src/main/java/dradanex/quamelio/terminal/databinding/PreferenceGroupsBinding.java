/*
 * Binds the preference_groups layout, a ScrollView whose ten LinearLayout rows include profile
 * export and import, to typed final fields so callers reach each row without their own lookups.
 * Both inflate overloads create the layout and pass its root to bind, which looks up every row by
 * id in a fixed order and builds the instance only when all ten are found. The first row that is
 * absent stops the lookup and becomes a NullPointerException naming that id, so a layout lacking
 * one of these ids fails at binding instead of at first use.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

public final class PreferenceGroupsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout exportProfile;

  @NonNull
  public final LinearLayout importProfile;

  @NonNull
  public final LinearLayout rowCalendarNews;

  @NonNull
  public final LinearLayout rowChart;

  @NonNull
  public final LinearLayout rowDebug;

  @NonNull
  public final LinearLayout rowLevelTwo;

  @NonNull
  public final LinearLayout rowMisc;

  @NonNull
  public final LinearLayout rowPush;

  @NonNull
  public final LinearLayout rowSecurity;

  @NonNull
  public final LinearLayout rowTrade;

  private PreferenceGroupsBinding(@NonNull ScrollView rootView, @NonNull LinearLayout exportProfile,
      @NonNull LinearLayout importProfile, @NonNull LinearLayout rowCalendarNews,
      @NonNull LinearLayout rowChart, @NonNull LinearLayout rowDebug,
      @NonNull LinearLayout rowLevelTwo, @NonNull LinearLayout rowMisc,
      @NonNull LinearLayout rowPush, @NonNull LinearLayout rowSecurity,
      @NonNull LinearLayout rowTrade) {
    this.rootView = rootView;
    this.exportProfile = exportProfile;
    this.importProfile = importProfile;
    this.rowCalendarNews = rowCalendarNews;
    this.rowChart = rowChart;
    this.rowDebug = rowDebug;
    this.rowLevelTwo = rowLevelTwo;
    this.rowMisc = rowMisc;
    this.rowPush = rowPush;
    this.rowSecurity = rowSecurity;
    this.rowTrade = rowTrade;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static PreferenceGroupsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreferenceGroupsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false and attaches by hand below, because passing true would
    // make inflate return the parent rather than the ScrollView, and bind needs the layout root;
    // the parent still supplies layout params either way.
    View root = inflater.inflate(R.layout.preference_groups, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreferenceGroupsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The order of these lookups decides which id is reported: with export_profile and row_trade
      // both absent, id still holds export_profile at the break, so only that name reaches the
      // message.
      id = R.id.export_profile;
      LinearLayout exportProfile = ViewBindings.findChildViewById(rootView, id);
      if (exportProfile == null) {
        break missingId;
      }

      id = R.id.import_profile;
      LinearLayout importProfile = ViewBindings.findChildViewById(rootView, id);
      if (importProfile == null) {
        break missingId;
      }

      id = R.id.row_calendar_news;
      LinearLayout rowCalendarNews = ViewBindings.findChildViewById(rootView, id);
      if (rowCalendarNews == null) {
        break missingId;
      }

      id = R.id.row_chart;
      LinearLayout rowChart = ViewBindings.findChildViewById(rootView, id);
      if (rowChart == null) {
        break missingId;
      }

      id = R.id.row_debug;
      LinearLayout rowDebug = ViewBindings.findChildViewById(rootView, id);
      if (rowDebug == null) {
        break missingId;
      }

      id = R.id.row_level_two;
      LinearLayout rowLevelTwo = ViewBindings.findChildViewById(rootView, id);
      if (rowLevelTwo == null) {
        break missingId;
      }

      id = R.id.row_misc;
      LinearLayout rowMisc = ViewBindings.findChildViewById(rootView, id);
      if (rowMisc == null) {
        break missingId;
      }

      id = R.id.row_push;
      LinearLayout rowPush = ViewBindings.findChildViewById(rootView, id);
      if (rowPush == null) {
        break missingId;
      }

      id = R.id.row_security;
      LinearLayout rowSecurity = ViewBindings.findChildViewById(rootView, id);
      if (rowSecurity == null) {
        break missingId;
      }

      id = R.id.row_trade;
      LinearLayout rowTrade = ViewBindings.findChildViewById(rootView, id);
      if (rowTrade == null) {
        break missingId;
      }

      // The cast requires rootView to be a ScrollView; a root of any other type throws
      // ClassCastException even when all ten rows are found.
      return new PreferenceGroupsBinding((ScrollView) rootView, exportProfile, importProfile,
          rowCalendarNews, rowChart, rowDebug, rowLevelTwo, rowMisc, rowPush, rowSecurity,
          rowTrade);
    }
    // Reached only by a break, so id is the id that failed; getResourceName turns it into the
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
