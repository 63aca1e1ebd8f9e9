/*
 * Turns the about_broker_item layout, whose root is a ConstraintLayout, into typed references to a
 * guideline and two text views. Bind checks guideline, label and value in that order and throws
 * NullPointerException naming the first absent one; the root itself is taken as is, not looked up.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

public final class AboutBrokerItemBinding implements ViewBinding {

  private final ConstraintLayout rootView;

  public final Guideline guideline;

  public final TextView label;

  /**
   * Same object as rootView, held under a second name; it is never null.
   */
  public final ConstraintLayout rootLayout;

  public final TextView value;

  private AboutBrokerItemBinding(ConstraintLayout rootView, Guideline guideline, TextView label,
      ConstraintLayout rootLayout, TextView value) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.label = label;
    this.rootLayout = rootLayout;
    this.value = value;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AboutBrokerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AboutBrokerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching happens below and needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.about_broker_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AboutBrokerItemBinding bind(@NonNull View rootView) {
    // Required views are looked up in turn; on leaving the block, id names the missing one.
    int id;
    missingId: {
      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // Cast, not looked up, so it has no ID check; a root of another type throws
      // ClassCastException here, before value is checked.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.value;
      TextView value = ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      return new AboutBrokerItemBinding((ConstraintLayout) rootView, guideline, label, rootLayout,
          value);
    }
    // Example: with guideline found and label absent, id is R.id.label and value is never looked
    // up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
