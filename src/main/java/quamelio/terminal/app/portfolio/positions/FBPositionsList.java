/*
 * Shows one symbol's open positions as a sortable, checkable table and keeps it in step with the
 * connection's trade data. init prepares the formatter, current symbol and symbol spinner. refresh
 * and switchToSymbol then either rebuild every row (createPositionList) or reconcile the existing
 * rows (checkTable), and finish by syncing the check-all box. Rows live in listRowByOrderId and in
 * the table. Each row is placed through insertRowSort, which uses getCompare and the sort code
 * held in the shared fragment data. That shared data also holds the selected ids and the
 * checkAllActive flag, which stops programmatic check-all changes from ticking every row. Checked
 * rows feed the close and reverse actions.
 */
package quamelio.terminal.app.portfolio.positions;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TableLayout;

import fxopen.mobile.trader.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import quamelio.terminal.app.TTerminal;
import quamelio.terminal.app.portfolio.FDPortfolio;
import quamelio.terminal.app.portfolio.FUPortfolio;
import quamelio.terminal.app.portfolio.Sortable;
import quamelio.terminal.app.portfolio.dialogs.CloseManyDialog;
import quamelio.terminal.app.portfolio.position_edit.FDPositionEdit;
import quamelio.terminal.app.portfolio.ui.PositionListRow;
import quamelio.terminal.common.TTFragment;
import quamelio.terminal.common.Vibrator;
import quamelio.terminal.common.alert.dialogs.AlertSymbolStuff;
import quamelio.terminal.common.alert.dialogs.list.AlertList;
import quamelio.terminal.common.provider.FxAppHelper;
import quamelio.terminal.common.provider.type.FragmentType;
import quamelio.terminal.common.provider.type.WindowBinder;
import quamelio.terminal.common.utility.TTDecimal;
import quamelio.terminal.connection.ConnectionObject;
import quamelio.terminal.data.type.ExecutionReport;
import quamelio.terminal.data.type.Symbol;
import quamelio.terminal.data.type.Tick;
import quamelio.terminal5.common.listable.IListable;
import quamelio.terminal5.format.Formatters;
import quamelio.terminal5.helper.AnalyticsKt;
import quamelio.terminal5.helper.CommonKt;
import quamelio.terminal5.helper.ExtensionsKt;

public class FBPositionsList extends WindowBinder<PositionsList, FDPositionsList> implements Sortable<TableLayout, ExecutionReport, PositionListRow> {
	
	private Menu menu;
	/**
	 * Maps each displayed row to its order id; createRow adds to both this map and the table,
	 * removeRow takes from both, and createPositionList clears both before rebuilding, so the two
	 * stay one-to-one.
	 */
	final HashMap<Long, PositionListRow> listRowByOrderId= new HashMap<>();		//Корневая страница: список позиций
	
	boolean isObsoleteTotal= false;
	boolean isObsoleteTable= false;

	/**
	 * Starts at zero, so the first tick with a non-zero bid or ask counts as a change.
	 */
	TTDecimal currentBid= TTDecimal.ZERO;
	TTDecimal currentAsk= TTDecimal.ZERO;

	public FBPositionsList(PositionsList positionsList) {
		super(positionsList);
	}

	/**
	 * The spinner starts with only the current symbol; symbols of other open positions are merged
	 * in later by createPositionList through symbolAttach.
	 */
	public void init(Bundle savedInstanceState){
		ConnectionObject co= getConnection();
		
		getFData().totalFormatter= Formatters.getByCurrency(co.cd, co.cd.getCrossRates().getAccountCurrency());

		getFData().currentSymbol= getFData().getCommonData().getActiveSymbol();

		// With no active symbol in the common data, the connection's last traded symbol is used
		// instead.
		if (getFData().currentSymbol == null)
			getFData().currentSymbol= co.getLastTradeSymbol();

		getFData().symbolSpinnerDataSource.clear();
		getFData().symbolSpinnerDataSource.add(getFData().currentSymbol);

		getFragment().symbolSpinner.createListableAdapter(getFData().symbolSpinnerDataSource);
		getFragment().symbolSpinner.setEnabled(getFData().spinnerEnabled);

		//скрываем блок с бид/оффер
		if (getFragment().summaryRow != null)
			getFragment().summaryRow.setVisibility(View.GONE);

		//Set actions bar state
		getFragment().actionsSelected.setText(R.string.ui_selected_many);
		getFragment().actionsSelected.setEnabled(false);
		getFragment().closeManyActions.setEnabled(false);
	}
	
