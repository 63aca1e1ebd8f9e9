/*
 * Binds the news_calendar layout and exposes seven required views under a RelativeLayout root: an
 * expandable list, a LinearLayout, a text view, a SwipeRefreshLayout and three checkboxes. inflate
 * creates the tree from that resource and delegates to bind. bind checks each lookup in
 * declaration order and throws NullPointerException naming the first id it cannot find. Because of
 * that check, a returned binding has no null field.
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

public final class NewsCalendarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ExpandableListView expandableList;

  @NonNull
  public final LinearLayout legenda;

  @NonNull
  public final TextView noDataMessage;

  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  /**
   * The three checkboxes are separate fields with nothing in this class linking them; any grouping
   * or shared handling is up to the code that uses the binding.
   */
  @NonNull
  public final CheckBox volatility1;

  @NonNull
  public final CheckBox volatility2;

  @NonNull
  public final CheckBox volatility3;

  /**
   * Private, so a binding exists only after bind has found every view.
   */
  private NewsCalendarBinding(@NonNull RelativeLayout rootView,
      @NonNull ExpandableListView expandableList, @NonNull LinearLayout legenda,
      @NonNull TextView noDataMessage, @NonNull SwipeRefreshLayout swipeContainer,
      @NonNull CheckBox volatility1, @NonNull CheckBox volatility2,
      @NonNull CheckBox volatility3) {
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
  public static NewsCalendarBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent drops the root's layout_* attributes; the caller must place
    // getRoot() in a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root comes back unattached whatever attachToParent says, and is added below only when
    // that flag is true.
    View root = inflater.inflate(R.layout.news_calendar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsCalendarBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run from expandable_list to volatility3; on the first null, control jumps past the
    // return, so with volatility2 and volatility3 both absent only volatility2 is reported.
    missingId: {
      id = R.id.expandable_list;
      // findChildViewById looks only below the root, so these ids must sit on descendants, not on
      // the RelativeLayout itself.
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

      // The cast holds only if news_calendar's top element is a RelativeLayout; otherwise
      // ClassCastException is thrown after all lookups succeed.
      return new NewsCalendarBinding((RelativeLayout) rootView, expandableList, legenda,
          noDataMessage, swipeContainer, volatility1, volatility2, volatility3);
    }
    // getResourceName turns the numeric id into its package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
