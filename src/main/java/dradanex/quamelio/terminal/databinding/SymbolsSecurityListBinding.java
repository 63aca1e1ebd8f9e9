/*
 * Binds the list, progress bar and refresh text of the symbols_security_list layout into final
 * fields. The inflate methods pass through bind, which requires all three children and a
 * RelativeLayout root, and throws NullPointerException naming the first missing ID.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

public final class SymbolsSecurityListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListView list;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView refreshButton;

  private SymbolsSecurityListBinding(@NonNull RelativeLayout rootView, @NonNull ListView list,
      @NonNull ProgressBar progressBar, @NonNull TextView refreshButton) {
    this.rootView = rootView;
    this.list = list;
    this.progressBar = progressBar;
    this.refreshButton = refreshButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Single-argument form: no parent is used and nothing is attached.
   */
  @NonNull
  public static SymbolsSecurityListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is used only for layout parameters. The root is added to it only when attachToParent is
   * true, which then needs parent to be non-null.
   */
  @NonNull
  public static SymbolsSecurityListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.symbols_security_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SymbolsSecurityListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run list, then progressBar, then refreshButton. A null result breaks out with id
    // still on that ID, so if only progressBar is absent the message names progressBar.
    missingId: {
      id = R.id.list;
      ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.refreshButton;
      TextView refreshButton = ViewBindings.findChildViewById(rootView, id);
      if (refreshButton == null) {
        break missingId;
      }

      return new SymbolsSecurityListBinding((RelativeLayout) rootView, list, progressBar,
          refreshButton);
    }
    // Converts the failing numeric ID into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