	/**
	 * Re-applies the current symbol to the spinner, re-binds the listeners and re-pushes the
	 * stored ticks; does nothing until a symbol is set and the fragment has an activity.
	 */
	public void update() {
		initBySymbol();
	}

	public void refresh() {
		isObsoleteTable= true;
		isObsoleteTotal= true;
		
		// A full rebuild runs only for a changed, non-null symbol or a fresh fragment; isNewFrag
		// is cleared so later refreshes only reconcile rows with checkTable.
		if ((getFData().isNewSymbol && getFData().currentSymbol != null) || getFData().isNewFrag) {
			getFData().isNewFrag= false;
			createPositionList();
		} else {
			checkTable();
		}

		refreshCheckAllState();
		updateSelection();
	}

	//при смене тика в ui обновляются текущие бид и оффер в строке интструмента и у представлений позиций
	protected void putTick(Tick theTick) {
		// A symbol with no tick yet passes null here, and nothing is updated.
		if (theTick == null)
			return;
			
		if (currentBid != null && currentBid.compareTo(theTick.bid) != 0) {
			currentBid= theTick.bid;
			isObsoleteTotal= true;
			isObsoleteTable= true;
		}
		// The bid view is redrawn on every tick, even when the bid did not change; the same holds
		// for the ask below.
		getFData().currentSymbol.setBidValueView(getFragment().mBid);
		
		if (currentAsk != null && currentAsk.compareTo(theTick.ask) != 0) {
			currentAsk= theTick.ask;
			isObsoleteTotal= true;
			isObsoleteTable= true;
		}
		getFData().currentSymbol.setAskValueView(getFragment().mOffer);

		// Runs for every non-null tick, so every row recomputes its values on each price update.
		refreshTable();
	}

	/**
	 * Each row's displayed values are refreshed, but rows are not reordered; updateBySort(false)
	 * only updates the sort menu items.
	 */
	private void refreshTable() {
		for (PositionListRow plr : listRowByOrderId.values()) {
			plr.refreshRow();
		}
		updateBySort(false);
	}

	public void switchToSymbol (String symbolId) {
		if (symbolId != null) {
			isObsoleteTable= true;

			// The new symbol is fetched or created before the branches, so currentSymbol is
			// replaced in all three cases, even when the id is unchanged.
			Symbol tmpSymbol = getConnection().cd.getSymbolByIdOrCreate(symbolId);
			if (getFData().currentSymbol == null) {
				getFData().currentSymbol = tmpSymbol;
				getFData().isNewSymbol = true;
			} else if (getFData().currentSymbol.id.equals(symbolId)) {
				//на тот же символ не переключаемся
				getFData().isNewSymbol = false;
				// The same symbol keeps its tick subscription, and isNewSymbol false makes the
				// code below reconcile rows instead of rebuilding.
				getFData().currentSymbol = tmpSymbol;
			} else {
				//убираем тики с прежнего символа
				getConnection().cd.getTickDispatch().unsubscribe(getFData().currentSymbol.id, 1);
				//переключается на новый символ
				getFData().isNewSymbol = true;
				// Example: switching from A to B unsubscribes A's ticks, rebuilds the table for B
				// and then subscribes B.
				getFData().currentSymbol = tmpSymbol;
			}

			initBySymbol();

			if (getFData().isNewSymbol && getFData().currentSymbol != null) {
				createPositionList();
			} else {
				checkTable();
			}
			refreshCheckAllState();

			// Subscribing only when the symbol changed avoids a second subscription for a symbol
			// already being followed.
			if (getFData().isNewSymbol)
				getConnection().cd.getTickDispatch().subscribe(symbolId, 1);
		}
	}
	
