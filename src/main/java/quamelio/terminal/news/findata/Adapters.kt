/*
 * Turns financial-calendar data (splits, dividends, IPOs, mergers and acquisitions, recent and
 * upcoming earnings) into RecyclerView row binders for MultiBindingAdapter. Each group binder
 * shows one GroupItemsModel as a date header with a collapsible nested list, and fills that list
 * through the matching per-item binder. The open or closed state lives in the model's mutable
 * isOpen flag, so a rebind restores it. Logos come through the shared appCO connection, and each
 * lookup is skipped when no connection is available.
 */
package quamelio.terminal.news.findata

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import fxopen.mobile.trader.R
import kotlin.math.ceil
import quamelio.terminal5.util.binding.recycler.MultiBindingAdapter
import quamelio.terminal5.util.binding.recycler.SimpleDividerItemDecoration
import quamelio.terminal5.util.binding.recycler.dsl.configure
import quamelio.terminal5.util.binding.recycler.dsl.itemDecoration
import quamelio.terminal5.util.binding.recycler.dsl.staggeredGridLayout
import quamelio.terminal5.util.binding.recycler.viewBinder
import dradanex.quamelio.terminal.databinding.RvItemCurrencySmallRoundedBinding
import dradanex.quamelio.terminal.databinding.RvItemDividendBinding
import dradanex.quamelio.terminal.databinding.RvItemEarningBinding
import dradanex.quamelio.terminal.databinding.RvItemGroupTradeDataBinding
import dradanex.quamelio.terminal.databinding.RvItemIpoBinding
import dradanex.quamelio.terminal.databinding.RvItemMergerAndAcquisitionBinding
import dradanex.quamelio.terminal.databinding.RvItemMiniSplitBinding
import dradanex.quamelio.terminal.databinding.RvItemRecentEarningsBinding
import quamelio.terminal.common.kotlin.DateTimeManager
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.connection.MultiConnectionManager
import quamelio.terminal.data.type.ExtendDividend
import quamelio.terminal.data.type.MergerAndAcquisition
import quamelio.terminal.data.type.MiniSplit
import quamelio.terminal.news.findata.data.CurrencyIconModel
import quamelio.terminal.news.findata.data.GroupItemsModel
import quamelio.terminal.news.findata.data.Ipo
import quamelio.terminal.news.findata.data.RecentEarnings
import quamelio.terminal.news.findata.data.UpcomingEarning
import quamelio.terminal5.format.Formatters
import quamelio.terminal5.helper.dp
import quamelio.terminal5.helper.isNotNullOrBlank
import quamelio.terminal5.helper.makeGone
import quamelio.terminal5.helper.makeVisible
import quamelio.terminal5.helper.setVisibility

/**
 * Groups are matched by date alone, so two groups with the same date count as the same row when
 * the diff runs, and only a change found by model equality makes it rebind.
 */
internal fun listGroupSplits(onClick: (MiniSplit) -> Unit) = viewBinder<GroupItemsModel<MiniSplit>, RvItemGroupTradeDataBinding>(
    R.layout.rv_item_group_trade_data,
    areItemsTheSame = { old, model ->
        old.date == model.date
    },
    areContentsTheSame = { old, model ->
        old == model
    },
    viewBinding = RvItemGroupTradeDataBinding::bind
) {
    bindView { item ->

        val adapterList = lazy {
            // The lazy is local to this bind call and is read at once below, so every bind builds
            // a fresh nested adapter and sets it on the recycler.
            MultiBindingAdapter(
                listSplits(onClick)
            )
        }

        recycler.adapter = adapterList.value

        // The nested list is refilled on every bind, so a recycled header row never shows the
        // previous group's items.
        adapterList.value.setItems(item.listItems)

        title.text = DateTimeManager.makeDateTimeString(item.date)

        // Visibility is restored from the model first, so a group the user opened earlier stays
        // open after scrolling away and back.
        if (item.isOpen)
            recycler.makeVisible()
        else
            recycler.makeGone()

        // The click flips the flag stored on the model and then applies it, so the state outlives
        // this view holder.
        switcher.setOnClickListener {
            item.isOpen = !item.isOpen

            if (item.isOpen)
                recycler.makeVisible()
            else
                recycler.makeGone()
        }
    }
}

