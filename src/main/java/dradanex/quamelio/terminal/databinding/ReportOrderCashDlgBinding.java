/*
 * Binds the report_order_cash_dlg layout, rooted at a RelativeLayout, to two image buttons, a
 * RecyclerView, a report-type container, a title-bar layout and two text views. inflate creates
 * the tree and hands it to bind. bind searches for the seven children in field order, throws on
 * the first one that is absent, and otherwise constructs the binding. Its fields and lookups match
 * ReportOrderDlgBinding one for one; only the inflated layout differs.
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

public final class ReportOrderCashDlgBinding implements ViewBinding {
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

  private ReportOrderCashDlgBinding(@NonNull RelativeLayout rootView,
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
  public static ReportOrderCashDlgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches, so it returns the layout root, which addView then attaches;
   * attachToParent true therefore needs a non-null parent, while a parent with false still
   * supplies layout params.
   */
  @NonNull
  public static ReportOrderCashDlgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.report_order_cash_dlg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReportOrderCashDlgBinding bind(@NonNull View rootView) {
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

      // This id comes from the platform's android.R rather than the app's R, so the layout must
      // use the platform title id, and a failure message for it names the android package.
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

      // Every required view was found by this point; the cast still fails with ClassCastException
      // if the root is not a RelativeLayout.
      return new ReportOrderCashDlgBinding((RelativeLayout) rootView, buttonSendto, close,
          recyclerListDetails, reportType, title, titleLayout, trdType);
    }
    // id holds the value of the last lookup attempted, so the message names the first missing view
    // in field order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
