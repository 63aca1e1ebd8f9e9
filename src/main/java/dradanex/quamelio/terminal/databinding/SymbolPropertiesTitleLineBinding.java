/*
 * Inflates the symbol_properties_title_line layout, or binds an existing view, and keeps the
 * LinearLayout root with the single TextView found under it. Both inflate overloads delegate to
 * bind, which creates an instance only when that TextView is present and otherwise throws an
 * exception naming its id.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

public final class SymbolPropertiesTitleLineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView label;

  private SymbolPropertiesTitleLineBinding(@NonNull LinearLayout rootView, @NonNull TextView label) {
    this.rootView = rootView;
    this.label = label;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SymbolPropertiesTitleLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SymbolPropertiesTitleLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params here; with attachToParent true it must be non-null,
    // because addView is then called on it.
    View root = inflater.inflate(R.layout.symbol_properties_title_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SymbolPropertiesTitleLineBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new SymbolPropertiesTitleLineBinding((LinearLayout) rootView, label);
    }
    // Only id label can be missing here, so the message ends with label's resource name in
    // package:id/label form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
