/*
 * Turns the account_registration layout, rooted in a RelativeLayout, into typed references to an
 * error container with a reload button, a progress bar, and a frame and a WebView. Bind requires
 * all five child views and throws NullPointerException naming the first one it cannot find, in the
 * order error_container, progressBar, reload, web_container, web_content. Inflate builds the tree
 * and passes it to bind.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

public final class AccountRegistrationBinding implements ViewBinding {

  private final RelativeLayout rootView;

  public final LinearLayout errorContainer;

  public final ProgressBar progressBar;

  public final AppCompatButton reload;

  public final FrameLayout webContainer;

  public final WebView webContent;

  /**
   * Only bind calls this, after every view has been found, so no field is null.
   */
  private AccountRegistrationBinding(RelativeLayout rootView, LinearLayout errorContainer,
      ProgressBar progressBar, AppCompatButton reload, FrameLayout webContainer,
      WebView webContent) {
    this.rootView = rootView;
    this.errorContainer = errorContainer;
    this.progressBar = progressBar;
    this.reload = reload;
    this.webContainer = webContainer;
    this.webContent = webContent;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountRegistrationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountRegistrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; the root is attached below when asked, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.account_registration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountRegistrationBinding bind(@NonNull View rootView) {
    // Required views are looked up in turn; on leaving the block, id names the missing one.
    int id;
    missingId: {
      id = R.id.error_container;
      LinearLayout errorContainer = ViewBindings.findChildViewById(rootView, id);
      if (errorContainer == null) {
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
      FrameLayout webContainer = ViewBindings.findChildViewById(rootView, id);
      if (webContainer == null) {
        break missingId;
      }

      id = R.id.web_content;
      WebView webContent = ViewBindings.findChildViewById(rootView, id);
      if (webContent == null) {
        break missingId;
      }

      // The root cast comes last; a root that is not a RelativeLayout throws ClassCastException
      // after all five lookups.
      return new AccountRegistrationBinding((RelativeLayout) rootView, errorContainer, progressBar,
          reload, webContainer, webContent);
    }
    // Example: if error_container is present but progressBar is absent, id holds R.id.progressBar,
    // reload and the web views are never looked up, and the message names progressBar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
