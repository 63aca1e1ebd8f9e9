/*
 * Binds the news_list layout, which has a LinearLayout root and nine required children: a
 * container, date and time texts with their labels, a RecyclerView, a search field with its clear
 * button, and a timestamp row. Both inflate overloads hand the root to bind. bind finds each child
 * in a fixed order and either builds the binding or throws NullPointerException naming the first
 * absent id. Once built, the binding only exposes final references.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

public final class NewsListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * container, list, search and searchClearBtn use the same ids and types as in
   * NewsFavoriteBinding. Each binding still searches only under its own root.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final TextView currentDate;

  @NonNull
  public final TextView currentTime;

  @NonNull
  public final TextView dateLabel;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final EditText search;

  @NonNull
  public final ImageView searchClearBtn;

  @NonNull
  public final TextView timeLabel;

  /**
   * timestamp is the LinearLayout found under its own id. bind does not check which of the date
   * and time views it contains.
   */
  @NonNull
  public final LinearLayout timestamp;

  /**
   * The constructor is private, so instances exist only after bind has found all nine views.
   */
  private NewsListBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout container,
      @NonNull TextView currentDate, @NonNull TextView currentTime, @NonNull TextView dateLabel,
      @NonNull RecyclerView list, @NonNull EditText search, @NonNull ImageView searchClearBtn,
      @NonNull TextView timeLabel, @NonNull LinearLayout timestamp) {
    this.rootView = rootView;
    this.container = container;
    this.currentDate = currentDate;
    this.currentTime = currentTime;
    this.dateLabel = dateLabel;
    this.list = list;
    this.search = search;
    this.searchClearBtn = searchClearBtn;
    this.timeLabel = timeLabel;
    this.timestamp = timestamp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_* attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so the returned view is the layout root rather than the
    // parent.
    View root = inflater.inflate(R.layout.news_list, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsListBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id still in "id".
    int id;
    // Lookups follow the order below. For example, if current_time and timestamp are both absent,
    // the message names current_time.
    missingId: {
      id = R.id.container;
      RelativeLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.current_date;
      TextView currentDate = ViewBindings.findChildViewById(rootView, id);
      if (currentDate == null) {
        break missingId;
      }

      id = R.id.current_time;
      TextView currentTime = ViewBindings.findChildViewById(rootView, id);
      if (currentTime == null) {
        break missingId;
      }

      id = R.id.date_label;
      TextView dateLabel = ViewBindings.findChildViewById(rootView, id);
      if (dateLabel == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.search;
      EditText search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      id = R.id.search_clear_btn;
      ImageView searchClearBtn = ViewBindings.findChildViewById(rootView, id);
      if (searchClearBtn == null) {
        break missingId;
      }

      id = R.id.time_label;
      TextView timeLabel = ViewBindings.findChildViewById(rootView, id);
      if (timeLabel == null) {
        break missingId;
      }

      id = R.id.timestamp;
      LinearLayout timestamp = ViewBindings.findChildViewById(rootView, id);
      if (timestamp == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned a view.
      return new NewsListBinding((LinearLayout) rootView, container, currentDate, currentTime,
          dateLabel, list, search, searchClearBtn, timeLabel, timestamp);
    }
    // Produces a name of the form <package>:id/timestamp, so the exception shows which view was
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