/**
 * Each split row also holds a horizontal grid of the split's symbols as small rounded currency
 * chips.
 */
fun listSplits(onClick: (MiniSplit) -> Unit) = viewBinder<MiniSplit, RvItemMiniSplitBinding>(
    R.layout.rv_item_mini_split,
    areItemsTheSame = { old, split ->
        old.id == split.id
    },
    areContentsTheSame = { old, split ->
        old == split
    },
    viewBinding = RvItemMiniSplitBinding::bind
) {
    bindView { item ->
        val adapterList = lazy {
            MultiBindingAdapter(
                listCurrencyIconRounded {}
            )
        }

        name.text = item.currencyId
        fullName.text = item.currencyName
        factorFromValue.text = item.fromFactor.toString()
        factorToValue.text = item.toFactor.toString()
        // The ratio is rounded to two places before it is formatted with two digits, so for
        // example 1.666 shows as 1.67.
        ratioValue.text = Formatters.get(2).formatMathHistory(TTDecimal.valueOf(item.ratio).round(2))

        containerRatio.setOnClickListener {
            onClick(item)
        }

        // Logo loading is skipped through the null-safe chain when no connection, data object or
        // logo manager is present, and the view then keeps whatever image it had.
        appCO?.cda?.logoManager?.setLogoBitmap(item.currencyId, logo)

        // The grid is set up again on each bind because the span count depends on this item's
        // number of symbols.
        recycler.configure(adapterList.value) {
            staggeredGridLayout {

                // Only a landscape phone packs seven symbols per span, while portrait and any
                // tablet pack three, to spread chips wider when there is room.
                if (FxAppHelper.isLandscape() && !FxAppHelper.isTablet()) {
                    // In a horizontal staggered grid the spans are rows, so 8 symbols give ceil(8
                    // / 7) = 2 rows here and ceil(8 / 3) = 3 rows on the other branch, and an
                    // empty list gives 0.
                    spanCount = ceil(item.symbolsList.size.toDouble() / 7).toInt()
                } else {
                    spanCount = ceil(item.symbolsList.size.toDouble() / 3).toInt()
                }
                orientation = StaggeredGridLayoutManager.HORIZONTAL
            }

            // Adds a 6 dp divider in the vertical direction that is drawn after the last chip as
            // well.
            itemDecoration(
                SimpleDividerItemDecoration.Builder(recycler.context)
                    .setOrientation(RecyclerView.VERTICAL)
                    .setShouldDecorateLastItem(true)
                    .setSize(6.dp())
                    .build()
            )

            // Adds a 6 dp divider in the horizontal direction that is left off after the last
            // chip.
            itemDecoration(
                SimpleDividerItemDecoration.Builder(recycler.context)
                    .setOrientation(RecyclerView.HORIZONTAL)
                    .setShouldDecorateLastItem(false)
                    .setSize(6.dp())
                    .build()
            )
        }
        // toList hands the adapter a separate List instead of the symbolsList object itself.
        adapterList.value.setItems(item.symbolsList.toList())
    }
}

/**
 * Without areItemsTheSame or areContentsTheSame this binder relies on whatever defaults viewBinder
 * supplies.
 */
fun listCurrencyIconRounded(onClick: (CurrencyIconModel) -> Unit) = viewBinder<CurrencyIconModel, RvItemCurrencySmallRoundedBinding>(
    R.layout.rv_item_currency_small_rounded,
    viewBinding = RvItemCurrencySmallRoundedBinding::bind
) {
    bindView { item ->

        currency.text = item.title

        // The chip's logo is looked up by iconRes as a key, the same way other rows pass currency
        // or symbol ids.
        appCO?.cda?.logoManager?.setLogoBitmap(item.iconRes, currencyLogo)
    }
}

/**
 * Dividend groups reuse the shared group layout, and their nested rows come from listDividend.
 */
