/*
 * Holds the nine views of one journal_item row under a LinearLayout root: text fields for _id,
 * date, environment, level, level text, login and message, plus the container and item layouts.
 * bind fetches them one by one and builds the binding only after all nine are found. Any gap stops
 * the search and throws with that view's resource name. Because the binding keeps direct
 * references, a row can be refilled through its fields without new lookups.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

public final class JournalItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView Id;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView environment;

  @NonNull
  public final RelativeLayout item;

  @NonNull
  public final TextView level;

  @NonNull
  public final TextView levelText;

  @NonNull
  public final TextView login;

  @NonNull
  public final TextView message;

  private JournalItemBinding(@NonNull LinearLayout rootView, @NonNull TextView Id,
      @NonNull LinearLayout container, @NonNull TextView date, @NonNull TextView environment,
      @NonNull RelativeLayout item, @NonNull TextView level, @NonNull TextView levelText,
      @NonNull TextView login, @NonNull TextView message) {
    this.rootView = rootView;
    this.Id = Id;
    this.container = container;
    this.date = date;
    this.environment = environment;
    this.item = item;
    this.level = level;
    this.levelText = levelText;
    this.login = login;
    this.message = message;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JournalItemBinding inflate(@NonNull LayoutInflater inflater) {
    // For a row placed in a list, the three-argument form with the list as parent and
    // attachToParent false keeps the root's XML layout params and leaves attaching to the list.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JournalItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.journal_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JournalItemBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so the first missing view can be reported by name.
    int id;
    missingId: {
      // Looked up first, so a layout lacking _id is reported under that name even if later views
      // are also absent.
      id = R.id._id;
      TextView Id = ViewBindings.findChildViewById(rootView, id);
      if (Id == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.environment;
      TextView environment = ViewBindings.findChildViewById(rootView, id);
      if (environment == null) {
        break missingId;
      }

      id = R.id.item;
      // The generic lookup is assigned to RelativeLayout. If the view with this ID is of another
      // class, the assignment throws ClassCastException instead of breaking out to the
      // missing-view path.
      RelativeLayout item = ViewBindings.findChildViewById(rootView, id);
      if (item == null) {
        break missingId;
      }

      id = R.id.level;
      TextView level = ViewBindings.findChildViewById(rootView, id);
      if (level == null) {
        break missingId;
      }

      id = R.id.level_text;
      TextView levelText = ViewBindings.findChildViewById(rootView, id);
      if (levelText == null) {
        break missingId;
      }

      id = R.id.login;
      TextView login = ViewBindings.findChildViewById(rootView, id);
      if (login == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      // The arguments must follow the constructor's parameter order exactly. Six of them are
      // TextViews, so a swapped pair would still compile and silently bind the wrong views.
      return new JournalItemBinding((LinearLayout) rootView, Id, container, date, environment, item,
          level, levelText, login, message);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
