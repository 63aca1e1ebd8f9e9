/*
 * Binds the news_calendar_no_auth layout, which has a RelativeLayout root and seven required
 * children: an ExpandableListView, a LinearLayout, a TextView, a SwipeRefreshLayout and three
 * CheckBoxes. inflate always goes through bind, which looks each child up by id in a fixed order.
 * bind either builds the binding or throws NullPointerException naming the first id it did not
 * find. The binding holds only final references and changes nothing afterwards.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

public final class NewsCalendarNoAuthBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ExpandableListView expandableList;

  @NonNull
  public final LinearLayout legenda;

  @NonNull
  public final TextView noDataMessage;

  /**
   * swipeContainer and expandableList are each found separately under the root. bind does not
   * check how they are nested.
   */
  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  @NonNull
  public final CheckBox volatility1;

  @NonNull
  public final CheckBox volatility2;

  @NonNull
  public final CheckBox volatility3;

  /**
   * The constructor is private; bind is its only caller and passes no null argument.
   */
  private NewsCalendarNoAuthBinding(@NonNull RelativeLayout rootView,
      @NonNull ExpandableListView expandableList, @NonNull LinearLayout legenda,
      @NonNull TextView noDataMessage, @NonNull SwipeRefreshLayout swipeContainer,
      @NonNull CheckBox volatility1, @NonNull CheckBox volatility2, @NonNull CheckBox volatility3) {
    this.rootView = rootView;
    this.expandableList = expandableList;
    this.legenda = legenda;
    this.noDataMessage = noDataMessage;
    this.swipeContainer = swipeContainer;
    this.volatility1 = volatility1;
    this.volatility2 = volatility2;
    this.volatility3 = volatility3;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsCalendarNoAuthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsCalendarNoAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the step below, so the inflater returns the layout's own root. Passing
    // parent still gives that root matching layout params.
    View root = inflater.inflate(R.layout.news_calendar_no_auth, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsCalendarNoAuthBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id still in "id".
    int id;
    // The order of the lookups decides what is reported. For example, if legenda and volatility2
    // are both absent, the message names legenda.
    missingId: {
      id = R.id.expandable_list;
      ExpandableListView expandableList = ViewBindings.findChildViewById(rootView, id);
      if (expandableList == null) {
        break missingId;
      }

      id = R.id.legenda;
      LinearLayout legenda = ViewBindings.findChildViewById(rootView, id);
      if (legenda == null) {
        break missingId;
      }

      id = R.id.no_data_message;
      TextView noDataMessage = ViewBindings.findChildViewById(rootView, id);
      if (noDataMessage == null) {
        break missingId;
      }

      id = R.id.swipe_container;
      SwipeRefreshLayout swipeContainer = ViewBindings.findChildViewById(rootView, id);
      if (swipeContainer == null) {
        break missingId;
      }

      id = R.id.volatility1;
      CheckBox volatility1 = ViewBindings.findChildViewById(rootView, id);
      if (volatility1 == null) {
        break missingId;
      }

      id = R.id.volatility2;
      CheckBox volatility2 = ViewBindings.findChildViewById(rootView, id);
      if (volatility2 == null) {
        break missingId;
      }

      id = R.id.volatility3;
      CheckBox volatility3 = ViewBindings.findChildViewById(rootView, id);
      if (volatility3 == null) {
        break missingId;
      }

      // Reached only after all seven lookups returned a view.
      return new NewsCalendarNoAuthBinding((RelativeLayout) rootView, expandableList, legenda,
          noDataMessage, swipeContainer, volatility1, volatility2, volatility3);
    }
    // Converts the id to its resource name, such as <package>:id/legenda, for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
