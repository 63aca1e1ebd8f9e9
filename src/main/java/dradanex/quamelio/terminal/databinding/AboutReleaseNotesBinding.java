/*
 * Turns the about_release_notes layout, rooted in a ConstraintLayout, into typed references to a
 * ProgressBar and a WebView. Bind checks progressBar and then web_content, and throws
 * NullPointerException naming the first ID it cannot find; otherwise it casts the root and builds
 * the binding.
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

public final class AboutReleaseNotesBinding implements ViewBinding {

  private final ConstraintLayout rootView;

  public final ProgressBar progressBar;

  public final WebView webContent;

  private AboutReleaseNotesBinding(ConstraintLayout rootView, ProgressBar progressBar,
      WebView webContent) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.webContent = webContent;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AboutReleaseNotesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AboutReleaseNotesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params for root; attaching happens separately and needs a
    // non-null parent if attachToParent is true.
    View root = inflater.inflate(R.layout.about_release_notes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AboutReleaseNotesBinding bind(@NonNull View rootView) {
    // Required views are looked up in turn; on leaving the block, id names the missing one.
    int id;
    missingId: {
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.web_content;
      WebView webContent = ViewBindings.findChildViewById(rootView, id);
      if (webContent == null) {
        break missingId;
      }

      // Casting the root is the last step, so a root of another type fails with ClassCastException
      // after both lookups.
      return new AboutReleaseNotesBinding((ConstraintLayout) rootView, progressBar, webContent);
    }
    // With the WebView absent, id is R.id.web_content and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
