/*
 * Binds the tab_delim layout: a RelativeLayout root with one required LinearLayout child,
 * tab_line. Callers inflate through inflate or wrap an existing root with bind, and a missing
 * tab_line makes bind throw NullPointerException with its resource name.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

public final class TabDelimBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout tabLine;

  private TabDelimBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout tabLine) {
    this.rootView = rootView;
    this.tabLine = tabLine;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabDelimBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only supplies layout parameters during inflation. The root joins parent afterwards only
   * if attachToParent is true, which requires parent to be non-null.
   */
  @NonNull
  public static TabDelimBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.tab_delim, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabDelimBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tab_line;
      LinearLayout tabLine = ViewBindings.findChildViewById(rootView, id);
      if (tabLine == null) {
        break missingId;
      }

      // The cast requires the root to be a RelativeLayout; otherwise it throws ClassCastException.
      return new TabDelimBinding((RelativeLayout) rootView, tabLine);
    }
    // Reached only via break, when id is R.id.tab_line.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
