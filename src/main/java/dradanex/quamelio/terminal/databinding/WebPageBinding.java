/*
 * Gives typed access to the web_page layout: a WebView and its container, a progress bar, and an
 * error area with link text and a reload button. inflate creates the layout under an optional
 * parent and hands the root to bind. bind resolves the six children by id and throws on the first
 * absent one.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

/**
 * The root is a RelativeLayout, so getRoot returns that type and bind casts to it.
 */
public final class WebPageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout errorContainer;

  @NonNull
  public final TextView link;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final AppCompatButton reload;

  @NonNull
  public final LinearLayout webContainer;

  @NonNull
  public final WebView webContent;

  private WebPageBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout errorContainer,
      @NonNull TextView link, @NonNull ProgressBar progressBar, @NonNull AppCompatButton reload,
      @NonNull LinearLayout webContainer, @NonNull WebView webContent) {
    this.rootView = rootView;
    this.errorContainer = errorContainer;
    this.link = link;
    this.progressBar = progressBar;
    this.reload = reload;
    this.webContainer = webContainer;
    this.webContent = webContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebPageBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's XML layout parameters are not applied until the caller attaches
    // it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated detached so the layout root, not the parent, comes back for bind; parent, if given,
    // only provides layout parameters.
    View root = inflater.inflate(R.layout.web_page, parent, false);
    // Attaching with a null parent throws, so a parent is required whenever attachToParent is
    // true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebPageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Layout ids such as error_container are snake case while the fields are camel case. id always
    // holds the layout id, so a missing errorContainer is reported under the error_container entry
    // name.
    missingId: {
      id = R.id.error_container;
      LinearLayout errorContainer = ViewBindings.findChildViewById(rootView, id);
      if (errorContainer == null) {
        break missingId;
      }

      id = R.id.link;
      TextView link = ViewBindings.findChildViewById(rootView, id);
      if (link == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.reload;
      AppCompatButton reload = ViewBindings.findChildViewById(rootView, id);
      if (reload == null) {
        break missingId;
      }

      id = R.id.web_container;
      LinearLayout webContainer = ViewBindings.findChildViewById(rootView, id);
      if (webContainer == null) {
        break missingId;
      }

      id = R.id.web_content;
      WebView webContent = ViewBindings.findChildViewById(rootView, id);
      if (webContent == null) {
        break missingId;
      }

      // The root is cast only after every child is found. A root of another type throws
      // ClassCastException, not the missing-view exception.
      return new WebPageBinding((RelativeLayout) rootView, errorContainer, link, progressBar,
          reload, webContainer, webContent);
    }
    // The numeric id becomes its resource name so the message shows which view was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
