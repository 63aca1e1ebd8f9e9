/*
 * Binds the report_order_dlg layout, rooted at a RelativeLayout, to the same seven typed views
 * that ReportOrderCashDlgBinding uses: send-to and close image buttons, a details RecyclerView, a
 * report-type container, a title text, its enclosing layout and a type text. inflate builds the
 * tree, and bind fetches each child in turn, failing on the first one that is missing. A built
 * instance holds non-null references to all of them.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

import quamelio.terminal.common.ui.TintableImageView;

public final class ReportOrderDlgBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TintableImageView buttonSendto;

  @NonNull
  public final TintableImageView close;

  @NonNull
  public final RecyclerView recyclerListDetails;

  @NonNull
  public final LinearLayout reportType;

  @NonNull
  public final TextView title;

  @NonNull
  public final RelativeLayout titleLayout;

  @NonNull
  public final TextView trdType;

  private ReportOrderDlgBinding(@NonNull RelativeLayout rootView,
      @NonNull TintableImageView buttonSendto, @NonNull TintableImageView close,
      @NonNull RecyclerView recyclerListDetails, @NonNull LinearLayout reportType,
      @NonNull TextView title, @NonNull RelativeLayout titleLayout, @NonNull TextView trdType) {
    this.rootView = rootView;
    this.buttonSendto = buttonSendto;
    this.close = close;
    this.recyclerListDetails = recyclerListDetails;
    this.reportType = reportType;
    this.title = title;
    this.titleLayout = titleLayout;
    this.trdType = trdType;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReportOrderDlgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation is done with attachment off, so the returned view is the layout root; attachToParent
   * is then honoured by addView, which requires a non-null parent in that case.
   */
  @NonNull
  public static ReportOrderDlgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.report_order_dlg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in a fixed order and stop at the first null, so if close and trd_type are both
   * absent, only close is reported because it is checked second.
   */
  @NonNull
  public static ReportOrderDlgBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.button_sendto;
      TintableImageView buttonSendto = ViewBindings.findChildViewById(rootView, id);
      if (buttonSendto == null) {
        break missingId;
      }

      id = R.id.close;
      TintableImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.recyclerListDetails;
      RecyclerView recyclerListDetails = ViewBindings.findChildViewById(rootView, id);
      if (recyclerListDetails == null) {
        break missingId;
      }

      id = R.id.report_type;
      LinearLayout reportType = ViewBindings.findChildViewById(rootView, id);
      if (reportType == null) {
        break missingId;
      }

      // Uses the platform title id from android.R instead of an app id, so the layout must declare
      // that platform id for this view.
      id = android.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_layout;
      RelativeLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.trd_type;
      TextView trdType = ViewBindings.findChildViewById(rootView, id);
      if (trdType == null) {
        break missingId;
      }

      // The root is cast, not looked up; a layout whose root is not a RelativeLayout throws
      // ClassCastException here.
      return new ReportOrderDlgBinding((RelativeLayout) rootView, buttonSendto, close,
          recyclerListDetails, reportType, title, titleLayout, trdType);
    }
    // Resolves the id of the failed lookup into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
