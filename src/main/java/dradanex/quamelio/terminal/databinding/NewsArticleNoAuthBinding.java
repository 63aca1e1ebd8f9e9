/*
 * Gives typed access to the views of the news_article_no_auth layout. inflate builds the tree and
 * passes its root to bind. bind requires six descendants with the same ids and types that
 * NewsArticleBinding requires, checks them in order, and throws NullPointerException for the first
 * one missing. The two classes differ only in the layout resource they inflate, so a view added to
 * one layout cannot be reached through the other binding.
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

public final class NewsArticleNoAuthBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView date;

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

  /**
   * Private; instances come from bind only after each view has been checked non-null.
   */
  private NewsArticleNoAuthBinding(@NonNull ConstraintLayout rootView, @NonNull TextView date,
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
  public static NewsArticleNoAuthBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_* attributes are dropped and the caller attaches getRoot()
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsArticleNoAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but attachToRoot false yields layout params from parent while still
    // returning the layout root, which bind needs as its argument.
    View root = inflater.inflate(R.layout.news_article_no_auth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsArticleNoAuthBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.date;
      // The search covers descendants only, so an id carried by the root alone would not be found
      // here.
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

      return new NewsArticleNoAuthBinding((ConstraintLayout) rootView, date, description, link,
          time, timestamp, title);
    }
    // Reached only through a break, when id holds the first required id whose lookup returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
