/*
 * Shows a per-symbol action menu as a dialog: the symbol's title, logos and description, plus
 * buttons that open the symbol properties (general or dividends tab), toggle the symbol's favorite
 * state in the market watch, open last trades, open a chart, or start a new order. Callers set up
 * the dialog through the chained setters and then call show(FragmentManager). The buttons are
 * wired in onViewCreated through AlertHolder. Most handlers put the symbol into the connection's
 * shared data object for the target screen, ask the host fragment to activate that screen, and
 * then dismiss the dialog.
 */
package quamelio.terminal.common.alert.dialogs

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentManager

import fxopen.mobile.trader.R

import java.util.Calendar

import quamelio.terminal.analytics.AnalyticsTracker
import quamelio.terminal.app.TTerminal
import quamelio.terminal.app.mw.FragMarketWatch
import quamelio.terminal.app.mw.FragMarketWatchTablet
import quamelio.terminal.app.mw.property.FDSymbolProperties
import quamelio.terminal.app.mw.property.SymbolPropertiesDialog
import quamelio.terminal.app.trading.container.FDNewOrder
import quamelio.terminal.app.trading.ts.FDLastTrades
import quamelio.terminal.common.TTFragment
import quamelio.terminal.common.alert.RotatableDialogFragment
import quamelio.terminal.common.provider.FragmentProvider
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.connection.MultiConnectionManager
import quamelio.terminal.data.type.Symbol
import quamelio.terminal5.helper.logAnalyticsSelect
import quamelio.terminal5.helper.setOnSafeClickListener
import quamelio.terminal5.helper.setVisibility
import quamelio.terminal5.helper.makeGone
import quamelio.terminal5.helper.makeVisible
import quamelio.terminal5.helper.setSymbolImages

class AlertSymbolStuff : RotatableDialogFragment() {
	val TAG = "AlertSymbolStuffDlg"
	private var symbol: Symbol? = null
	private var fragment: TTFragment<*, *>? = null
	private var type: FragmentType? = null
	/**
	 * Set by show() or, after recreation, by loadValues(). It is read only when a
	 * SymbolPropertiesDialog is shown on phones.
	 */
	private lateinit var manager: FragmentManager
	private lateinit var holder: AlertHolder

	/**
	 * Ninety days in milliseconds is 7,776,000,000, which is larger than Int.MAX_VALUE, so the
	 * leading 90L keeps the whole product in Long arithmetic.
	 */
	private val MAX_DATE_AGO = 90L * 24 * 60 * 60 * 1000
	/**
	 * Both values are fixed once, when the instance is constructed, so the dividends cutoff does
	 * not move while the dialog stays open.
	 */
	private val now = Calendar.getInstance().timeInMillis
	private val ninetyDaysAgo: Long = now - MAX_DATE_AGO

	/**
	 * Each setter returns this so calls can be chained, for example
	 * AlertSymbolStuff().setSymbol(s).setFragment(f).show(fm).
	 */
	fun setFragmentType(type: FragmentType): AlertSymbolStuff {
		this.type = type
		return this
	}

	fun setSymbol(symbol: Symbol?): AlertSymbolStuff {
		this.symbol = symbol
		return this
	}

