/*
 * Binds the about_app_broker layout, a ConstraintLayout with a separator view, a connections
 * spinner and a recycler list. The inflate overloads create the tree and delegate to bind. bind
 * requires all three children and throws a NullPointerException naming the first one it cannot
 * find. The resulting object only holds references and adds no behaviour of its own.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

public final class AboutAppBrokerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as a plain View, so a view of any class carrying this id satisfies the lookup.
   */
  @NonNull
  public final View SeparatorLine;

  @NonNull
  public final Spinner connectionsSpinner;

  @NonNull
  public final RecyclerView recycler;

  private AboutAppBrokerBinding(@NonNull ConstraintLayout rootView, @NonNull View SeparatorLine,
      @NonNull Spinner connectionsSpinner, @NonNull RecyclerView recycler) {
    this.rootView = rootView;
    this.SeparatorLine = SeparatorLine;
    this.connectionsSpinner = connectionsSpinner;
    this.recycler = recycler;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AboutAppBrokerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AboutAppBrokerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used for layout params only; the explicit addView below leaves attachment under
    // the caller's control, and bind gets the inflated root either way.
    View root = inflater.inflate(R.layout.about_app_broker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AboutAppBrokerBinding bind(@NonNull View rootView) {
    // On a missing required view, breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.SeparatorLine;
      View SeparatorLine = ViewBindings.findChildViewById(rootView, id);
      if (SeparatorLine == null) {
        break missingId;
      }

      // Checked after SeparatorLine, so a layout missing both views reports SeparatorLine, and the
      // recycler is never looked up in that case.
      id = R.id.connections_spinner;
      Spinner connectionsSpinner = ViewBindings.findChildViewById(rootView, id);
      if (connectionsSpinner == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; a different root type ends in a ClassCastException
      // instead of a binding.
      return new AboutAppBrokerBinding((ConstraintLayout) rootView, SeparatorLine, connectionsSpinner,
          recycler);
    }
    // Example: if the separator and spinner exist but the recycler does not, id equals
    // R.id.recycler, and the exception message carries that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
