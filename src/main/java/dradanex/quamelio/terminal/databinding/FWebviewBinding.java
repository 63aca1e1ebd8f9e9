/*
 * Inflates the f_webview layout and binds its root ConstraintLayout, a WebView, a ProgressBar and
 * two ConstraintLayout containers as non-null public fields. Both inflate overloads end in bind,
 * which resolves the four children in declaration order and throws on the first one that is
 * absent.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

public final class FWebviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed and looked up as a ConstraintLayout, separate from the ProgressBar held in progressBar.
   */
  @NonNull
  public final ConstraintLayout appProgressBar;

  @NonNull
  public final ConstraintLayout clWebViewContainer;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final WebView webView;

  private FWebviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout appProgressBar, @NonNull ConstraintLayout clWebViewContainer,
      @NonNull ProgressBar progressBar, @NonNull WebView webView) {
    this.rootView = rootView;
    this.appProgressBar = appProgressBar;
    this.clWebViewContainer = clWebViewContainer;
    this.progressBar = progressBar;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    // The returned root is detached, so the caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view this layout's root rather than the
    // parent.
    View root = inflater.inflate(R.layout.f_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FWebviewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step sets id before searching, so a break reports exactly that view; a layout lacking
    // only webView passes three checks and fails on the fourth.
    missingId: {
      id = R.id.appProgressBar;
      ConstraintLayout appProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (appProgressBar == null) {
        break missingId;
      }

      id = R.id.clWebViewContainer;
      ConstraintLayout clWebViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (clWebViewContainer == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Succeeds only if the layout's root element is a ConstraintLayout; otherwise
      // ClassCastException.
      return new FWebviewBinding((ConstraintLayout) rootView, appProgressBar, clWebViewContainer,
          progressBar, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