	fun setFragment(fragment: TTFragment<*, *>?): AlertSymbolStuff {
		this.fragment = fragment
		return this
	}

	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		// Uses the helper's context when the fragment has no activity.
		val context: Context? = if (activity != null) activity else FxAppHelper.getContext()
		return Dialog(context!!, R.style.ListDialog)
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		return inflater.inflate(R.layout.alert_symbol_stuff, container)
	}

	/**
	 * Only symbol and type are saved; the host fragment is not, and loadValues looks it up again
	 * from type.
	 */
	override fun saveAllValues(outState: Bundle) {
		outState.putSerializable("symbol", symbol)
		outState.putSerializable("type", type)
	}

	override fun loadValues(savedInstanceState: Bundle?) {
		savedInstanceState?.let {
			symbol = savedInstanceState.getSerializable("symbol") as Symbol?
			type = savedInstanceState.getSerializable("type") as FragmentType?
			fragment = FragmentProvider.getFragment(type) as TTFragment<*, *>?
			try {
				// Reading parentFragmentManager throws when the fragment is not attached to a
				// manager; in that case the restored dialog closes itself.
				manager = parentFragmentManager
			} catch (e: Exception) {
				dismissAllowingStateLoss()
			}
		}
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		holder = AlertHolder(view)
		with(holder) {
			// The title, logos and every click handler are set only when a symbol is present.
			// Without one, the inflated layout shows with no handlers.
			symbol?.let { symbol ->
				title.text = symbol.title
				val connectionObject = fragment?.connection
				setSymbolImages(connectionObject, symbol, assetLogoFirst, assetLogoSecond)
				descriptionDoubleLogo.text = symbol.description
				cancel.setOnSafeClickListener {
					logAnalyticsSelect("symbol_menu_dialog_cancel", this@AlertSymbolStuff.symbol?.id)
					dismiss()
				}
				prop.setOnSafeClickListener {
					fragment?.let { fragment ->
						logAnalyticsSelect("symbol_menu_dialog_properties", this@AlertSymbolStuff.symbol?.id)
						// The properties screen reads its symbol and tab from this shared data
						// object, so both must be set before the screen is activated. Tab 0 is
						// used here and tab 2 by the dividends button.
						val properties = fragment.connection!!.getData(FragmentType.FRAG_SYMBOL_PROPERTY) as FDSymbolProperties
						properties.symbol = this@AlertSymbolStuff.symbol
						properties.tabSelected = 0

						// On tablets the properties screen is activated inside the host, and back
						// returns to the right-hand type that is active at that moment. On phones
						// a separate dialog is shown, but only while SymbolPropertiesDialog.enable
						// is set.
						if (FxAppHelper.isTablet()) {
							properties.isLeftBack = false
							properties.onBackFragment = TTerminal.instanceTablet?.activatedTypeRight
							fragment.activateFragment(FragmentType.FRAG_SYMBOL_PROPERTY, false)
						} else if (SymbolPropertiesDialog.enable) {
							SymbolPropertiesDialog().show(manager, "symbol_prop_dlg")
						}
					}
					dismiss()
				}

				// The button is shown only when the connection's dividend data has an entry for
				// this symbol since ninetyDaysAgo. Any null along the chain gives false, which
				// hides the button.
				val canShowDividends = fragment?.connection?.cd?.dividends?.isItHas(symbol.id, ninetyDaysAgo)
						?: false

				dividends.setVisibility(canShowDividends)
				dividends.setOnSafeClickListener {
					fragment?.let {fragment ->
						logAnalyticsSelect("symbol_menu_dialog_properties", symbol.id)
						val properties = fragment.connection!!.getData(FragmentType.FRAG_SYMBOL_PROPERTY) as FDSymbolProperties
						properties.symbol = this@AlertSymbolStuff.symbol
						properties.tabSelected = 2

						if (FxAppHelper.isTablet()) {
							properties.isLeftBack = false
							properties.onBackFragment = TTerminal.instanceTablet?.activatedTypeRight
							fragment.activateFragment(FragmentType.FRAG_SYMBOL_PROPERTY, false)
						} else if (SymbolPropertiesDialog.enable) {
							SymbolPropertiesDialog().show(manager, "symbol_prop_dlg")
						}
					}
					dismiss()
				}

				// If there is no app connection, the favorite button keeps the visibility set in
				// the layout. A symbol already visible in symbolsProvider gets the remove label
				// with the unchecked star; any other symbol gets the add label with the checked
				// star.
				MultiConnectionManager.getAppConnection()?.let { connection ->
					if (fragment is FragMarketWatch || fragment is FragMarketWatchTablet) {
						favorite.makeVisible()

						if (connection.cd.symbolsProvider.isVisible(symbol.id)) {
							favorite.text = getString(R.string.ui_remove_from_favorites)
							favorite.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
									ResourcesCompat.getDrawable(resources, R.drawable.ic_star_unchecked_32, null), null)
						} else {
							favorite.text = getString(R.string.ui_add_to_favorites)
							favorite.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
									ResourcesCompat.getDrawable(resources, R.drawable.ic_star_checked_32, null), null)
						}
					} else {
						favorite.makeGone()
					}
				}

				favorite.setOnSafeClickListener {
					fragment?.let {
						logAnalyticsSelect("symbol_menu_dialog_properties", symbol.id)
						MultiConnectionManager.getAppConnection()?.let { connection ->
							if (connection.cd.symbolsProvider.isVisible(symbol.id)) {
								if (fragment is FragMarketWatch)
									(fragment as FragMarketWatch).rowClickListener?.deleteSymbol(symbol)
							} else {
								if (fragment is FragMarketWatch)
									(fragment as FragMarketWatch).rowClickListener?.addSymbol(symbol)
							}
						}
					}
					dismiss()
				}

				// Needs the connection's data. Because symbol is non-null inside this block, the
				// elvis fallback to true is never taken, and without time-and-sales support the
				// button is hidden.
				val hasTns = fragment?.connection?.cd != null && symbol?.hasSalesSymbol(fragment?.connection !!.cd) ?: true
				if (hasTns) {
					tns.setOnSafeClickListener {
						fragment?.let {fragment ->
							logAnalyticsSelect("symbol_menu_dialog_last_trades", this@AlertSymbolStuff.symbol?.id)
							(fragment.connection!!.getData(FragmentType.FRAG_TIME_AND_SALES_TITLE) as FDLastTrades).let {
								it.symbol = this@AlertSymbolStuff.symbol
								it.fragTimeAndSale = true
							}

							// The second argument is the dialog's own type, or the terminal's
							// currently activated type when none was set.
							fragment.activateFragment(FragmentType.FRAG_TIME_AND_SALES_TITLE, type
									?: TTerminal.instance?.activatedType, true)
						}
						dismiss()
					}
				} else {
					tns.setVisibility(View.GONE)
				}

				chart.setOnSafeClickListener {
					logAnalyticsSelect("symbol_menu_dialog_chart", this@AlertSymbolStuff.symbol?.id)
					// Uses the two-argument overload when a type is set, and the single-argument
					// one otherwise.
					type?.let {
						fragment?.activateChartView(this@AlertSymbolStuff.symbol, it)
					} ?: fragment?.activateChartView(this@AlertSymbolStuff.symbol)
					dismiss()
				}

				// Orders are allowed only when the symbol has tradeEnabled.
				newOrder.isEnabled = symbol != null && symbol.tradeEnabled
				newOrder.setOnSafeClickListener {
					fragment?.let { fragment ->
						logAnalyticsSelect("symbol_menu_dialog_hide_symbol", this@AlertSymbolStuff.symbol?.id)

						fragment.connection?.apply {
							// The symbol id is stored as the last traded symbol before the order
							// data is filled. The last argument is true on phones and false on
							// tablets.
							storeLastTradeSymbolID(this@AlertSymbolStuff.symbol?.id)
							(fragment.connection !!.getData(FragmentType.FRAG_NEW_ORDER) as FDNewOrder).setSymbol(this@AlertSymbolStuff.symbol)
							fragment.activateFragment(FragmentType.FRAG_NEW_ORDER, type
									?: TTerminal.instance?.activatedType, !FxAppHelper.isTablet())
						}
					}
					dismiss()
				}
			}
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// The window-name event is sent on create, and endLoadDialog is sent on resume.
		AnalyticsTracker.sendWindowNameDialog(javaClass.simpleName, activity)
	}

	override fun onResume() {
		super.onResume()
		AnalyticsTracker.endLoadDialog(javaClass.simpleName, activity)
	}

	/**
	 * The manager is stored even when no symbol is set, but the dialog is shown only when a symbol
	 * exists. An IllegalStateException from show(), which fragment transactions throw after state
	 * has been saved, is ignored and nothing is displayed.
	 */
	fun show(fragmentManager: FragmentManager?): AlertSymbolStuff {
		fragmentManager?.let {
			try {
				manager = fragmentManager
				if (symbol != null) {
					show(fragmentManager, TAG)
				}
			} catch (ignore: IllegalStateException) {
			}
		}
		return this
	}

	/**
	 * Looks up each control of the inflated layout once, so the handlers in onViewCreated can
	 * reach them by name.
	 */
	class AlertHolder(root: View) {
		internal var cancel: ImageView = root.findViewById(R.id.close_cross)
		internal var title: TextView = root.findViewById(androidx.media.R.id.title)
		internal var prop: Button = root.findViewById(R.id.prop)
		internal var favorite: Button = root.findViewById(R.id.favorite)
		internal var dividends: Button = root.findViewById(R.id.dividends)
		internal var tns: Button = root.findViewById(R.id.tns)
		internal var chart: Button = root.findViewById(R.id.chart)
		internal var newOrder: Button = root.findViewById(R.id.new_order)
		internal var assetLogoFirst: ImageView = root.findViewById<ImageView>(R.id.asset_image_first)
		internal var assetLogoSecond: ImageView = root.findViewById<ImageView>(R.id.asset_image_second)
		internal var descriptionDoubleLogo: TextView = root.findViewById<TextView>(R.id.descriptionDoubleLogo)
	}
}
