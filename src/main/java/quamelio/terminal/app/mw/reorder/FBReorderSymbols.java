/*
 * Drives the symbol reorder window: it fills a StableArrayAdapter with the visible symbols, keeps
 * Save enabled only while the adapter reports changes, and applies the chosen sort type. The
 * stored sort type picks the key by its absolute value and the direction by its sign, and the menu
 * icons mirror that choice. Custom order allows dragging rows; any other order sorts the list in
 * place and locks dragging. When only one of two symbols lacks a usable value, that symbol is
 * placed after the other in either direction.
 */
package quamelio.terminal.app.mw.reorder;

import android.os.Bundle;
import android.view.MenuItem;

import fxopen.mobile.trader.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import quamelio.terminal.app.mw.reorder.utils.StableArrayAdapter;
import quamelio.terminal.common.provider.type.WindowBinder;
import quamelio.terminal.common.utility.TTDecimal;
import quamelio.terminal.data.portfolio.ExecutionReportGroupSymbol;
import quamelio.terminal.data.type.PositionReport;
import quamelio.terminal5.tts.data.symbols.SymProp;

public class FBReorderSymbols extends WindowBinder<FragReorderSymbols, FDReorderSymbols> {

    private StableArrayAdapter adapter;

    public FBReorderSymbols(FragReorderSymbols fragment) {
        super(fragment);
    }

    @Override
    public void update() {
        updateButtonsState();
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Starts from the provider's visible symbols; a list saved under "data" then replaces the
        // adapter contents, so a reorder made before rotation is kept.
        adapter = new StableArrayAdapter(this, getConnection().cd.getSymbolsProvider().getCopyVisible());
        getFragment().getListView().setAdapter(adapter);
        if (savedInstanceState != null) {
            Serializable serializable = savedInstanceState.getSerializable("data");
            if (serializable != null) {
                adapter.getData().clear();
                adapter.getData().addAll((ArrayList<SymProp>) serializable);
            }
        }
    }

