/*
 * Binds the alerts__buttons_with_test layout, a LinearLayout holding one required AppCompatButton.
 * Both inflate overloads produce a view and call bind, which returns the binding when the button
 * is found and throws otherwise.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

public final class AlertsButtonsWithTestBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton testAlertButton;

  private AlertsButtonsWithTestBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton testAlertButton) {
    this.rootView = rootView;
    this.testAlertButton = testAlertButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertsButtonsWithTestBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment; the caller places the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertsButtonsWithTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. addView attaches on request and needs parent non-null.
    View root = inflater.inflate(R.layout.alerts__buttons_with_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertsButtonsWithTestBinding bind(@NonNull View rootView) {
    // Looks up each required view; a missing one breaks out with its id set.
    int id;
    // There is only one required lookup, so any break means test_alert_button is missing.
    missingId: {
      id = R.id.test_alert_button;
      AppCompatButton testAlertButton = ViewBindings.findChildViewById(rootView, id);
      if (testAlertButton == null) {
        break missingId;
      }

      return new AlertsButtonsWithTestBinding((LinearLayout) rootView, testAlertButton);
    }
    // getResourceName turns the integer id into its resource name for the message. The exception
    // is a NullPointerException naming the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
