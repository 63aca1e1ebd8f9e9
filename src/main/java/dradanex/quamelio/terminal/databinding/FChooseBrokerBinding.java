/*
 * Binds the six required child views of the choose-broker layout to typed fields on one object.
 * inflate builds the layout and passes its root to bind. bind finds each view by ID and calls the
 * constructor only once all of them are found; otherwise it throws an exception naming the first
 * absent ID. Every public field is therefore non-null.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import lv.dradanex.core.android.ui.buttons.UIKitButton;

import dradanex.quamelio.terminal.R;

public final class FChooseBrokerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final UIKitButton btnCreateAccount;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final ConstraintLayout containerAgree;

  @NonNull
  public final RecyclerView rvBrokerList;

  @NonNull
  public final TextView tvAgree;

  @NonNull
  public final TextView tvEmptyList;

  /**
   * Only bind calls this, after it has checked each view, so no further null checks are made here.
   */
  private FChooseBrokerBinding(@NonNull ConstraintLayout rootView,
      @NonNull UIKitButton btnCreateAccount, @NonNull CheckBox checkBox,
      @NonNull ConstraintLayout containerAgree, @NonNull RecyclerView rvBrokerList,
      @NonNull TextView tvAgree, @NonNull TextView tvEmptyList) {
    this.rootView = rootView;
    this.btnCreateAccount = btnCreateAccount;
    this.checkBox = checkBox;
    this.containerAgree = containerAgree;
    this.rvBrokerList = rvBrokerList;
    this.tvAgree = tvAgree;
    this.tvEmptyList = tvEmptyList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FChooseBrokerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attach set to false and adds the root to parent only when attachToParent is
   * true. In that case parent must be non-null, because addView is called on it.
   */
  @NonNull
  public static FChooseBrokerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.f_choose_broker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the six IDs in field order and stops at the first one that is absent. If, say,
   * containerAgree is missing, rvBrokerList and the later IDs are never looked up, and the message
   * names containerAgree.
   */
  @NonNull
  public static FChooseBrokerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnCreateAccount;
      UIKitButton btnCreateAccount = ViewBindings.findChildViewById(rootView, id);
      if (btnCreateAccount == null) {
        break missingId;
      }

      id = R.id.checkBox;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.containerAgree;
      ConstraintLayout containerAgree = ViewBindings.findChildViewById(rootView, id);
      if (containerAgree == null) {
        break missingId;
      }

      id = R.id.rvBrokerList;
      RecyclerView rvBrokerList = ViewBindings.findChildViewById(rootView, id);
      if (rvBrokerList == null) {
        break missingId;
      }

      id = R.id.tvAgree;
      TextView tvAgree = ViewBindings.findChildViewById(rootView, id);
      if (tvAgree == null) {
        break missingId;
      }

      id = R.id.tvEmptyList;
      TextView tvEmptyList = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyList == null) {
        break missingId;
      }

      // The cast requires the layout's top-level view to be a ConstraintLayout; any other root
      // type would throw ClassCastException here.
      return new FChooseBrokerBinding((ConstraintLayout) rootView, btnCreateAccount, checkBox,
          containerAgree, rvBrokerList, tvAgree, tvEmptyList);
    }
    // At this point id still holds the ID of the lookup that failed, because each step assigns id
    // before it searches.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
