/*
 * Binds the f_brokers_servers layout, a ConstraintLayout root holding a RecyclerView and the text
 * view tvEmptyList, to typed fields. The inflate overloads pass the inflated root to bind, which
 * requires both children and throws NullPointerException naming the first missing one.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

@SuppressWarnings("all")
public final class FBrokersServersBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final TextView tvEmptyList;

  private FBrokersServersBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recycler, @NonNull TextView tvEmptyList) {
    this.rootView = rootView;
    this.recycler = recycler;
    this.tvEmptyList = tvEmptyList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FBrokersServersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FBrokersServersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attachment is the explicit addView, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.f_brokers_servers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FBrokersServersBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource ID.
    int id;
    missingId: {
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, R.id.recycler);
      if (recycler == null) {
        id = R.id.recycler;
        break missingId;
      }

      // Only checked once the recycler is found, so a tree missing both reports R.id.recycler.
      TextView tvEmptyList = ViewBindings.findChildViewById(rootView, R.id.tvEmptyList);
      if (tvEmptyList == null) {
        id = R.id.tvEmptyList;
        break missingId;
      }

      // Casting the root throws ClassCastException if it is not a ConstraintLayout, even when both
      // children were found.
      return new FBrokersServersBinding((ConstraintLayout) rootView, recycler, tvEmptyList);
    }
    // id was assigned just before the break, so it always names a child that was checked and not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
