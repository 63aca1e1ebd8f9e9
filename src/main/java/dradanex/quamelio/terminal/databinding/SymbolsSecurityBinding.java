/*
 * Binds the views of the symbols_security layout into typed final fields, so callers reach them
 * without repeated lookups. A caller either inflates the layout through one of the two inflate
 * methods, which both end in bind, or calls bind on a root it already holds. bind looks up each
 * required child in a fixed order and throws NullPointerException naming the first ID it cannot
 * find. Only searchContainer may be absent, and it is then left null. The root must be a
 * RelativeLayout, because bind casts it before building the binding.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import dradanex.quamelio.terminal.R;

import quamelio.terminal.app.mw.security.utils.TabPagerView;

public final class SymbolsSecurityBinding implements ViewBinding {
  /**
   * The root the binding was built from; getRoot hands it out unchanged, so it is the view to
   * place in a window or container.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton cancel;

  @NonNull
  public final RecyclerView chipsRecycler;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ConstraintLayout containerApply;

  @NonNull
  public final ImageView reversibleBtnSearch;

  @NonNull
  public final AppCompatButton save;

  @NonNull
  public final HorizontalScrollView scrollSearch;

  @NonNull
  public final AppCompatEditText search;

  @NonNull
  public final ImageView searchClearBtn;

  /**
   * The only field allowed to be null: bind stores whatever the searchContainer lookup returned,
   * so callers must null-check it before use.
   */
  @Nullable
  public final ConstraintLayout searchContainer;

  @NonNull
  public final FrameLayout searchFrame;

  @NonNull
  public final ImageView searchImg;

  @NonNull
  public final TextView selectAll;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TabPagerView tabs;

  @NonNull
  public final ViewPager viewpager;

  /**
   * Private so that every instance comes from bind, which has already checked every required view;
   * the constructor stores its arguments with no checks of its own.
   */
  private SymbolsSecurityBinding(@NonNull RelativeLayout rootView, @NonNull AppCompatButton cancel,
      @NonNull RecyclerView chipsRecycler, @NonNull ConstraintLayout container,
      @NonNull ConstraintLayout containerApply, @NonNull ImageView reversibleBtnSearch,
      @NonNull AppCompatButton save, @NonNull HorizontalScrollView scrollSearch,
      @NonNull AppCompatEditText search, @NonNull ImageView searchClearBtn,
      @Nullable ConstraintLayout searchContainer, @NonNull FrameLayout searchFrame,
      @NonNull ImageView searchImg, @NonNull TextView selectAll, @NonNull TextView subTitle,
      @NonNull TabPagerView tabs, @NonNull ViewPager viewpager) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.chipsRecycler = chipsRecycler;
    this.container = container;
    this.containerApply = containerApply;
    this.reversibleBtnSearch = reversibleBtnSearch;
    this.save = save;
    this.scrollSearch = scrollSearch;
    this.search = search;
    this.searchClearBtn = searchClearBtn;
    this.searchContainer = searchContainer;
    this.searchFrame = searchFrame;
    this.searchImg = searchImg;
    this.selectAll = selectAll;
    this.subTitle = subTitle;
    this.tabs = tabs;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root gets no layout parameters from a container and is not attached.
   */
  @NonNull
  public static SymbolsSecurityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false, so parent only supplies layout parameters, then adds the
   * root itself when attachToParent is true. That branch calls parent.addView, so passing true
   * needs a non-null parent. Either way the result goes through bind, so a layout that lacks a
   * required ID throws here.
   */
  @NonNull
  public static SymbolsSecurityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.symbols_security, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SymbolsSecurityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup first stores its ID in id and breaks out of this block on null, so after the
    // block id holds the first missing ID. For example, if cancel is found but chipsRecycler is
    // not, id equals R.id.chipsRecycler and the message names it; reordering the lookups changes
    // which missing view is reported.
    missingId: {
      id = R.id.cancel;
      AppCompatButton cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.chipsRecycler;
      RecyclerView chipsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (chipsRecycler == null) {
        break missingId;
      }

      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.containerApply;
      ConstraintLayout containerApply = ViewBindings.findChildViewById(rootView, id);
      if (containerApply == null) {
        break missingId;
      }

      id = R.id.reversible_btn_search;
      ImageView reversibleBtnSearch = ViewBindings.findChildViewById(rootView, id);
      if (reversibleBtnSearch == null) {
        break missingId;
      }

      id = R.id.save;
      AppCompatButton save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.scrollSearch;
      HorizontalScrollView scrollSearch = ViewBindings.findChildViewById(rootView, id);
      if (scrollSearch == null) {
        break missingId;
      }

      id = R.id.search;
      AppCompatEditText search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      id = R.id.search_clear_btn;
      ImageView searchClearBtn = ViewBindings.findChildViewById(rootView, id);
      if (searchClearBtn == null) {
        break missingId;
      }

      // Optional view: may be absent in some layout variants.
      ConstraintLayout searchContainer = ViewBindings.findChildViewById(rootView, R.id.searchContainer);

      // searchContainer above is looked up without writing id and without a null check, so its
      // absence never ends the block, and the id reported for a later failure stays correct.
      id = R.id.searchFrame;
      FrameLayout searchFrame = ViewBindings.findChildViewById(rootView, id);
      if (searchFrame == null) {
        break missingId;
      }

      id = R.id.searchImg;
      ImageView searchImg = ViewBindings.findChildViewById(rootView, id);
      if (searchImg == null) {
        break missingId;
      }

      id = R.id.selectAll;
      TextView selectAll = ViewBindings.findChildViewById(rootView, id);
      if (selectAll == null) {
        break missingId;
      }

      id = R.id.subTitle;
      TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabPagerView tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // Reached only when all fifteen required lookups succeeded; the cast throws
      // ClassCastException if the layout root is of another type.
      return new SymbolsSecurityBinding((RelativeLayout) rootView, cancel, chipsRecycler, container,
          containerApply, reversibleBtnSearch, save, scrollSearch, search, searchClearBtn,
          searchContainer, searchFrame, searchImg, selectAll, subTitle, tabs, viewpager);
    }
    // Runs only after a break; it turns the numeric ID left in id into its resource name so the
    // exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
