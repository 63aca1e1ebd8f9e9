/*
 * Wraps the inflated alerts_list layout, holding a refreshable RecyclerView for alerts and the
 * views of an empty-list placeholder as typed final fields. inflate creates the view tree and
 * hands it to bind. bind finds all seven children in order, throws on the first one missing and
 * otherwise builds the object through the private constructor. Unlike the alert form bindings, it
 * has no nested bindings.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

/**
 * Every field is set once from bind's lookups, so none is null after construction; the binding
 * sets no visibility itself, so showing the list or the empty placeholder is up to the code using
 * it.
 */
public final class AlertsListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBells;

  @NonNull
  public final LinearLayout llEmptyList;

  /**
   * Only the view reference is held; this binding sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView rvAlerts;

  @NonNull
  public final SwipeRefreshLayout srlAlertsList;

  @NonNull
  public final AppCompatTextView tvEmptyList;

  @NonNull
  public final AppCompatTextView tvEmptyListCreate;

  @NonNull
  public final AppCompatTextView tvEmptyListCreateDescription;

  private AlertsListBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBells,
      @NonNull LinearLayout llEmptyList, @NonNull RecyclerView rvAlerts,
      @NonNull SwipeRefreshLayout srlAlertsList, @NonNull AppCompatTextView tvEmptyList,
      @NonNull AppCompatTextView tvEmptyListCreate,
      @NonNull AppCompatTextView tvEmptyListCreateDescription) {
    this.rootView = rootView;
    this.ivBells = ivBells;
    this.llEmptyList = llEmptyList;
    this.rvAlerts = rvAlerts;
    this.srlAlertsList = srlAlertsList;
    this.tvEmptyList = tvEmptyList;
    this.tvEmptyListCreate = tvEmptyListCreate;
    this.tvEmptyListCreateDescription = tvEmptyListCreateDescription;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because the root is added with
   * parent.addView after inflation rather than by the inflater.
   */
  @NonNull
  public static AlertsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.alerts_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the seven children in a fixed order; only the first one missing is reported.
   */
  @NonNull
  public static AlertsListBinding bind(@NonNull View rootView) {
    // Each missing view breaks out of the block with its id left in "id".
    int id;
    missingId: {
      id = R.id.iv_bells;
      ImageView ivBells = ViewBindings.findChildViewById(rootView, id);
      if (ivBells == null) {
        break missingId;
      }

      id = R.id.ll_empty_list;
      LinearLayout llEmptyList = ViewBindings.findChildViewById(rootView, id);
      if (llEmptyList == null) {
        break missingId;
      }

      id = R.id.rvAlerts;
      RecyclerView rvAlerts = ViewBindings.findChildViewById(rootView, id);
      if (rvAlerts == null) {
        break missingId;
      }

      id = R.id.srl_alerts_list;
      SwipeRefreshLayout srlAlertsList = ViewBindings.findChildViewById(rootView, id);
      if (srlAlertsList == null) {
        break missingId;
      }

      id = R.id.tv_empty_list;
      AppCompatTextView tvEmptyList = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyList == null) {
        break missingId;
      }

      id = R.id.tv_empty_list_create;
      AppCompatTextView tvEmptyListCreate = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyListCreate == null) {
        break missingId;
      }

      id = R.id.tv_empty_list_create_description;
      AppCompatTextView tvEmptyListCreateDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyListCreateDescription == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; getRoot returns this same
      // object.
      return new AlertsListBinding((ConstraintLayout) rootView, ivBells, llEmptyList, rvAlerts,
          srlAlertsList, tvEmptyList, tvEmptyListCreate, tvEmptyListCreateDescription);
    }
    // For example, if iv_bells and ll_empty_list are found but rvAlerts is not, id holds
    // R.id.rvAlerts and the thrown NullPointerException names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