    public void updateButtonsState() {
        if (adapter != null) {
            getFragment().logi("updateButtonsState()");
            getFragment().getSave().setEnabled(adapter.hasChanges());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The working list is saved only across an orientation change; otherwise init starts again
        // from the provider's symbols.
        if (isOrientationChanged()) {
            outState.putSerializable("data", adapter.getData());
        }
    }

    public StableArrayAdapter getAdapter() {
        return adapter;
    }

    // Sort types: 1 custom, 2 symbol title, 3 volume, 4 daily change, 5 asset
    public void updateSort(boolean populateUpdate) {
        updateItem(FDReorderSymbols.TYPE_CUSTOM, R.id.sort_custom);
        updateItem(FDReorderSymbols.TYPE_ASSET_NAME, R.id.sort_by_asset);
        updateItem(FDReorderSymbols.TYPE_VOLUME, R.id.sort_by_volume);
        updateItem(FDReorderSymbols.TYPE_DAILY_CHANGE, R.id.sort_by_daily_change);
        updateItem(FDReorderSymbols.TYPE_SYMBOL_TITLE, R.id.sort_by_symbol);
        if (populateUpdate) {
            // Sort types other than custom are kept only when isDevice is true; otherwise the type
            // is reset to custom before anything is sorted.
            if (!getFData().isDevice()) {
                getFData().setSortType(FDReorderSymbols.TYPE_CUSTOM);
            }
            if (!getFData().isCustomOrderType()) {
                sort(adapter.getData(), getFData().getSortType());
            }
            // Both the adapter and the list view carry a canMove flag, and both are set so
            // dragging is allowed only in custom order.
            if (getFData().isCustomOrderType()) {
                adapter.canMove = true;
                getFragment().getListView().canMove = true;
            } else {
                adapter.canMove = false;
                getFragment().getListView().canMove = false;
            }
            // A full redraw follows because sort rearranged the adapter list in place, and Save is
            // re-evaluated against the new order.
            adapter.notifyDataSetChanged();
            updateButtonsState();
        }
    }

    /**
     * Sets the icon of one sort menu item: the active custom item gets the plain sort icon, an
     * active key item shows down for a positive type and up for a negative one, and inactive items
     * lose their icon. Does nothing until the menu exists or if the item is missing.
     */
    private void updateItem(int value, int id) {
        if (getFragment().menu == null)
            return;
        MenuItem item = getFragment().menu.findItem(id);
        if (item == null)
            return;
        if (Math.abs(getFData().getSortType()) == value) {
            if (id == R.id.sort_custom) {
                item.setIcon(R.drawable.ic_sort);
            } else {
                item.setIcon((getFData().getSortType() == value) ? R.drawable.ic_sort_down : R.drawable.ic_sort_up);
            }
        } else {
            item.setIcon(null);
        }
    }

    /**
     * Sorts the list in place with a comparator that reads current trading data on each
     * comparison. Each key result is negated, so a positive type gives descending order, and the
     * last step negates again for a negative type. Example for titles with a positive type:
     * "EURUSD" against "AUDUSD" compares positive, is negated, so EURUSD comes first; a negative
     * type puts AUDUSD first.
     */
    private void sort(ArrayList<SymProp> symbols, final int sort) {
        Collections.sort(symbols, (item1, item2) -> {
            int result;
            switch (Math.abs(sort)) {
                case FDReorderSymbols.TYPE_SYMBOL_TITLE: // symbol title
                    result = -item1.getSymbol().getTitle().compareToIgnoreCase(item2.getSymbol().getTitle());
                    break;
                case FDReorderSymbols.TYPE_VOLUME: // volume
                    // Volume is long minus short quantity; a symbol with no matching group or
                    // report keeps zero.
                    TTDecimal value1 = TTDecimal.ZERO;
                    TTDecimal value2 = TTDecimal.ZERO;
                    // Gross accounts read the position group, net accounts the net position
                    // report, and other account types add the orders group to the strategies
                    // volume.
                    if (getConnection().isGrossAccountType()) {
                        ExecutionReportGroupSymbol grs1 = getConnection().cd.getTradeData().getPositionsGroup(item1.getSymbol().id);
                        if (grs1 != null) {
                            value1 = (grs1.getSize() == 0) ? TTDecimal.ZERO : grs1.leavesQtyLong.subtract(grs1.leavesQtyShort);
                        }
                        ExecutionReportGroupSymbol grs2 = getConnection().cd.getTradeData().getPositionsGroup(item2.getSymbol().id);
                        if (grs2 != null) {
                            value2 = (grs2.getSize() == 0) ? TTDecimal.ZERO : grs2.leavesQtyLong.subtract(grs2.leavesQtyShort);
                        }
                    } else if (getConnection().isNetAccountType()) {
                        PositionReport pos1 = getConnection().cd.getTradeData().getNetPositionReport(item1.getSymbol().id);
                        if (pos1 != null) {
                            value1 = pos1.longQty.subtract(pos1.shortQty);
                        }
                        PositionReport pos2 = getConnection().cd.getTradeData().getNetPositionReport(item2.getSymbol().id);
                        if (pos2 != null) {
                            value2 = pos2.longQty.subtract(pos2.shortQty);
                        }
                    } else {
                        ExecutionReportGroupSymbol grs1 = getConnection().cd.getTradeData().getOrdersGroup(item1.getSymbol().id);
                        TTDecimal strategy1 = getConnection().cd.getTradeData().getStrategiesVolumeBy(item1.getSymbol().id);
                        if (grs1 != null) {
                            value1 = value1.add((grs1.getSize() == 0) ? TTDecimal.ZERO : grs1.leavesQtyLong.subtract(grs1.leavesQtyShort));
                        }
                        value1 = value1.add(strategy1);
                        ExecutionReportGroupSymbol grs2 = getConnection().cd.getTradeData().getOrdersGroup(item2.getSymbol().id);
                        TTDecimal strategy2 = getConnection().cd.getTradeData().getStrategiesVolumeBy(item2.getSymbol().id);
                        if (grs2 != null) {
                            value2 = value2.add((grs2.getSize() == 0) ? TTDecimal.ZERO : grs2.leavesQtyLong.subtract(grs2.leavesQtyShort));
                        }
                        value2 = value2.add(strategy2);
                    }
                    if (isNonSortableItem(value1) || isNonSortableItem(value2)) {
                        result = sortNonSortableItems(value1, value2);
                    } else {
                        result = -value1.compareTo(value2);
                    }
                    break;
                case FDReorderSymbols.TYPE_ASSET_NAME: // asset
                    result = -item1.getSymbol().currencyId.compareTo(item2.getSymbol().currencyId);
                    break;
                case FDReorderSymbols.TYPE_DAILY_CHANGE: // daily change
                    TTDecimal value3 = item1.getSymbol().dailyChangePercentOrNull(getConnection().cd);
                    TTDecimal value4 = item2.getSymbol().dailyChangePercentOrNull(getConnection().cd);
                    if (isNonSortableItem(value3) || isNonSortableItem(value4)) {
                        result = sortNonSortableItems(value3, value4);
                    } else {
                        result = -value3.compareTo(value4);
                    }
                    break;
                default:
                    // Fallback order follows the provider's stored positions of the visible
                    // symbols; a symbol missing from that map ranks as 0.
                    HashMap<String, Integer> sortOrders = getConnection().cd.getSymbolsProvider().getSortOrderOfVisible();
                    Integer it1 = sortOrders.get(item1.getSymbolID()) != null ? sortOrders.get(item1.getSymbolID()) : 0;
                    Integer it2 = sortOrders.get(item2.getSymbolID()) != null ? sortOrders.get(item2.getSymbolID()) : 0;
                    result = it1.compareTo(it2);
                    break;
            }
            return (getFData().getSortType() < 0) ? (result * -1) : result;
        });
    }

    /**
     * Returns 0 when both values are non-sortable, so such pairs keep no defined order between
     * them; when only one is, it goes last through addNonSortableItemsAtEndOfList.
     */
    public int sortNonSortableItems(Object item1, Object item2) {
        int result = 0;
        if (!isNonSortableItem(item1) && isNonSortableItem(item2)) {
            result = addNonSortableItemsAtEndOfList(true);
        } else if (isNonSortableItem(item1) && !isNonSortableItem(item2)) {
            result = addNonSortableItemsAtEndOfList(false);
        }
        return result;
    }

    /**
     * A value counts as non-sortable when it is null or equals the empty placeholder string or an
     * empty string.
     */
    private boolean isNonSortableItem(Object item) {
        return item == null || item.equals(getString(R.string.ui_empty)) || item.equals("");
    }

    /**
     * Cancels the comparator's final flip in advance, so the sortable item stays first in both
     * directions. Example with item1 sortable and item2 missing: a positive type gives sign 1,
     * result 1, negated to -1 and returned as -1; a negative type gives sign -1, result -1,
     * negated to 1, then flipped to -1, so item1 still leads.
     */
    public int addNonSortableItemsAtEndOfList(boolean item1IsBigger) {
        int result;
        int sort = Math.abs(getFData().getSortType()) / getFData().getSortType();
        if (sort < 0) {
            result = -1;
        } else {
            result = 1;
        }
        if (item1IsBigger) {
            result = -result;
        }
        return result;
    }

    /**
     * Resets the stored type to custom and refreshes only the custom menu icon; the list and other
     * icons change only when updateSort runs.
     */
    public void setDefaultSort() {
        getFData().setSortType(FDReorderSymbols.TYPE_CUSTOM);
        updateItem(FDReorderSymbols.TYPE_CUSTOM, R.id.sort_custom);
    }
}
