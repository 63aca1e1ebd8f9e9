/*
 * Binds the web_page_no_auth layout to one object with a field per required child: error area,
 * link text, progress bar, reload button, web container and WebView. Both inflate overloads end in
 * bind. bind finds each child by id in order and either returns the instance or throws with the
 * first missing id. It reads the same six ids as the web_page binding, so code can treat the two
 * layouts alike.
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
 * Created only through bind, so each field is non-null and fixed for the instance's lifetime.
 */
public final class WebPageNoAuthBinding implements ViewBinding {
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

  private WebPageNoAuthBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout errorContainer, @NonNull TextView link, @NonNull ProgressBar progressBar,
      @NonNull AppCompatButton reload, @NonNull LinearLayout webContainer,
      @NonNull WebView webContent) {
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
  public static WebPageNoAuthBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the inflated root carries no parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebPageNoAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so the returned view is this layout's root; attaching
    // happens below only on request.
    View root = inflater.inflate(R.layout.web_page_no_auth, parent, false);
    // A null parent with attachToParent true fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebPageNoAuthBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step records its id before searching. A break therefore leaves id on the first absent
    // child; for example, if link is missing, the message names link even when web_content is
    // missing too.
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

      // The RelativeLayout cast follows the six lookups, so a root of another type fails with
      // ClassCastException only after they pass.
      return new WebPageNoAuthBinding((RelativeLayout) rootView, errorContainer, link, progressBar,
          reload, webContainer, webContent);
    }
    // Resolves the id to its resource entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
