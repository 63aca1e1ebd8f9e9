/*
 * Wraps the inflated alert_symbol_stuff layout and exposes its buttons, nested title block and
 * optional guideline as final fields. Callers either inflate the layout through one of the inflate
 * overloads, which both end in bind, or pass an existing root view to bind directly. bind resolves
 * every child once, so the fields stay fixed for the life of the object. A missing required child
 * stops construction with an exception instead of leaving a null field.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

public final class AlertSymbolStuffBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton chart;

  @NonNull
  public final AppCompatButton dividends;

  @NonNull
  public final AppCompatButton favorite;

  @NonNull
  public final AppCompatButton newOrder;

  @NonNull
  public final AppCompatButton prop;

  @NonNull
  public final AlertTitleWithDoubleLogoBinding titleContainer;

  @NonNull
  public final AppCompatButton tns;

  /**
   * The only field that may be null. bind tolerates its absence, so callers must check it before
   * use.
   */
  @Nullable
  public final Guideline vgl;

  private AlertSymbolStuffBinding(@NonNull LinearLayout rootView, @NonNull AppCompatButton chart,
      @NonNull AppCompatButton dividends, @NonNull AppCompatButton favorite,
      @NonNull AppCompatButton newOrder, @NonNull AppCompatButton prop,
      @NonNull AlertTitleWithDoubleLogoBinding titleContainer, @NonNull AppCompatButton tns,
      @Nullable Guideline vgl) {
    this.rootView = rootView;
    this.chart = chart;
    this.dividends = dividends;
    this.favorite = favorite;
    this.newOrder = newOrder;
    this.prop = prop;
    this.titleContainer = titleContainer;
    this.tns = tns;
    this.vgl = vgl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static AlertSymbolStuffBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertSymbolStuffBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params for that parent without
    // attaching the view. Attaching happens below only when asked, and parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.alert_symbol_stuff, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertSymbolStuffBinding bind(@NonNull View rootView) {
    // Looks up each required view; a missing one breaks out with its id set.
    int id;
    // Each lookup stores its id before searching, so breaking out of the block leaves the id of
    // the first missing view. For example, if chart is found but dividends is not, the exception
    // names dividends and later views are never searched.
    missingId: {
      id = R.id.chart;
      AppCompatButton chart = ViewBindings.findChildViewById(rootView, id);
      if (chart == null) {
        break missingId;
      }

      id = R.id.dividends;
      AppCompatButton dividends = ViewBindings.findChildViewById(rootView, id);
      if (dividends == null) {
        break missingId;
      }

      id = R.id.favorite;
      AppCompatButton favorite = ViewBindings.findChildViewById(rootView, id);
      if (favorite == null) {
        break missingId;
      }

      id = R.id.new_order;
      AppCompatButton newOrder = ViewBindings.findChildViewById(rootView, id);
      if (newOrder == null) {
        break missingId;
      }

      id = R.id.prop;
      AppCompatButton prop = ViewBindings.findChildViewById(rootView, id);
      if (prop == null) {
        break missingId;
      }

      id = R.id.title_container;
      View titleContainer = ViewBindings.findChildViewById(rootView, id);
      if (titleContainer == null) {
        break missingId;
      }
      // The nested binding runs its own bind on the found view. It throws for any view missing
      // inside that block, before tns is looked up.
      AlertTitleWithDoubleLogoBinding binding_titleContainer = AlertTitleWithDoubleLogoBinding.bind(titleContainer);

      id = R.id.tns;
      AppCompatButton tns = ViewBindings.findChildViewById(rootView, id);
      if (tns == null) {
        break missingId;
      }

      // vgl is optional and may be null
      Guideline vgl = ViewBindings.findChildViewById(rootView, R.id.vgl);

      // The cast assumes the layout root is a LinearLayout; any other root type fails with a
      // ClassCastException.
      return new AlertSymbolStuffBinding((LinearLayout) rootView, chart, dividends, favorite,
          newOrder, prop, binding_titleContainer, tns, vgl);
    }
    // Reached only through a break. The string local reuses the label's name, which Java allows
    // because labels live in a separate namespace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