	private void initBySymbol() {
		if (getFData().currentSymbol != null && getActivity() != null) {
			
			// The spinner is moved to the current symbol before its listener is replaced; the
			// listener that was set on the previous call is still attached at this point.
			getFragment().symbolSpinner.setSelection(getFragment().symbolSpinner.getPosition(getFData().currentSymbol));
			getFragment().symbolSpinner.setItemSelectedListener(new AlertList.OnListObjectClickListener() {
				@Override
				public void done(Object selectedObject, int position) {
					String symbolId= null;
					if (selectedObject != null)
						symbolId= ((IListable) selectedObject).getListableId();
			
					// Choosing the symbol that is already current does nothing; only a different
					// id is routed through FUPortfolio.
					if (symbolId != null && !symbolId.equals(getFData().currentSymbol.id)) {
						FUPortfolio.handleActionSymbolSwitch(symbolId);
					}
				}
			
				@Override
				public void cancel() {
				}
			});

			// The previous tick is applied first, so the latest tick's bid and ask are the ones
			// left shown; either call is skipped if its tick is null.
			putTick(getFData().currentSymbol.prevTick);
			putTick(getFData().currentSymbol.lastTick);

			getFragment().checkAll.setListener(isChecked -> {
                // Rows are ticked only when the user toggled the box; during programmatic updates
                // checkAllActive is false, but the selection is still passed to trade data with
                // that flag.
                if (getFData().checkAllActive)
                    checkAllRows(isChecked);
                getConnection().cd.getTradeData().setSelectionForPositions(getFData().currentSymbol.id, isChecked, getFData().checkAllActive);
				AnalyticsKt.logAnalyticsSelect("portfolio_checkbox_all_position", getFragment().checkAll.isChecked() ? "on": "off");
            });
			// checkAllActive is lowered while the saved check-all state is restored from
			// selectedSymbolIds, so restoring it does not tick or untick every row.
			getFData().checkAllActive = false;
			getFragment().checkAll.setChecked(getFData().selectedSymbolIds.contains(getFData().currentSymbol.id));
            getFData().checkAllActive = true;

		}
	}

	/**
	 * The flag is stored even when the spinner view does not exist yet; init applies it later.
	 */
	public void setSymbolSpinnerEnable (boolean enable) {
		getFData().spinnerEnabled = enable;
		if (getFragment().symbolSpinner != null)
			getFragment().symbolSpinner.setEnabled(getFData().spinnerEnabled);
	}

	public void selectRow(Long orderId, boolean isSelected) {
        for (PositionListRow r : listRowByOrderId.values()) {
            // Only the row with the matching order id is highlighted; passing false clears the
            // highlight on every row.
            r.setSelected(isSelected ? r.position.orderId == orderId : false);
        }
	}

	public void onLineClick(ExecutionReport report) {
		if (report == null)
			return;

		// The report and its source fragment type are handed to the edit-position data before that
		// fragment is activated, so it opens on this position.
		FDPositionEdit fdPositionEdit = (FDPositionEdit)getConnection().getData(FragmentType.FRAG_EDIT_POSITION);
		fdPositionEdit.setData(report, true, FragmentType.FRAG_PORTFOLIO);
		TTerminal.getInstance().activateFragment(FragmentType.FRAG_EDIT_POSITION, false);
	}
	
	private void recreateSpinnerAdapter() {
		// The selected item is captured before the adapter is rebuilt and restored by looking up
		// its position in the new adapter.
		Object oldSelection= getFragment().symbolSpinner.getSelectedItem();
		getFragment().symbolSpinner.createListableAdapter(getFData().symbolSpinnerDataSource);
		getFragment().symbolSpinner.setSelection(getFragment().symbolSpinner.getPosition(oldSelection));
	}

	private void createPositionList() {
		// The trade data's positions-by-symbol map stays locked while the rows are built from it;
		// if no position map exists for the symbol, the old rows are left in place.
		synchronized (getConnection().cd.getTradeData().getPositionsBySymbolID()) {
			TreeMap<Long, ExecutionReport> positions= getConnection().cd.getTradeData().getPositions(getFData().currentSymbol);
			if (positions != null) {
				getFragment().listTable.removeAllViews();
				listRowByOrderId.clear();
				for (ExecutionReport report : positions.values()) {
					createRow(getConnection(), report);
				}
				updateSelection();
			}
		}

		// Every symbol with open positions is attached without a rebuild per symbol, and the
		// adapter is rebuilt once afterwards.
		for (String symbolID : getConnection().cd.getTradeData().getPositionsSymbolIDs()) {
			Symbol symbol= getConnection().cd.getSymbolByIdOrCreate(symbolID);
			symbolAttach(symbol, false);
		}
		recreateSpinnerAdapter();
	}

