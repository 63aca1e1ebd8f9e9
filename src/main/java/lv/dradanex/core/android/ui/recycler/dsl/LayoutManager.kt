/*
 * Provides one builder for each layout manager kind. Each builder creates the manager, lets the
 * caller adjust it when a block is accepted, and assigns it to the config's layoutManager, which
 * configure then installs on the RecyclerView.
 */
package lv.dradanex.core.android.ui.recycler.dsl

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager

import quamelio.terminal5.util.binding.recycler.RecyclerViewConfig

/**
 * The manager starts vertical and not reversed. block can change settings such as orientation
 * before the manager is stored.
 */
fun RecyclerViewConfig.linearLayout(
  block: (layoutManager: LinearLayoutManager) -> Unit = {}) {
  LinearLayoutManager(context).apply(
    block).also { layoutManager = it }
}

fun RecyclerViewConfig.gridLayout(spansCount: Int = 1,
                                  block: (layoutManager: GridLayoutManager) -> Unit = {}) {
  // spansCount is the number of columns in a vertical grid, so the default of 1 behaves like a
  // single-column list.
  GridLayoutManager(context, spansCount).apply(block).also { layoutManager = it }
}

fun RecyclerViewConfig.staggeredGridLayout(spansCount: Int = 1,
                                           orientation: Int = RecyclerView.VERTICAL,
                                           block: (layoutManager: StaggeredGridLayoutManager) -> Unit = {}) {
  // Unlike the other builders, this constructor takes no context. orientation decides whether the
  // spans are columns (VERTICAL) or rows.
  StaggeredGridLayoutManager(spansCount, orientation).apply(
    block).also { layoutManager = it }
}

fun RecyclerViewConfig.flexboxLayout(
  @FlexDirection flexDirection: Int = FlexDirection.ROW,
  @FlexWrap flexWrap: Int = FlexWrap.WRAP) {
  // The defaults ROW and WRAP lay items along a row and start a new line when the row is full. No
  // block is offered here.
  FlexboxLayoutManager(context, flexDirection, flexWrap).also { layoutManager = it }
}
