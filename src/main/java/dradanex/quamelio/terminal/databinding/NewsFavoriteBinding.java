/*
 * Binds the news_favorite layout, which has a ConstraintLayout root and four required children: a
 * RelativeLayout container, a RecyclerView, an EditText and an ImageView. inflate always routes
 * through bind, which finds each child by id in order. bind either constructs the binding or
 * throws NullPointerException naming the first absent id.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

public final class NewsFavoriteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Here R.id.container is a RelativeLayout, while NewsContainerBinding reads the same id as a
   * FrameLayout. The type is fixed per layout, not per id.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final EditText search;

  @NonNull
  public final ImageView searchClearBtn;

  /**
   * The constructor is private, so every instance comes from bind with all four views present.
   */
  private NewsFavoriteBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout container, @NonNull RecyclerView list, @NonNull EditText search,
      @NonNull ImageView searchClearBtn) {
    this.rootView = rootView;
    this.container = container;
    this.list = list;
    this.search = search;
    this.searchClearBtn = searchClearBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsFavoriteBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's layout_* attributes are ignored.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsFavoriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.news_favorite, parent, false);
    // parent must be non-null whenever attachToParent is true, or this call throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsFavoriteBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id still in "id".
    int id;
    // Because the lookups are checked in order, if search and search_clear_btn are both absent the
    // message names search.
    missingId: {
      id = R.id.container;
      RelativeLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.search;
      EditText search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      id = R.id.search_clear_btn;
      ImageView searchClearBtn = ViewBindings.findChildViewById(rootView, id);
      if (searchClearBtn == null) {
        break missingId;
      }

      return new NewsFavoriteBinding((ConstraintLayout) rootView, container, list, search,
          searchClearBtn);
    }
    // Resolves the id to a readable name such as <package>:id/search for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
