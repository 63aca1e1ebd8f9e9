/*
 * Binds the balance screen layout: a RecyclerView list and an included subTitle section. The
 * subTitle view is handed to BalanceSubTitleBinding.bind, so its own children are reached through
 * a nested binding. Both views are required here, and the first one absent aborts binding with an
 * exception naming its ID.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

public final class BalanceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final BalanceSubTitleBinding subTitle;

  private BalanceBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView list,
      @NonNull BalanceSubTitleBinding subTitle) {
    this.rootView = rootView;
    this.list = list;
    this.subTitle = subTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BalanceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BalanceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent only supplies layout params; the root is attached separately when asked, then bound.
    View view = inflater.inflate(R.layout.balance, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static BalanceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.subTitle;
      // Looked up as a plain View because only the included layout's root is needed here; its
      // children are resolved by the nested bind call.
      View subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }
      // Runs only after the null check above, so the nested bind always receives a real view.
      BalanceSubTitleBinding binding_subTitle = BalanceSubTitleBinding.bind(subTitle);

      return new BalanceBinding((ConstraintLayout) rootView, list, binding_subTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
