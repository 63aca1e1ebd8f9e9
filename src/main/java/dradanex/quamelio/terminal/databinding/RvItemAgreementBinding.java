/*
 * Binds rv_item_agreement to its single TextView tvLink and its LinearLayout root. Both inflate
 * overloads end in bind, which finds tvLink by id or throws a NullPointerException with the id's
 * resource name.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

/**
 * Holds the views of rv_item_agreement: the agreement name shown as a link.
 */
public final class RvItemAgreementBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvLink;

  private RvItemAgreementBinding(@NonNull LinearLayout rootView, @NonNull TextView tvLink) {
    this.rootView = rootView;
    this.tvLink = tvLink;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RvItemAgreementBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes are not turned into LayoutParams and the
    // view is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvItemAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.rv_item_agreement, parent, false);
    if (attachToParent) {
      // Runs only for attachToParent true; a null parent then throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvItemAgreementBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.tvLink;
      TextView tvLink = ViewBindings.findChildViewById(rootView, id);
      if (tvLink == null) {
        break missingId;
      }

      return new RvItemAgreementBinding((LinearLayout) rootView, tvLink);
    }
    // id can only be R.id.tvLink here, so the message ends in id/tvLink.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
