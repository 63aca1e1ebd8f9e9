/*
 * Gives typed access to the views of the news_article layout. inflate builds the tree from that
 * resource and passes its root to bind. bind fetches six required descendants in the order date,
 * description, link, time, timestamp, title, and throws NullPointerException naming the first one
 * it cannot find. The root must be a ConstraintLayout, because bind casts to it.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

public final class NewsArticleBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot, which returns this same instance.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView date;

  /**
   * A WebView rather than a TextView, so code that fills the description goes through WebView
   * methods, not setText.
   */
  @NonNull
  public final WebView description;

  @NonNull
  public final TextView link;

  @NonNull
  public final TextView time;

  @NonNull
  public final LinearLayout timestamp;

  @NonNull
  public final TextView title;

  private NewsArticleBinding(@NonNull ConstraintLayout rootView, @NonNull TextView date,
      @NonNull WebView description, @NonNull TextView link, @NonNull TextView time,
      @NonNull LinearLayout timestamp, @NonNull TextView title) {
    this.rootView = rootView;
    this.date = date;
    this.description = description;
    this.link = link;
    this.time = time;
    this.timestamp = timestamp;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsArticleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsArticleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout's own root; the addView below attaches
    // it only when asked.
    View root = inflater.inflate(R.layout.news_article, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsArticleBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out here with id still holding that lookup's id, which the code after
    // the block turns into the error message; a missing link view gives a message ending in
    // id/link.
    missingId: {
      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.description;
      WebView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.link;
      TextView link = ViewBindings.findChildViewById(rootView, id);
      if (link == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.timestamp;
      LinearLayout timestamp = ViewBindings.findChildViewById(rootView, id);
      if (timestamp == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all six lookups returned non-null, so no field of the result is null.
      return new NewsArticleBinding((ConstraintLayout) rootView, date, description, link, time,
          timestamp, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
