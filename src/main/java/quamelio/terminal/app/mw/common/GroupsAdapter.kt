/*
 * Drives a horizontal strip of group tabs: setGroups builds the title list from the built-in
 * Groups and the security group names, and each bound row is drawn as selected or not by comparing
 * its resolved id with selectedGroupId. A tap stores the new id, redraws every row and reports the
 * id through the listener. The Groups and Period enums supply the fixed group ids, request paths
 * and time ranges.
 */
package quamelio.terminal.app.mw.common

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import fxopen.mobile.trader.R

import dradanex.quamelio.terminal.databinding.ITabWithCountBinding

import quamelio.terminal.common.kotlin.OnItemClickListener
import quamelio.terminal5.helper.setOnSafeClickListener
import quamelio.terminal5.helper.theColor
import quamelio.terminal5.helper.theString

class GroupsAdapter(
  val listener: OnItemClickListener<String>,
  var selectedGroupId: String = Groups.FAVORITES.id,
) : RecyclerView.Adapter<GroupsAdapter.GroupHolder>() {

  val titles = ArrayList<String>()

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
    GroupHolder(
      ITabWithCountBinding.inflate(
        LayoutInflater.from(parent.context),
        parent,
        false,
      )
    )

  /**
   * With hasCloudGroups false and securityGroups ["A","B","C"], titles becomes [favorites title,
   * portfolio title, "B", "C"]; the passed list itself loses its first element.
   */
  fun setGroups(securityGroups: ArrayList<String>, hasCloudGroups: Boolean, hideGroups: List<Groups>? = null) {
    titles.clear()
    if (hasCloudGroups) {
      Groups.values().forEach { titles.add(it.title) }
    } else {
      titles.add(Groups.FAVORITES.title)
      titles.add(Groups.PORTFOLIO.title)
    }
    // Hidden groups are removed by title, so they must be removed after the built-in titles are
    // added.
    hideGroups?.run { titles.removeAll(hideGroups.map { it.title }.toSet()) }

    hideGroups?.run {
      // If the selected tab was just hidden, selection falls back to favorites and the listener is
      // told, so the outside state follows the visible tabs.
      if (hideGroups.map { it.id }.contains(selectedGroupId)) {
        selectedGroupId = Groups.FAVORITES.id
        listener.onItemClick(selectedGroupId)
      }
    }

    // the first security group is skipped
    if (securityGroups.isNotEmpty()) securityGroups.removeAt(0)
    titles.addAll(securityGroups)
    notifyDataSetChanged()
  }

  override fun getItemCount() = titles.size

  override fun onBindViewHolder(holder: GroupHolder, position: Int) {
    val title = titles[position]
    // A built-in title maps to its enum id, for example the top risers title to
    // "ChangeDescending"; any other title serves as its own id.
    val groupId = if (Groups.containTitle(title)) Groups.values().first { it.title == title }.id else title
    // Rows are reused, so the count is cleared on every bind.
    holder.count.isInvisible = true
    holder.count.text = ""
    holder.line.isVisible = groupId == selectedGroupId
    holder.title.text = title
    holder.title.setTextColor(theColor(if (groupId == selectedGroupId) R.color.tt2 else R.color.tt4))
    // Selection is stored and all rows are redrawn before the listener runs, so the old tab loses
    // its highlight.
    holder.itemView.setOnSafeClickListener {
      selectedGroupId = groupId
      notifyDataSetChanged()
      listener.onItemClick(groupId)
    }
  }

  class GroupHolder(vb: ITabWithCountBinding) : RecyclerView.ViewHolder(vb.root) {
    val title: TextView = vb.title
    val count: TextView = vb.count
    val line: ImageView = vb.line
  }

  /**
   * TOP_RISERS and TOP_FALLERS share the path "Change" and differ only in id and sortAsc.
   */
  enum class Groups(private val titleRes: Int, val id: String, val sortAsc: Boolean, val path: String) {
    FAVORITES(R.string.ui_favorites_symbols, "Selected", false, "Selected"),
    PORTFOLIO(R.string.app_portfolio_title, "Portfolio", false, "Portfolio"),
    TRADING_VOLUME(R.string.ui_mobile_hub_symbols_most_traded, "TradingVolume", false, "TradingVolume"),
    TOP_RISERS(R.string.ui_mobile_hub_symbols_top_risers, "ChangeDescending", false, "Change"),
    TOP_FALLERS(R.string.ui_mobile_hub_symbols_top_fallers, "ChangeAscending", true, "Change"),
    VOLATILITY(R.string.ui_mobile_hub_symbols_most_volatile, "Volatility", false, "Volatility");

    val title get() = theString(titleRes)

    companion object {
      fun contain(groupId: String) = values().any { it.id == groupId }
      fun containTitle(groupTitle: String) = values().any { it.title == groupTitle }
      // Gives the four ranking groups, leaving out favorites and portfolio.
      fun getGroups() = values().filter { it.id != FAVORITES.id && it.id != PORTFOLIO.id }.toCollection(ArrayList())
      fun getById(id: String): Groups? = values().firstOrNull { it.id == id }
    }
  }

  /**
   * id holds a string resource, used only to look up the title.
   */
  enum class Period(val id: Int, val path: String) {
    DAILY(R.string.ui_range_day, "daily"),
    D7(R.string.ui_range_week, "d7"),
    D30(R.string.ui_range_month, "d30"),
    W52(R.string.ui_year, "w52");

    val title get() = theString(id)

    companion object {
      // Null or an unknown path gives DAILY; "w52" gives W52.
      fun getEnum(str: String?) = values().firstOrNull { it.path == str } ?: DAILY
    }
  }

}