internal fun listGroupDividend(onClick: (GroupItemsModel<ExtendDividend>) -> Unit) = viewBinder<GroupItemsModel<ExtendDividend>, RvItemGroupTradeDataBinding>(
    R.layout.rv_item_group_trade_data,
    areItemsTheSame = { old, model ->
        old.date == model.date
    },
    areContentsTheSame = { old, model ->
        old == model
    },
    viewBinding = RvItemGroupTradeDataBinding::bind
) {
    bindView { item ->

        val adapterList = lazy {

            MultiBindingAdapter(
                listDividend {}
            )

        }

        recycler.adapter = adapterList.value

        adapterList.value.setItems(item.listItems)

        title.text = DateTimeManager.makeDateTimeString(item.date)

        if (item.isOpen)
            recycler.makeVisible()
        else
            recycler.makeGone()

        switcher.setOnClickListener {
            item.isOpen = !item.isOpen

            if (item.isOpen)
                recycler.makeVisible()
            else
                recycler.makeGone()
        }
    }
}

/**
 * Dividend rows are matched by symbolId, so two dividends for the same symbol in one group would
 * count as the same row when the list is diffed.
 */
fun listDividend(onClick: (ExtendDividend) -> Unit) = viewBinder<ExtendDividend, RvItemDividendBinding>(
    R.layout.rv_item_dividend,
    areItemsTheSame = { old, dividend ->
        old.symbolId == dividend.symbolId
    },
    areContentsTheSame = { old, dividend ->
        old == dividend
    },
    viewBinding = RvItemDividendBinding::bind
) {
    // Two logos are loaded per row: the symbol's own currency logo on the main icon and its
    // settlement currency logo inside the embedded currency chip.
    bindView { item ->

        appCO?.cda?.logoManager?.setLogoBitmap(item.symbol.currencyId, logo)

        name.text = item.symbolId
        fullName.text = item.symbol.title
        isin.text = item.symbol.ISIN

        appCO?.cda?.logoManager?.setLogoBitmap(item.symbol.settlCurrencyId, currency.currencyLogo)

        // The chip's text is the gross rate from getGrossRate, not a currency code, while the tax
        // and fee fields take their text as given.
        currency.currency.text = item.getGrossRate()
        tax.text = item.tax
        fee.text = item.getFee()
    }
}

internal fun listGroupIpo(onClick: (Ipo) -> Unit) = viewBinder<GroupItemsModel<Ipo>, RvItemGroupTradeDataBinding>(
    R.layout.rv_item_group_trade_data,
    areItemsTheSame = { old, model ->
        old.date == model.date
    },
    areContentsTheSame = { old, model ->
        old == model
    },
    viewBinding = RvItemGroupTradeDataBinding::bind
) {
    bindView { item ->

        val adapter = lazy {

            // The click on a nested IPO row is passed on to the caller's handler, so the group
            // binder relays it and does not act on it itself.
            MultiBindingAdapter(
                listIpo {
                    onClick(it)
                }
            )

        }

        recycler.adapter = adapter.value

        adapter.value.setItems(item.listItems)

        title.text = DateTimeManager.makeDateTimeString(item.date)

        if (item.isOpen)
            recycler.makeVisible()
        else
            recycler.makeGone()

        switcher.setOnClickListener {
            item.isOpen = !item.isOpen

            if (item.isOpen)
                recycler.makeVisible()
            else
                recycler.makeGone()
        }
    }
}

/**
 * IPO rows are matched by id and rebound whenever model equality reports a change.
 */
