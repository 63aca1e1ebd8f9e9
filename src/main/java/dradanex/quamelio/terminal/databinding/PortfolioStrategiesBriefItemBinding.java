/*
 * Provides fixed typed references to the views of a brief strategy row whose root is a
 * StrategyBriefRow: a checkbox, a more icon, a symbol and a strategy count line. The inflate
 * methods build the layout and pass it to bind, and bind can also wrap an existing view. bind
 * treats all five children as required and throws an exception naming the first missing ID.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

import quamelio.terminal.app.portfolio.ui.StrategyBriefRow;

public final class PortfolioStrategiesBriefItemBinding implements ViewBinding {
  @NonNull
  private final StrategyBriefRow rootView;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final ImageView imgMore;

  @NonNull
  public final TextView strategiesCount;

  /**
   * Holds the container of the count text, so callers can show or hide the whole line.
   */
  @NonNull
  public final LinearLayout strategiesLine;

  @NonNull
  public final TextView symbol;

  private PortfolioStrategiesBriefItemBinding(@NonNull StrategyBriefRow rootView,
      @NonNull CheckBox checkbox, @NonNull ImageView imgMore, @NonNull TextView strategiesCount,
      @NonNull LinearLayout strategiesLine, @NonNull TextView symbol) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.imgMore = imgMore;
    this.strategiesCount = strategiesCount;
    this.strategiesLine = strategiesLine;
    this.symbol = symbol;
  }

  @Override
  @NonNull
  public StrategyBriefRow getRoot() {
    return rootView;
  }

  @NonNull
  public static PortfolioStrategiesBriefItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the caller must add the root to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PortfolioStrategiesBriefItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. The view is added separately when attachToParent is
    // true, and a null parent in that case throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.portfolio_strategies_brief_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PortfolioStrategiesBriefItemBinding bind(@NonNull View rootView) {
    // Holds the ID being checked, so a break from the block leaves the name of the missing view
    // available to the error path.
    int id;
    missingId: {
      id = R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.img_more;
      ImageView imgMore = ViewBindings.findChildViewById(rootView, id);
      if (imgMore == null) {
        break missingId;
      }

      id = R.id.strategies_count;
      TextView strategiesCount = ViewBindings.findChildViewById(rootView, id);
      if (strategiesCount == null) {
        break missingId;
      }

      id = R.id.strategies_line;
      LinearLayout strategiesLine = ViewBindings.findChildViewById(rootView, id);
      if (strategiesLine == null) {
        break missingId;
      }

      id = R.id.symbol;
      TextView symbol = ViewBindings.findChildViewById(rootView, id);
      if (symbol == null) {
        break missingId;
      }

      // The cast to StrategyBriefRow runs after all five lookups, so a root of another type throws
      // ClassCastException only when every child is present.
      return new PortfolioStrategiesBriefItemBinding((StrategyBriefRow) rootView, checkbox, imgMore,
          strategiesCount, strategiesLine, symbol);
    }
    // Runs only after a failed lookup, and turns that ID into the resource name shown in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