    private void createRow(ConnectionObject co, final ExecutionReport report) {
        if (report == null)
            return;

        // Each row is inflated from a layout and cast to PositionListRow, which assumes the
        // layout's root is that view type.
        PositionListRow row= (PositionListRow) View.inflate(getFragment().getContext(), R.layout.position_list_item_in_position_list, null);
        row.initRow(co, getFragment().scroll, report);
        row.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The id is added only if absent, so the shared selection list holds no
                // duplicates.
                if (isChecked) {
                    if (!getFData().selectedPositionsIds.contains(report.orderId)) {
                        getFData().selectedPositionsIds.add(report.orderId);
                    }
                } else {
                    getFData().selectedPositionsIds.remove(report.orderId);
                }
                refreshCheckAllState();
            }
        });
        // The listener is attached before this call, so a row that starts checked (check-all on or
        // id already selected) still goes through the listener and refreshCheckAllState.
        row.checkBox.setChecked(getFragment().checkAll.isChecked() || getFData().selectedPositionsIds.contains(report.orderId));
		// The click handler runs after the checkbox has toggled, so the logged value is the new
		// state; the null return satisfies the Kotlin lambda.
		ExtensionsKt.setOnSafeClickListener(row.checkBox, v -> {
			AnalyticsKt.logAnalyticsSelect("portfolio_checkbox_position", row.checkBox.isChecked() ? "on" : "off");
			return null;
		});
		ExtensionsKt.setOnSafeClickListener(row, v -> {
			AnalyticsKt.logAnalyticsSelect("portfolio_positions_list");
			onLineClick(report);
			return null;
		});
        row.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
				AnalyticsKt.logAnalyticsSelect("portfolio_long_position");
                // A long press opens the symbol actions dialog for the row's symbol, owned by this
                // portfolio fragment.
                new AlertSymbolStuff().setSymbol(report.getSymbol())
						.setFragment((TTFragment) getFragment())
						.setFragmentType(FragmentType.FRAG_PORTFOLIO)
						.show(TTerminal.getTtFragmentManager());
                return true;
            }
        });

        // The row is registered before being placed in the table at its sorted index.
        listRowByOrderId.put(report.orderId, row);
        insertRowSort(getFragment().listTable, report, row);
    }

	public void checkTable() {
		// Stale ids are collected first and removed after the loop, because removing from the map
		// while iterating its key set would throw ConcurrentModificationException.
		ArrayList<Long> deleteOrders= new ArrayList<>();
		for (Long orderId : listRowByOrderId.keySet()) {
			if (!getConnection().cd.getTradeData().hasPosition(orderId)) {
				deleteOrders.add(orderId);
				continue;
			}
			PositionListRow plr = listRowByOrderId.get(orderId);
			if (plr != null) {
				// Each surviving row's checkbox is resynced from selectedPositionsIds; this fires
				// the row listener, which calls refreshCheckAllState per row.
				plr.checkBox.setChecked(getFData().selectedPositionsIds.contains(orderId));
			}
		}
		for (Long orderId : deleteOrders) {
			removeRow(orderId);
		}
		refreshCheckAllState();
	}

	/**
	 * Inserts a symbol into the spinner list in title order, ignoring symbols already present, and
	 * rebuilds the adapter only when isActiveSymbol is set.
	 */
	private void symbolAttach(Symbol symbol, boolean isActiveSymbol) {
		if (symbol != null) {
			synchronized (getFData().symbolSpinnerDataSource) {
                ArrayList<IListable> currentList = getFData().symbolSpinnerDataSource;
				if (!currentList.contains(symbol)) {
					int position= 0;
					for (IListable i: currentList) {
						// Stops at the first entry whose title does not sort after the new one;
						// example: titles [A, C] and new B gives A>0 so position 1, then C<0 so B
						// is inserted at 1.
						if (FxAppHelper.compareStrings(symbol.getTitle(), i.getListableTitle()) < 1)
							break;
						
						position++;
					}
					// Reaching the end means every title sorts before the new one, so it is
					// appended.
					if (position == currentList.size())
						currentList.add(symbol);
					else
						currentList.add(position, symbol);
					
					if (isActiveSymbol)
						recreateSpinnerAdapter();
				}
			}
		}
	}

	private void symbolDetach(Symbol symbol) {
		if (symbol != null) {
			synchronized (getFData().symbolSpinnerDataSource) {
                ArrayList<IListable> currentList = getFData().symbolSpinnerDataSource;
                if (currentList.remove(symbol)) {
					recreateSpinnerAdapter();
				}
                
                // Losing the shown symbol's last position triggers a portfolio refresh and leaves
                // this screen.
                if (getFData().currentSymbol.equals(symbol)) {
					FUPortfolio.handleActionRefresh();
					getFragment().onBackPressed();
                }
			}
		}
	}

	private void checkAllRows(boolean isChecked) {
		for (PositionListRow row : listRowByOrderId.values()) {
            row.checkBox.setChecked(isChecked);
		}
	}

	public void refreshCheckAllState() {
        if ((getFragment().checkAll == null) || (getFragment().actionsSelected == null))
            return;

		boolean isAllChecked = true;
		boolean isSomeChecked = false;
		// The list counts as empty only with no rows and check-all unchecked; with no rows but
		// check-all checked, the loop is skipped and the state stays all-checked.
		boolean isEmptyList = listRowByOrderId.size()>0 || getFragment().checkAll.isChecked() ? false : true;

        if (isEmptyList) {
            isAllChecked = false;
        } else {
            for (PositionListRow row : listRowByOrderId.values()) {
                if (!row.isChecked()) {
                    isAllChecked = false;
                } else {
                    isSomeChecked = true;
                }
            }
        }

		// The tri-state is 1 for all checked, -1 for some and 0 for none; example: three rows with
		// one checked gives -1. The flag is lowered so setting it does not tick rows.
		getFData().checkAllActive = false;
		getFragment().checkAll.setState(isAllChecked ? 1 : (isSomeChecked ? -1 : 0));
		if (getFData().currentSymbol != null)
			getConnection().cd.getTradeData().setSelectionForPositions(getFData().currentSymbol.id, isAllChecked, getFData().checkAllActive);
		getFData().checkAllActive = true;

		// The selection actions are enabled only when at least one row is checked and the account
		// is not read-only.
		boolean loeVisible = !getConnection().isReadOnlyAcc() && isSomeChecked;
        getFragment().actionsSelected.setEnabled(loeVisible);
        getFragment().closeManyActions.setEnabled(loeVisible);
        getFragment().checkAll.setEnabled(!isEmptyList);
    }


	void handleActionAddReport(final Bundle data) {
		
		if (listRowByOrderId != null) {
			// Both the symbol key and the report id key are required; the report is then read from
			// trade data rather than from the bundle.
			if (data != null && getFData().currentSymbol != null && data.containsKey("quamelio.terminal.symbol_name") && data.containsKey("quamelio.terminal.execution_report_id_long")) {
				String symbolId= data.getString("quamelio.terminal.symbol_name");
				Long orderId = data.getLong("quamelio.terminal.execution_report_id_long");
				ExecutionReport report = getConnection().cd.getTradeData().getExecutionReportPosition(orderId);

				if (report ==null)
					return;

				if (symbolId != null && symbolId.equals(getFData().currentSymbol.id)) {
					Long reportId= data.getLong("quamelio.terminal.execution_report_id_long");
					//позиция на обновление
					if (report.isPosition()) {
						// A row is created only if none exists for this id and trade data still
						// lists it as a position; otherwise an existing row is updated.
						if (!listRowByOrderId.containsKey(reportId) && getConnection().cd.getTradeData().hasPosition(reportId)) {
							//новая позиция
							createRow(getConnection(), report);
							updateSelection();
						} else {
							//существующая позиция
							if (listRowByOrderId.get(reportId)!= null) {
								//обновление данных
								listRowByOrderId.get(reportId).updateReport(report);
								//перемещение в таблице
								getFragment().listTable.removeView(listRowByOrderId.get(reportId));
								// An updated report may change its sort key, so the row is removed
								// and re-inserted at its new sorted index.
								insertRowSort(getFragment().listTable, listRowByOrderId.get(reportId).position, listRowByOrderId.get(reportId));
							}
						}
					}
				}
				// Runs for reports on any symbol, so a position on another symbol still adds that
				// symbol to the spinner.
				symbolAttach(report.getSymbol(), true);
				// общее обновление для всех инструментов
				refreshCheckAllState();
				update();
			}
		}
	}

	void handleActionRemoveReport(final Bundle data) {
		
		if (data != null && data.containsKey("quamelio.terminal.symbol_name") && data.containsKey("quamelio.terminal.execution_report_id_long")) {

			String symbolId= data.getString("quamelio.terminal.symbol_name");
			ConnectionObject co = getConnection();
			// The symbol is looked up without creating it, so an unknown symbol skips the row and
			// spinner handling but still refreshes below.
			Symbol symbol= co.cd.getSymbolByID(symbolId, false);
			
			if (symbolId != null && symbol != null) {
				if (getFData().currentSymbol.id.equals(symbolId)) {
					Long orderId= data.getLong("quamelio.terminal.execution_report_id_long");
					if (listRowByOrderId.containsKey(orderId)) {
						// The row is dropped only if trade data no longer holds this report as a
						// position.
						if (co.cd.getTradeData().getExecutionReportPosition(orderId) == null)
							removeRow(orderId);
					}
				}
				
				if (getFData().symbolSpinnerDataSource.contains(symbol)) {
					// A symbol leaves the spinner once its position count reaches zero.
					if (co.cd.getTradeData().getPositionsNumber(symbolId) <= 0)
						symbolDetach(symbol);
				}
			}
			
			refreshCheckAllState();
			update();
		}
	}

	private void removeRow(Long orderId) {
		
		// Unknown ids are ignored; otherwise the view and the map entry are removed together.
		if (listRowByOrderId.containsKey(orderId)) {
			PositionListRow plr= listRowByOrderId.get(orderId);
			getFragment().listTable.removeView(plr);
			
			listRowByOrderId.remove(orderId);
		}
	}

	// Get Selected Positions; type 12 also takes positions of close-only symbols
	ArrayList<ExecutionReport> getSelectedPositionsClose(int array) {
		// Results follow the map's iteration order, not the table's sort order.
		ArrayList<ExecutionReport> posQueue= new ArrayList<>();
        if (array == 12) {
            for (PositionListRow pa : listRowByOrderId.values()) {
                if (pa.isChecked()) {
                    posQueue.add(pa.position);
                }
            }
        } else {
            for (PositionListRow pa : listRowByOrderId.values()) {
                if (pa.isChecked() && !pa.position.getSymbol().closeOnly) {
                    posQueue.add(pa.position);
                }
            }
        }
		return posQueue;
	}

	// 2: sell, 3: profitable, 4: losing, any other: buy
	ArrayList<ExecutionReport> getSelectedPositions(int action) {
		ArrayList<ExecutionReport> positions= new ArrayList<>();
		for (PositionListRow pa : listRowByOrderId.values()) {
			// Rows without a position are skipped. PROFIT and LOSING test the sign of plNet, so a
			// position with a plNet of exactly zero is in neither.
			if (pa.position != null && pa.isChecked()) {
				switch (action) {
					case CloseManyDialog.SELL:
						if (!pa.position.isBuy)
							positions.add(pa.position);
						break;
					case CloseManyDialog.PROFIT:
						if (pa.position.plNet.doubleValue() > 0)
							positions.add(pa.position);
						break;
					case CloseManyDialog.LOSING:
						if (pa.position.plNet.doubleValue() < 0)
							positions.add(pa.position);
						break;
					default:
						if (pa.position.isBuy)
							positions.add(pa.position);
						break;
				}
			}
		}
		return positions;
	}
	
	void closePositions(ArrayList<ExecutionReport> delQueue, String closeTitle) {
		// One log entry and one vibration cover the whole batch, then one close request is sent
		// per report; an empty queue still logs and vibrates.
		final ConnectionObject co= getConnection();
		co.logClosePositions(closeTitle);
		Vibrator.INSTANCE.vibrateButton();

		for (ExecutionReport report : delQueue) {
			co.closePosition(report, null);
		}
	}

	void reversePositions(ArrayList<ExecutionReport> reverseQueue) {
		// Logs once under the reverse-selected title, vibrates once, then sends one reverse
		// request per position in queue order.
		final ConnectionObject co= getConnection();
		co.logReversePosition(CommonKt.theString(R.string.ui_reverse_selected));
		Vibrator.INSTANCE.vibrateButton();

		for (ExecutionReport position : reverseQueue) {
			co.reversePosition(position);
		}
	}

	// IMPLEMENTS

	@Override
	public boolean changeSort(int sort) {
		// Existing rows are not reordered in place, so the new sort code is stored and the whole
		// list is rebuilt.
		getFData().changeSort(sort);
		updateBySort(true);
		AnalyticsKt.logAnalyticsCustom("PortfolioPositionsListSort", "value", FDPortfolio.getSortTypeLogString(sort));
		return true;
	}

	@Override
	public void updateBySort (boolean isMustRecreated) {
		// Refreshes each sort menu item from the current sort code; rows are rebuilt only when
		// isMustRecreated is true.
		getFData().updateOrderId(menu, FDPortfolio.BY_ORDER_ID, R.id.sort_by_order_id);
		getFData().updateItem(menu, FDPortfolio.BY_MODIFY_TIME, R.id.sort_by_modify_time);
		getFData().updateItem(menu, FDPortfolio.BY_COMMISSION, R.id.sort_by_commission);
		getFData().updateItem(menu, FDPortfolio.BY_USED_MARGIN, R.id.sort_by_used_margin);
		getFData().updateItem(menu, FDPortfolio.BY_SIDE, R.id.sort_by_side);
		getFData().updateItem(menu, FDPortfolio.BY_VOLUME, R.id.sort_by_volume);
		getFData().updateItem(menu, FDPortfolio.BY_PRICE, R.id.sort_by_price);
		getFData().updateItem(menu, FDPortfolio.BY_PL, R.id.sort_by_pl);
		getFData().updateItem(menu, FDPortfolio.BY_PL_PIPS, R.id.sort_by_pl_pips);

		if (isMustRecreated)
			createPositionList();
	}

	@Override
	public void onCreateSortOptionsMenu(Menu sortMenu, MenuInflater inflater) {
		inflater.inflate(R.menu.portfolio_positions_list, sortMenu);
		// The menu is kept so later updateBySort calls can update its items.
		menu= sortMenu;
		updateBySort(false);
	}

	@Override
	public boolean onOptionsSortItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.show_chart:
				getFragment().openChart();
				return true;
			case R.id.show_sorts:
				// The sorts item is consumed without further action here; unmatched ids return
				// false so other handlers can take them.
				return true;
				
			case R.id.sort_by_volume:
				return changeSort(FDPortfolio.BY_VOLUME);
			case R.id.sort_by_price:
				return changeSort(FDPortfolio.BY_PRICE);
			case R.id.sort_by_commission:
				return changeSort(FDPortfolio.BY_COMMISSION);
			case R.id.sort_by_modify_time:
				return changeSort(FDPortfolio.BY_MODIFY_TIME);
			case R.id.sort_by_order_id:
				return changeSort(FDPortfolio.BY_ORDER_ID);
			case R.id.sort_by_used_margin:
				return changeSort(FDPortfolio.BY_USED_MARGIN);
			case R.id.sort_by_side:
				return changeSort(FDPortfolio.BY_SIDE);
			case R.id.sort_by_pl:
				return changeSort(FDPortfolio.BY_PL);
			case R.id.sort_by_pl_pips:
				return changeSort(FDPortfolio.BY_PL_PIPS);
		}
		return false;
	}

	@Override
	public int getCompare(ExecutionReport er1, ExecutionReport er2) {

		int result = 0;

		// The magnitude of the sort code picks the field and its sign picks the direction;
		// example: -BY_PRICE with prices 1.10 and 1.20 gives -1, negated to 1, so the higher price
		// comes first.
		switch (Math.abs(getFData().getSort())) {
			case FDPortfolio.BY_VOLUME:
				// If either volume is null the result stays 0 and falls through to the side
				// tie-break; price is handled the same way.
				if( (er1.leavesQty!=null) && (er2.leavesQty!=null) ) {
					result = er1.leavesQty.compareTo(er2.leavesQty);
				}
				break;
			case FDPortfolio.BY_PRICE:
				if( (er1.price !=null) && (er2.price !=null) ) {
					result = er1.price.compareTo(er2.price);
				}
				break;
			case FDPortfolio.BY_SIDE:
				result= er1.getHumanSide().compareTo(er2.getHumanSide());
				break;
			case FDPortfolio.BY_PL:
				result= er1.plGrossAcc.compareTo(er2.plGrossAcc);
				break;
			case FDPortfolio.BY_PL_PIPS:
				result= er1.plPips.compareTo(er2.plPips);
				break;
			case FDPortfolio.BY_USED_MARGIN:
				result = er1.usedMargin.compareTo(er2.usedMargin);
				break;
			case FDPortfolio.BY_COMMISSION:
				TTDecimal commission1 = er1.getSortCommission();
				TTDecimal commission2 = er2.getSortCommission();
				if (commission1!= null) commission1.abs();
				if (commission2 != null) commission2.abs();

				// A missing commission always goes after a present one in either direction,
				// because addNonSortableItemsAtEndOfList flips its sign for descending before the
				// final negation flips it back.
				if ((isNonSortableItem(commission1)) || (isNonSortableItem(commission2))) {
					result = sortNonSortableItems(commission1, commission2);
				} else {
					result = commission1.compareTo(commission2);
				}
				break;
			case FDPortfolio.BY_MODIFY_TIME:
				// Reports without a modify time sort after those with one when ascending, and
				// before them once negated for descending.
				if (er1.ordModified == null) {
					if (er2.ordModified != null)
						result = 1;
				} else {
					if (er2.ordModified == null)
						result = -1;
					else
						result = er1.ordModified.compareTo(er2.ordModified);
				}
				break;
			default:
				result= Long.valueOf(er1.orderId).compareTo(er2.orderId);
				break;
		}
						
		// Ties on any key are broken by side text, and the tie-break is negated along with the
		// main result.
		if (result == 0) {
			result= er1.getHumanSide().compareTo(er2.getHumanSide());
		}
		
		if (getFData().getSort() < 0)
			return result * -1;
		return result;
	}

	private boolean isNonSortableItem(Object obj) {
		// An item is non-sortable when it is null, equals the empty placeholder string resource or
		// equals the empty string.
		if ((obj == null) || (obj.equals(getString(R.string.ui_empty))) || (obj.equals(""))) return true;
		else return false;
	}

	public int addNonSortableItemsAtEndOfList(boolean lastIsLower) {
		// Example: descending (sort < 0) with lastIsLower true returns 1, which getCompare negates
		// to -1, keeping the present value first.
		int defaultBreakValue = getFData().getSort() < 0 ? -1 : 1;
		if (lastIsLower) {
			return -defaultBreakValue;
		} else {
			return defaultBreakValue;
		}
	}

	public int sortNonSortableItems (Object er1, Object er2) {
		// Returns 0 when both or neither item is sortable, leaving the order to the side
		// tie-break.
		if (!isNonSortableItem(er1) && isNonSortableItem(er2)) {
			return addNonSortableItemsAtEndOfList(true);
		} else if (isNonSortableItem(er1) && !isNonSortableItem(er2)) {
			return addNonSortableItemsAtEndOfList(false);
		}
		return 0;
	}

	@Override
	public void insertRowSort (TableLayout table, ExecutionReport report, PositionListRow row) {
		int index = 0;
		final int amount = table.getChildCount();

		// A linear scan stops at the first row that sorts after the new one. Rows that compare
		// equal keep their order, so the new row goes after them; example: prices [1.1, 1.3] with
		// new 1.2 give index 1.
		for (int i = 0; i < amount; i++) {
			PositionListRow prevRow = (PositionListRow)table.getChildAt(i);
			if (getCompare(report, prevRow.position) < 0)
				break;
			index++;
		}
		table.addView(row, index);
	}

	public void updateSelection() {
		// Row highlighting for the edited position applies only on tablets.
		if (!FxAppHelper.isTablet())
			return;

		FDPositionEdit fdPositionEdit = (FDPositionEdit)getConnection().getData(FragmentType.FRAG_EDIT_POSITION);
		// Stays 0 when the right pane is not editing a position, so no row is highlighted unless
		// one has order id 0.
		Long orderId = 0l;

		if (fdPositionEdit.getExecutionReport() != null && TTerminal.Companion.getInstanceTablet().activatedTypeRight == FragmentType.FRAG_EDIT_POSITION)
			orderId = fdPositionEdit.getExecutionReport().orderId;

		for (Map.Entry<Long, PositionListRow> entry : listRowByOrderId.entrySet()) {
			// Compares the boxed keys with equals, which matches on value.
			entry.getValue().setSelected(entry.getKey().equals(orderId));
		}
	}
}