fun listIpo(onClick: (Ipo) -> Unit) = viewBinder<Ipo, RvItemIpoBinding>(
    R.layout.rv_item_ipo,
    areItemsTheSame = { old, ipo ->
        old.id == ipo.id
    },
    areContentsTheSame = { old, ipo ->
        old == ipo
    },
    viewBinding = RvItemIpoBinding::bind
) {
    bindView { item ->

        appCO?.cda?.logoManager?.setLogoBitmap(item.symbolId, logo)

        name.text = item.symbolId

        val curr = item.curr
        // With no currency the whole currency block is hidden, so neither its logo nor its text is
        // set on that path.
        if (curr == null) {
            currContainer.visibility = View.GONE
        } else {
            currContainer.visibility = View.VISIBLE
            appCO?.cda?.logoManager?.setLogoBitmap(curr, currencyLogo)
            currency.text = curr
        }

        fullName.text = item.companyName
        cik.text = item.cik
        // The CIK label follows the CIK value, so a null or blank CIK hides the label while the
        // text view still gets the value.
        cikLabel.setVisibility(item.cik.isNotNullOrBlank())
        market.text = item.exchange
        // Each optional number falls back to "-" when null, so a missing value never leaves a
        // previous row's text behind.
        shares.text = item.shares?.toString() ?: "-"
        amount.text = item.volume?.toString() ?: "-"
        // The return value gets a percent sign only when present, so 12.5 shows as "12.5%" and
        // null shows "-".
        percentOffered.text = item.returnValue?.let { "$it%" } ?: "-"
        lowPrice.text = item.priceRangeLow?.toString() ?: "-"
        highPrice.text = item.priceRangeHigh?.toString() ?: "-"

        // The check runs on the raw filedDate string, but the text shown comes from filedDateP, so
        // both must be filled together for the date to appear.
        filDate.text = if (item.filedDate.isNotNullOrBlank()) {
            filDate.makeVisible()
            filDateLabel.makeVisible()

            // The if expression's last value becomes the text, after the label and value views are
            // made visible.
            DateTimeManager.makeDateTimeString(item.filedDateP)
        } else {
            filDateLabel.makeGone()
            filDate.makeGone()

            "-"
        }

        setSafeOnClickListener {
            onClick(item)
        }
    }
}

/**
 * Merger groups forward nested row clicks to the caller's handler in the same way as IPO groups.
 */
internal fun listGroupMerger(onClick: (MergerAndAcquisition) -> Unit) = viewBinder<GroupItemsModel<MergerAndAcquisition>, RvItemGroupTradeDataBinding>(
    R.layout.rv_item_group_trade_data,
    areItemsTheSame = { old, model ->
        old.date == model.date
    },
    areContentsTheSame = { old, model ->
        old == model
    },
    viewBinding = RvItemGroupTradeDataBinding::bind
) {
    bindView { item ->
        val adapter = lazy {

            MultiBindingAdapter(
                listMerger {
                    onClick(it)
                }
            )
        }

        recycler.adapter = adapter.value

        adapter.value.setItems(item.listItems)

        title.text = DateTimeManager.makeDateTimeString(item.date)

        if (item.isOpen)
            recycler.makeVisible()
        else
            recycler.makeGone()

        switcher.setOnClickListener {
            item.isOpen = !item.isOpen

            if (item.isOpen)
                recycler.makeVisible()
            else
                recycler.makeGone()
        }
    }
}

/**
 * Both sides of the deal are shown with their symbol, logo and full name, acquirer first and
 * target second.
 */
fun listMerger(onClick: (MergerAndAcquisition) -> Unit) = viewBinder<MergerAndAcquisition, RvItemMergerAndAcquisitionBinding>(
    R.layout.rv_item_merger_and_acquisition,
    areItemsTheSame = { old, acquisition ->
        old.id == acquisition.id
    },
    areContentsTheSame = { old, acquisition ->
        old == acquisition
    },
    viewBinding = RvItemMergerAndAcquisitionBinding::bind
) {
    bindView { item ->
        eventId.text = item.eventId

        acquirerName.text = item.acquirerSymbol
        appCO?.cda?.logoManager?.setLogoBitmap(item.acquirerSymbol, acquirerLogo)
        fullName.text = item.acquirerName

        targetName.text = item.targetSymbol
        appCO?.cda?.logoManager?.setLogoBitmap(item.targetSymbol, targetLogo)
        targetFullName.text = item.targetName

        // Price and currency are joined by a space in a string template, so both values appear as
        // their toString forms.
        pricePerShares.text = "${item.purchasePricePerShare} ${item.pricePerShareCurrency}"
        updated.text = item.updated
        actionStatus.text = item.actionStatus
        actionType.text = item.actionType

        setSafeOnClickListener {
            onClick(item)
        }
    }
}

/**
 * Recent earnings groups use the shared group layout, and only the header date format differs from
 * most other groups.
 */
