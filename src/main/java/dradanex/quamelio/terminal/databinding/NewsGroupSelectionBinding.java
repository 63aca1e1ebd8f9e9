/*
 * Binds the news_group_selection layout, which has a LinearLayout root, six LinearLayout rows and
 * one TextView. Both inflate overloads pass the inflated root to bind. bind finds the seven
 * children by id in a fixed order. It returns a binding only when all seven are found, and
 * otherwise throws NullPointerException with the name of the first absent id. The fields are final
 * and are read directly by callers.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

public final class NewsGroupSelectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * All six row fields share the LinearLayout type. Each is found under its own id, and bind fails
   * if any one of them is absent.
   */
  @NonNull
  public final LinearLayout rowAnalytics;

  @NonNull
  public final LinearLayout rowCalendar;

  @NonNull
  public final LinearLayout rowCompany;

  @NonNull
  public final LinearLayout rowFinData;

  @NonNull
  public final LinearLayout rowLive;

  @NonNull
  public final LinearLayout rowLiveCrypto;

  @NonNull
  public final TextView textView3;

  /**
   * The constructor is private; bind is its only caller and supplies non-null views.
   */
  private NewsGroupSelectionBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout rowAnalytics, @NonNull LinearLayout rowCalendar,
      @NonNull LinearLayout rowCompany, @NonNull LinearLayout rowFinData,
      @NonNull LinearLayout rowLive, @NonNull LinearLayout rowLiveCrypto,
      @NonNull TextView textView3) {
    this.rootView = rootView;
    this.rowAnalytics = rowAnalytics;
    this.rowCalendar = rowCalendar;
    this.rowCompany = rowCompany;
    this.rowFinData = rowFinData;
    this.rowLive = rowLive;
    this.rowLiveCrypto = rowLiveCrypto;
    this.textView3 = textView3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsGroupSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_* attributes produce no layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsGroupSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so it returns the layout root. The parent only supplies
    // the type of layout params.
    View root = inflater.inflate(R.layout.news_group_selection, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsGroupSelectionBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id still in "id".
    int id;
    // Checks run from row_analytics through textView3, so if row_company and textView3 are both
    // absent the message names row_company.
    missingId: {
      id = R.id.row_analytics;
      LinearLayout rowAnalytics = ViewBindings.findChildViewById(rootView, id);
      if (rowAnalytics == null) {
        break missingId;
      }

      id = R.id.row_calendar;
      LinearLayout rowCalendar = ViewBindings.findChildViewById(rootView, id);
      if (rowCalendar == null) {
        break missingId;
      }

      id = R.id.row_company;
      LinearLayout rowCompany = ViewBindings.findChildViewById(rootView, id);
      if (rowCompany == null) {
        break missingId;
      }

      id = R.id.row_fin_data;
      LinearLayout rowFinData = ViewBindings.findChildViewById(rootView, id);
      if (rowFinData == null) {
        break missingId;
      }

      id = R.id.row_live;
      LinearLayout rowLive = ViewBindings.findChildViewById(rootView, id);
      if (rowLive == null) {
        break missingId;
      }

      id = R.id.row_live_crypto;
      LinearLayout rowLiveCrypto = ViewBindings.findChildViewById(rootView, id);
      if (rowLiveCrypto == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned a view.
      return new NewsGroupSelectionBinding((LinearLayout) rootView, rowAnalytics, rowCalendar,
          rowCompany, rowFinData, rowLive, rowLiveCrypto, textView3);
    }
    // Maps the id to a name like <package>:id/row_live for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
