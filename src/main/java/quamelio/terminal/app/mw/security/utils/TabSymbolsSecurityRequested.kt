/*
 * A symbols tab that loads its list of symbol IDs through cloudManager instead of receiving it
 * ready-made. getInstance fills the fields before the view exists. onCreateView wires the refresh
 * button and requests once when there are no symbols yet. request shows progress and calls
 * loadSymbolsIndicator with the group's path and sort order, and update maps the returned IDs onto
 * SymProp entries and re-initialises the tab.
 */
package quamelio.terminal.app.mw.security.utils

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import fxopen.mobile.trader.R

import kotlin.jvm.JvmStatic

import quamelio.terminal.app.mw.common.GroupsAdapter
import quamelio.terminal.app.mw.security.TabSymbolsSecurity
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.journal.log.FxLog
import quamelio.terminal5.helper.setOnSafeClickListener
import quamelio.terminal5.tts.data.symbols.SymProp

class TabSymbolsSecurityRequested : TabSymbolsSecurity() {

    companion object {
        @JvmStatic
        fun getInstance(
            group: GroupsAdapter.Groups,
            symPropsList: ArrayList<SymProp>,
            listener: UpdateStates?,
            hideListener: ShouldHideListener?,
            co: ConnectionObject
        ): TabSymbolsSecurity {
            val presenter = TabSymbolsSecurityRequested()
            presenter.hideListener = hideListener
            presenter.updater = listener
            presenter.properties = symPropsList
            presenter.group = group
            presenter.co = co
            // Starting at false lets the first onCreateView trigger a request.
            presenter.isReq = false
            return presenter
        }
    }

    lateinit var group: GroupsAdapter.Groups
    lateinit var properties: ArrayList<SymProp>
    var isReq: Boolean = false
    lateinit var progress: View
    lateinit var refresh: View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)!!
        progress = view.findViewById(R.id.progressBar)
        refresh = view.findViewById(R.id.refreshButton)
        refresh.setOnSafeClickListener {
            request()
        }
        // isReq stays true after the first request, so recreating the view does not request again.
        // After that, only the refresh button requests.
        if ((symbolsPropertiesList.isNullOrEmpty()) && !isReq) {
            request()
        }

        return view
    }

    /**
     * Keeps the order of the returned IDs and drops any ID without a matching SymProp. For
     * example, [A, X, B] with properties for A and B gives [A, B]. An empty result shows refresh.
     */
    val update: (ArrayList<String>) -> Unit = {
        symbolsPropertiesList = it.mapNotNullTo(ArrayList()) { s -> properties.firstOrNull {prop -> prop.symbolID == s } }
        init()
        updater?.updateData()
        progress.visibility = View.GONE
        refresh.visibility = if (symbolsPropertiesList.isNullOrEmpty()) View.VISIBLE else View.GONE
    }


    fun request() {
        isReq = true
        progress.visibility = View.VISIBLE
        refresh.visibility = View.GONE

        try {
            co?.cloudManager?.let {
                // Looks up the group by id among the enum values. If nothing matches, first throws
                // and the catch below logs the exception.
                val path = GroupsAdapter.Groups.values().first { g -> g.id == group.id }.path
                val sortAsc = GroupsAdapter.Groups.values().first { g -> g.id == group.id }.sortAsc.toString()
                // The second callback hides progress and shows refresh.
                it.loadSymbolsIndicator(path, sortAsc, update, {
                    progress.visibility = View.GONE
                    refresh.visibility = View.VISIBLE
                })
            }
        } catch (e: Exception) {
            FxLog.logException(e)
        }
    }

}