internal fun listGroupRecentEarnings(onClick: (GroupItemsModel<RecentEarnings>) -> Unit) = viewBinder<GroupItemsModel<RecentEarnings>, RvItemGroupTradeDataBinding>(
    R.layout.rv_item_group_trade_data,
    areItemsTheSame = { old, model ->
        old.date == model.date
    },
    areContentsTheSame = { old, model ->
        old == model
    },
    viewBinding = RvItemGroupTradeDataBinding::bind
) {
    bindView { item ->

        val adapter = lazy {

            MultiBindingAdapter(
                listRecentEarnings {}
            )
        }

        recycler.adapter = adapter.value

        adapter.value.setItems(item.listItems)

        // The title here is a date without time from makeDateString, while split, dividend, IPO
        // and merger groups show date and time.
        title.text = DateTimeManager.makeDateString(item.date)

        if (item.isOpen)
            recycler.makeVisible()
        else
            recycler.makeGone()

        switcher.setOnClickListener {
            item.isOpen = !item.isOpen

            if (item.isOpen)
                recycler.makeVisible()
            else
                recycler.makeGone()
        }
    }
}

/**
 * Each recent earnings row copies its text fields as given, with no formatting or null fallbacks.
 */
fun listRecentEarnings(onClick: (RecentEarnings) -> Unit) = viewBinder<RecentEarnings, RvItemRecentEarningsBinding>(
    R.layout.rv_item_recent_earnings,
    areItemsTheSame = { old, earnings ->
        old.id == earnings.id
    },
    areContentsTheSame = { old, earnings ->
        old == earnings
    },
    viewBinding = RvItemRecentEarningsBinding::bind
) {
    bindView { item ->
        symbol.text = item.symbol
        period.text = item.period
        actualEps.text = item.actualEps
        consensusEps.text = item.consensusEps
        announceTime.text = item.announceTime
        numberOfEstimates.text = item.numberOfEstimates
        epsSurpriseDollar.text = item.epsSurpriseDollar
        fiscalPeriod.text = item.fiscalPeriod
        yearAgo.text = item.yearAgo
        yearAgoChangePercent.text = item.yearAgoChangePercent

        // The row's logo is looked up by the same symbol string that is shown as the row's title.
        appCO?.cda?.logoManager?.setLogoBitmap(item.symbol, asset)
    }
}

/**
 * Upcoming earnings groups follow the recent earnings pattern, including the date-only header.
 */
internal fun listGroupUpcomingEarnings(onClick: (GroupItemsModel<UpcomingEarning>) -> Unit) = viewBinder<GroupItemsModel<UpcomingEarning>, RvItemGroupTradeDataBinding>(
    R.layout.rv_item_group_trade_data,
    areItemsTheSame = { old, model ->
        old.date == model.date
    },
    areContentsTheSame = { old, model ->
        old == model
    },
    viewBinding = RvItemGroupTradeDataBinding::bind
) {
    bindView { item ->

        val adapter = lazy {

            MultiBindingAdapter(
                listUpcomingEarning {}
            )
        }

        recycler.adapter = adapter.value

        adapter.value.setItems(item.listItems)

        title.text = DateTimeManager.makeDateString(item.date)

        if (item.isOpen)
            recycler.makeVisible()
        else
            recycler.makeGone()

        switcher.setOnClickListener {
            item.isOpen = !item.isOpen

            if (item.isOpen)
                recycler.makeVisible()
            else
                recycler.makeGone()
        }
    }
}

/**
 * Upcoming earnings rows show only the symbol, region and currency, and use the symbol for the
 * logo lookup.
 */
fun listUpcomingEarning(onClick: (UpcomingEarning) -> Unit) = viewBinder<UpcomingEarning, RvItemEarningBinding>(
    R.layout.rv_item_earning,
    areItemsTheSame = { old, earning ->
        old.id == earning.id
    },
    areContentsTheSame = { old, earning ->
        old == earning
    },
    viewBinding = RvItemEarningBinding::bind
) {
    bindView { item ->

        symbol.text = item.symbol
        region.text = item.region
        currency.text = item.currency

        appCO?.cda?.logoManager?.setLogoBitmap(item.symbol, asset)
    }
}

/**
 * A getter with no backing field, so each access reads MultiConnectionManager.appOrAnyConnection
 * again and every bind sees the connection current at that time.
 */
private val appCO: ConnectionObject?
    get() {
        return MultiConnectionManager.appOrAnyConnection
    }
