/*
 * Keeps a table of pending orders for one chosen asset, with one OrderListRowCash per order. Rows
 * are keyed by order id in listRowByOrderId, and code that touches rows synchronizes on that map.
 * A full rebuild in createTable runs on an AsyncTask: it creates rows off the UI thread and adds
 * them to the table in batches. Report-added and report-removed events patch single rows, and new
 * rows are placed at the position getCompare gives for the current sort. Row checkboxes, the
 * tri-state check-all box and the asset spinner write selection state back into the shared
 * fragment data.
 */
package quamelio.terminal.app.portfolio.orders;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TableLayout;

import fxopen.mobile.trader.R;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

import quamelio.terminal.app.TTerminal;
import quamelio.terminal.app.portfolio.FDPortfolio;
import quamelio.terminal.app.portfolio.FUPortfolio;
import quamelio.terminal.app.portfolio.Sortable;
import quamelio.terminal.app.portfolio.dialogs.CloseManyDialog;
import quamelio.terminal.app.portfolio.order_edit.FDOrderEdit;
import quamelio.terminal.app.portfolio.strategies.edit.FDStrategyOcoEdit;
import quamelio.terminal.app.portfolio.ui.OrderListRowCash;
import quamelio.terminal.app.trading.strategy.ladder.FDNewStrategyLadderDetail;
import quamelio.terminal.app.trading.strategy.ota.FDEditStrategyOta;
import quamelio.terminal.common.Vibrator;
import quamelio.terminal.common.alert.dialogs.list.AlertList;
import quamelio.terminal.common.provider.FragmentProvider;
import quamelio.terminal.common.provider.FxAppHelper;
import quamelio.terminal.common.provider.type.FragmentType;
import quamelio.terminal.common.provider.type.WindowBinder;
import quamelio.terminal.common.ui.CheckBoxTriStates;
import quamelio.terminal.common.utility.TTDecimal;
import quamelio.terminal.connection.ConnectionObject;
import quamelio.terminal.data.type.Asset;
import quamelio.terminal.data.type.ExecutionReport;
import quamelio.terminal.data.type.Strategy;
import quamelio.terminal.data.type.Symbol;
import quamelio.terminal5.common.listable.IListable;
import quamelio.terminal5.helper.AnalyticsKt;
import quamelio.terminal5.helper.ExtensionsKt;

public class FBAssetOrdersList extends WindowBinder<AssetOrdersList, FDAssetOrdersList>
		implements Sortable<TableLayout, ExecutionReport, OrderListRowCash> {
	/**
	 * Set by onCreateSortOptionsMenu and passed to every sort-menu update in updateBySort, so it
	 * is null until the options menu has been created.
	 */
	private Menu menu;
	/**
	 * Shared by every instance, so only one table build can run at a time; createTable defers its
	 * build while this is non-null, and onPostExecute clears it and runs a deferred build.
	 */
	private static volatile AsyncTask <Void, ArrayList<OrderListRowCash>, Void> async;
	/**
	 * Guards the check-and-assign of async in createTable, so two callers on different threads
	 * cannot both start a build.
	 */
	private static final Object asyncMutex = new Object();

	/**
	 * TreeMap, so iterating it walks rows in ascending order id, not in display order; the
	 * displayed order is the child order of listTable.
	 */
	final TreeMap<Long, OrderListRowCash> listRowByOrderId = new TreeMap<>();
	/**
	 * Set by update and switchToAsset; refreshVisibleTable redraws rows only while this is true.
	 */
	private boolean isObsoleteTable = false;
	/**
	 * Per instance: several createTable calls made while one build runs collapse into a single
	 * extra rebuild after that build ends.
	 */
	private boolean isRebuildPending = false;

	FBAssetOrdersList(AssetOrdersList fragment) {
		super(fragment);
	}

	@Override
	public void update() {
		Log.i("AssetOrdersList", "FBAssetOrdersList.update()");
		isObsoleteTable = true;
	}

	public void refresh() {
		Log.i("AssetOrdersList", "FBAssetOrdersList.refresh()");
		// && binds tighter than ||, so isNewFrag alone forces a rebuild even with no current
		// asset; createTable then only refreshes the spinner. Clearing isNewFrag sends later
		// refreshes down the cheaper prune-and-resync path.
		if (getFData().isNewAsset && getFData().currentAsset != null  || getFData().isNewFrag) {
			getFData().isNewFrag = false;
            createTable();
        } else {
        	checkTable();
        	refreshCheckAllState();
            updateSelection();
        }
	}

	@Override
	public void init(Bundle savedInstanceState) {
		// The lookup may yield null when the active asset name is unknown; the later steps guard
		// against that.
		getFData().currentAsset = getConnection().cd.getTtAssets().get(getFData().getCommonData().getActiveAssetName());
		if (getFragment().summaryRow != null) {
			getFragment().summaryRow.setVisibility(View.GONE);
		}

		// The spinner starts with only the current asset; spinnerRefresh and spinnerAttach add the
		// other assets later.
		getFData().symbolSpinnerDataSource.clear();
		if (getFData().currentAsset != null) {
			getFData().symbolSpinnerDataSource.add(getFData().currentAsset);
		}
        getFragment().symbolSpinner.createListableAdapter(getFData().symbolSpinnerDataSource);
        getFragment().symbolSpinner.setEnabled(getFData().spinnerEnabled);
        getFragment().symbolSpinner.setPrompt(getString(R.string.ui_select_asset));
        getFragment().deleteManyActions.setText(R.string.ui_delete_many);
		// Stays disabled until refreshCheckAllState finds a checked row.
		getFragment().actionsSelected.setEnabled(false);
	}

	/**
	 * Both keys must be present, or nothing happens. A new row is created only when trade data
	 * still holds the order, so a report for an order that has already gone does not bring its row
	 * back.
	 */
	void handleActionAddReport(Bundle data) {
		if (listRowByOrderId == null || data == null || !data.containsKey("quamelio.terminal.symbol_name") || !data.containsKey("quamelio.terminal.execution_report_id_long"))
			return;

		synchronized (listRowByOrderId) {
			String sid = data.getString("quamelio.terminal.symbol_name");
			Symbol sd = getConnection().cd.getSymbolByIdOrCreate(sid);
			if (sd != null) {
				// A symbol belongs to the current asset when the asset is either its currency or
				// its settlement currency; with no current asset nothing matches.
				if( getFData().currentAsset != null && (getFData().currentAsset.name.equals(sd.currencyId) || getFData().currentAsset.name.equals(sd.settlCurrencyId)) ) {                           // check symbol to current asset
					ExecutionReport rep = getConnection().cd.getTradeData().getReportFrom(data);
					if (rep == null)
						return;

					OrderListRowCash ri = listRowByOrderId.get(rep.orderId);
					if (ri == null && getConnection().cd.getTradeData().hasOrder(rep.orderId) ) {
						// The row is placed where the current sort puts it, not at the end.
						insertRowSort(getFragment().listTable, rep, createRow(getConnection(), rep));
						updateSelection();
					} else if( ri != null ) {
						ri.updateReport(rep);
					}
				}

				// Runs even when the symbol does not match the current asset, so every asset of a
				// symbol that just reported shows up in the spinner.
				spinnerAttach(sd.currencyId);
				spinnerAttach(sd.settlCurrencyId);
				recreateAdapter();
			}
			refreshCheckAllState();
		}
	}

	void handleActionRemoveReport(Bundle data) {
		if (data == null || !data.containsKey("quamelio.terminal.symbol_name") || !data.containsKey("quamelio.terminal.execution_report_id_long"))
			return;

		// The symbol name is only checked for presence; the row is found by report id alone, and
		// removeRow ignores an id that has no row.
		if (data.getString("quamelio.terminal.symbol_name") != null) {
			synchronized (listRowByOrderId) {
				Long id = data.getLong("quamelio.terminal.execution_report_id_long");
				removeRow(listRowByOrderId.get(id));
			}
			// spinnerRefresh only attaches assets, so an asset that has just lost its last order
			// stays in the spinner here.
			spinnerRefresh();
		}
		refreshCheckAllState();
	}

	/**
	 * With no orders for the asset, it detaches the asset from the spinner, and may leave the
	 * screen if that asset is the current one. The deferred-build path returns before
	 * spinnerRefresh; the rebuild that runs later calls it instead.
	 */
	private void createTable() {
		Log.i("AssetOrdersList", "FBAssetOrdersList.createTable()");
		if (getFData().currentAsset != null) {
			if (getConnection().cd.getTtAssets().getAssetOrdersNumber(getFData().currentAsset.name) > 0) {
				synchronized (asyncMutex) {
					if (async != null) {
						Log.i("AssetOrdersList", "FBAssetOrdersList.createTable() second call SKIP");
						isRebuildPending = true;
						return;
					}

					async = new AsyncTask<Void, ArrayList<OrderListRowCash>, Void>() {
						// Batch size for handing rows to the UI thread and the starting capacity
						// of each batch list.
						static final int MAGIC_NUM = 28;

						@Override
						protected void onPreExecute() {
							synchronized (listRowByOrderId){
								getFragment().progressBar.setVisibility(View.VISIBLE);
								getFragment().listTable.removeAllViews();
								listRowByOrderId.clear();
							}
						}

						@Override
						protected void onProgressUpdate(final ArrayList<OrderListRowCash>... values) {
							// Rows are appended in the order getAssetOrders returned them for the
							// comparator, so no per-row sorted insert is needed.
							for(OrderListRowCash elem : values[0]) {
								getFragment().listTable.addView(elem);
							}
						}

						@Override
						protected Void doInBackground(Void... param) {
							// The map lock is held for the whole build, so single-row handlers on
							// other threads wait until every row is created; createRow fills the
							// map here. Example: with 60 orders, batches are published at counts
							// 28 and 56, and the last 4 rows after the loop.
							synchronized (listRowByOrderId) {
								Comparator<ExecutionReport> comparator = new Comparator<ExecutionReport>() {
									@Override
									public int compare(ExecutionReport lhs, ExecutionReport rhs) {
										return getCompare(lhs, rhs);
									}
								};
								ArrayList<OrderListRowCash> lst = new ArrayList<>(MAGIC_NUM);
								int count = 0;
								for (ExecutionReport rd : getConnection().cd.getTradeData().getAssetOrders(getFData().currentAsset.name, comparator)) {
									lst.add(createRow(getConnection(), rd));
									// rows are handed to the UI thread in batches
									if ((++count) % MAGIC_NUM == 0) {
										publishProgress(lst);
										// A fresh list is needed because onProgressUpdate reads
										// the published list later on the UI thread; refilling the
										// same list would change a batch that has not been shown
										// yet.
										lst = new ArrayList<>(MAGIC_NUM);
									}
								}
								if (lst.size() > 0) {
									publishProgress(lst);
								}
								return null;
							}
						}

						@Override
						protected void onPostExecute(Void unused) {
							updateSelection();
							refreshCheckAllState();
							recreateAdapter();
							getFragment().progressBar.setVisibility(View.GONE);
							// async must be cleared before the pending createTable; otherwise that
							// call would see a running build, set isRebuildPending again and
							// return without rebuilding.
							async = null;
							if (isRebuildPending) {
								isRebuildPending = false;
								createTable();
							}
						}
					};
					async.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
			} else {
				// The asset has no orders left, so it is removed from the spinner.
				spinnerDetach(getFData().currentAsset);
				recreateAdapter();
			}
		}
		spinnerRefresh();
	}

	public void checkTable() {
		Log.i("AssetOrdersList", "FBAssetOrdersList.checkTable()");
		spinnerRefresh();
		ArrayList<OrderListRowCash> dellst = new ArrayList<>();
		// Rows whose orders are gone are gathered first and removed after the loop, because
		// removing from the TreeMap while iterating its values would throw
		// ConcurrentModificationException.
		synchronized (listRowByOrderId) {
			for (OrderListRowCash ri : listRowByOrderId.values()) {
				Long rid = ri.report.orderId;
				if (!getConnection().cd.getTradeData().hasOrder(rid))
					dellst.add(ri);
				else
					ri.setChecked(getFData().selectedOrdersIds.contains(rid));
			}
		}
		for (OrderListRowCash ri : dellst)
			removeRow(ri);
		refreshCheckAllState();
		updateSelection();
	}

	/**
	 * Refreshes the values in every existing row without rebuilding, and only when update or
	 * switchToAsset has marked the table stale.
	 */
	void refreshVisibleTable() {
		if(isObsoleteTable) {
			synchronized (listRowByOrderId) {
				for (OrderListRowCash ri : listRowByOrderId.values()) {
					if(ri != null) {
						ri.refreshRow();
					}
				}
			}
		}
	}

	/**
	 * Registers the row in the map under its order id, replacing any earlier row for that id, but
	 * does not add it to the layout; each caller shown does that itself while holding the map
	 * lock.
	 */
	private OrderListRowCash createRow(final ConnectionObject connection, final ExecutionReport ri) {
		final OrderListRowCash row = (OrderListRowCash) View.inflate(getFragment().getContext(), getRowResId(), null);

		row.initRow(connection, getFragment().scroll, ri);

		//SetRowListeners
			row.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// The contains check keeps the id list free of duplicates when a row is
					// checked again.
					if (isChecked) {
						if (!getFData().selectedOrdersIds.contains(ri.orderId))
							getFData().selectedOrdersIds.add(Long.valueOf(ri.orderId));
					} else
						getFData().selectedOrdersIds.remove(Long.valueOf(ri.orderId));
					refreshCheckAllState();
				}
			});

		// A new row starts checked while check-all is on, so rows that arrive during a select-all
		// join the selection.
		row.setChecked(getFragment().checkAll.isChecked() || getFData().selectedOrdersIds.contains(ri.orderId));

		// OCO, ladder and OTA orders show a strategy icon in place of the checkbox; every other
		// order keeps a visible checkbox.
		if (ri.isOCO) {
			row.imageIsStrategyType.setImageResource(R.drawable.ic_strategy_oco);
			row.imageIsStrategyType.setVisibility(View.VISIBLE);
			row.checkBox.setVisibility(View.GONE);
		} else if (ri.isLadder()){
			row.imageIsStrategyType.setImageResource(R.drawable.ic_strategy_ladder);
			row.imageIsStrategyType.setVisibility(View.VISIBLE);
			row.checkBox.setVisibility(View.GONE);
		} else if (ri.isOTA){
			row.imageIsStrategyType.setImageResource(R.drawable.ic_strategy_oto);
			row.imageIsStrategyType.setVisibility(View.VISIBLE);
			row.checkBox.setVisibility(View.GONE);
		} else {
			row.imageIsStrategyType.setVisibility(View.GONE);
			row.checkBox.setVisibility(View.VISIBLE);
		}

		ExtensionsKt.setOnSafeClickListener(row, (v)-> {
			onRowClick(ri);
			return null;
		});
		listRowByOrderId.put(ri.orderId, row);
		return row;
	}

	/**
	 * Highlights only the row with the given id when select is true; with false, every row is
	 * cleared.
	 */
	public void selectRow(Long orderId, boolean select) {
		synchronized (listRowByOrderId){
			for (OrderListRowCash r : listRowByOrderId.values()) {
				r.setSelected(select && r.report.orderId == orderId.longValue());
			}
		}
	}

	private void removeRow(OrderListRowCash ri) {
		if (ri != null) {
			synchronized (listRowByOrderId) {
				// The view is removed only when the map still held the id, so a row already
				// dropped, for example by a rebuild, is not removed twice.
				if (listRowByOrderId.remove(Long.valueOf(ri.report.orderId)) != null)
					getFragment().listTable.removeView(ri);
			}
		}
	}

	/**
	 * Picks checked rows that match one of six buy/sell and limit/stop/stop-limit kinds given by
	 * CloseManyDialog constants; any other value gives an empty list. Results follow ascending
	 * order id.
	 */
	ArrayList<ExecutionReport> getSelectedOrders(int orderType) {
		ArrayList<ExecutionReport> a_rep = new ArrayList<>();
		synchronized (listRowByOrderId) {
			for (OrderListRowCash ri : listRowByOrderId.values()) {
				if (ri.isChecked())
					switch (orderType) {
						case CloseManyDialog.LIMITS_BUY: // buy limit
							if (ri.report.isBuy && ri.report.isLimit())
								a_rep.add(ri.report);
							break;
						case CloseManyDialog.STOP_BUY: // buy stop
							if (ri.report.isBuy && ri.report.isStop())
								a_rep.add(ri.report);
							break;
						case CloseManyDialog.STOP_LIMIT_BUY: // buy stop limit
							if (ri.report.isBuy && ri.report.isStopLimit())
								a_rep.add(ri.report);
							break;
						case CloseManyDialog.LIMITS_SELL: // sell limit
							if (!ri.report.isBuy && ri.report.isLimit())
								a_rep.add(ri.report);
							break;
						case CloseManyDialog.STOP_SELL: // sell stop
							if (!ri.report.isBuy && ri.report.isStop())
								a_rep.add(ri.report);
							break;
						case CloseManyDialog.STOP_LIMIT_SELL: // sell stop limit
							if (!ri.report.isBuy && ri.report.isStopLimit())
								a_rep.add(ri.report);
							break;
					}
			}
		}
		return a_rep;
	}

	/**
	 * The message is logged once for the whole batch, then one delete request is sent per report;
	 * an empty list logs but sends nothing.
	 */
	void deleteOrders(ArrayList<ExecutionReport> delQ, String msg) {
		Vibrator.INSTANCE.vibrateButton();
		ConnectionObject connectionObject = getConnection();
		connectionObject.logDeleteOrders(msg);
		for (ExecutionReport rep : delQ)
			connectionObject.deleteOrder(rep);
	}

	/**
	 * Called from the check-all listener only while checkAllActive is true.
	 */
	private void checkAllRows(boolean check) {
		synchronized (listRowByOrderId) {
			for (OrderListRowCash ri : listRowByOrderId.values()) {
				ri.setChecked(check);
			}
		}
	}

	private void onRowClick(final ExecutionReport rep) {
		// Runs before the null check, so even a null report clears the stored parameters.
		getConnection().resetStoredOrderParams();

		if (rep == null) return;

		// On tablets any open order editor is removed first, and the false flag to
		// activateFragment keeps the chosen editor in the tablet layout.
		if( FxAppHelper.isTablet() )
			FragmentProvider.removeFragment(FragmentType.FRAG_EDIT_ORDER);
		if (rep.isOCO) {
			Strategy strategy = getConnection().cd.getTradeData().strategies.strategyBy(Long.valueOf(rep.orderId));
			((FDStrategyOcoEdit)getConnection().getData(FragmentType.FRAG_EDIT_STRATEGY)).setData(strategy, true, FragmentType.FRAG_PORTFOLIO);
			TTerminal.getInstance().activateFragment(FragmentType.FRAG_EDIT_STRATEGY, !FxAppHelper.isTablet());
		} else if(rep.isLadder()) {
			Strategy strategy = getConnection().cd.getTradeData().strategies.strategyBy(Long.valueOf(rep.orderId));
			// Ladder and OTA editors open only when a strategy is found for the order id.
			if (strategy != null) {
				((FDNewStrategyLadderDetail)getConnection().getData(FragmentType.FRAG_NEW_STRATEGY_LADDER_DETAIL)).setEditData(strategy.getId(), FragmentType.FRAG_PORTFOLIO);
				TTerminal.getInstance().activateFragment(FragmentType.FRAG_NEW_STRATEGY_LADDER_DETAIL, !FxAppHelper.isTablet());
			}
		} else if(rep.isOTA) {
			Strategy strategy = getConnection().cd.getTradeData().strategies.strategyBy(Long.valueOf(rep.orderId));
			if (strategy != null) {
				( (FDEditStrategyOta) getConnection().getData(FragmentType.FRAG_EDIT_STRATEGY_OTA)).setEditData(strategy.getId(), FragmentType.FRAG_PORTFOLIO);
				TTerminal.getInstance().activateFragment(FragmentType.FRAG_EDIT_STRATEGY_OTA, !FxAppHelper.isTablet() );
			}
		} else {
			((FDOrderEdit) getConnection().getData(FragmentType.FRAG_EDIT_ORDER)).setData(rep, true, FragmentType.FRAG_PORTFOLIO);
			TTerminal.getInstance().activateFragment(FragmentType.FRAG_EDIT_ORDER, !FxAppHelper.isTablet() );
		}
	}

	void refreshCheckAllState() {
		if (getFragment().checkAll == null || getFragment().actionsSelected == null)
			return;

		// Posted to the UI thread, so event handlers on any thread can call it.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				synchronized (listRowByOrderId) {
					// Starts at 1 when there are rows, or when check-all is already on with no
					// rows; any unchecked row drops it to 0. Example: three rows with two checked
					// give state 0 and active true, so the box shows -1, partly checked.
					int state = ((listRowByOrderId.size() > 0) || getFragment().checkAll.isChecked()) ? 1 : 0;
					boolean active = false;
					for (OrderListRowCash ri : listRowByOrderId.values()) {
						if (ri.isChecked())
							active = true;
						else
							state = 0;
					}
					// With checkAllActive false, the check-all listener does not re-check every
					// row in response to this programmatic setState.
					getFData().checkAllActive = false;
					getFragment().checkAll.setState(state != 0 ? 1 : active == true ? -1 : 0);
					getFData().checkAllActive = true;

					// Bulk actions stay disabled on a read-only account even when rows are
					// checked.
					active = (!getConnection().isReadOnlyAcc() && active);

					getFragment().actionsSelected.setEnabled(active);
					if (getFragment().deleteManyActions != null)
						getFragment().deleteManyActions.setEnabled(active);

					getFragment().checkAll.setEnabled((listRowByOrderId.size() > 0) || getFragment().checkAll.isChecked());
				}
			}
		});
	}
	/**
	 * The previous item is looked up again in the new adapter, so inserting assets ahead of it
	 * does not move the selection to a different asset.
	 */
	private void recreateAdapter() {
		Object selectedItem = getFragment().symbolSpinner.getSelectedItem();
		getFragment().symbolSpinner.createListableAdapter(getFData().symbolSpinnerDataSource);
		getFragment().symbolSpinner.setSelection(getFragment().symbolSpinner.getPosition(selectedItem));
	}

	private void spinnerRefresh() {
		Log.i("AssetOrdersList", "FBAssetOrdersList.spinnerRefresh()");
		FDPortfolio data = (FDPortfolio) getConnection().getData(FragmentType.FRAG_PORTFOLIO);
		for (Asset asset : getConnection().cd.getTtAssets().getAssets().values()) {
			// An asset is listed when it has orders or is the portfolio's active asset;
			// spinnerAttach skips names already present, so repeated calls add nothing new.
			if( getConnection().cd.getTtAssets().getAssetOrdersNumber(asset) > 0 || asset.name.equals(data.getActiveAssetName()) ) {
				spinnerAttach(asset);
			}
		}

		recreateAdapter();
	}

	public void switchToAsset(String activeAssetName) {
		Log.i("AssetOrdersList", "FBAssetOrdersList.switchToAsset(" + activeAssetName + ")");
		// A null name is ignored; any other name replaces currentAsset with its lookup, which may
		// be null.
		if (activeAssetName == null) return;
			isObsoleteTable = true;
			Asset asset = getConnection().cd.getTtAssets().get(activeAssetName);
			if (getFData().currentAsset == null) {
				getFData().isNewAsset = true;
				getFData().currentAsset = asset;
			} else {
				// Same asset: not new, so the table is only pruned. Different asset: the old one
				// is unsubscribed first, then the table is rebuilt.
				if (getFData().currentAsset.name.equals(activeAssetName)) {
					getFData().isNewAsset = false;
				} else {
					getFragment().unsubscribeAsset(getFData().currentAsset);
					getFData().isNewAsset = true;
				}
				getFData().currentAsset = asset;
			}
			initByAsset();
			if (getFData().isNewAsset && getFData().currentAsset != null) {
				createTable();
				// The new asset is subscribed as onResume would, so onPauseOk unsubscribes what was subscribed.
				getFragment().subscribeAsset(getFData().currentAsset);
			} else {
				checkTable();
			}
			refreshCheckAllState();
	}

	/**
	 * Needs a current asset and an attached activity; otherwise it leaves the spinner and
	 * check-all untouched.
	 */
	void initByAsset() {
		if (getFData().currentAsset != null && getActivity() != null) {
			getFData().assetSymbols = getConnection().cd.getSymbolsProvider().symbolsByCurrencyGetList(getFData().currentAsset.name);

			getFragment().symbolSpinner.setSelection(getFragment().symbolSpinner.getPosition(getFData().currentAsset));
			getFragment().symbolSpinner.setItemSelectedListener(new AlertList.OnListObjectClickListener() {
				@Override
				public void done(Object item, int position) {
					String asset = ((IListable)item).getListableId();
					// Picking the asset already shown does nothing.
					if (asset.equals(getFData().currentAsset.name)) return;
					FUPortfolio.handleActionAssetSwitch(asset);
				}

				@Override
				public void cancel() {}
			});

			getFragment().checkAll.setListener(new CheckBoxTriStates.ChangeStateListener() {
				@Override
				public void updateState(boolean checked) {
					// While checkAllActive is false, the rows are left alone but
					// setSelectionForOrders is still called for each symbol, with that false flag.
					if (getFData().checkAllActive)
						checkAllRows(checked);
					for (Symbol s : getFData().assetSymbols)
						getConnection().cd.getTradeData().setSelectionForOrders(s.id, checked, getFData().checkAllActive);
				}
			});
			getFData().checkAllActive = false;
			// Check-all starts checked only if every symbol of the asset is in selectedSymbolIDs;
			// an empty symbol list leaves it checked. Example: symbols A and B with only A
			// selected give false.
			boolean itemChecked = true;
			for (Symbol s : getFData().assetSymbols)
				itemChecked = itemChecked && getFData().selectedSymbolIDs.contains(s.id);

			getFragment().checkAll.setChecked(itemChecked);
			getFData().checkAllActive = true;
		}
	}

	public void setSymbolSpinnerEnable(boolean enable) {
		// Kept in fragment data so init can apply it again when the view is recreated.
		getFData().spinnerEnabled = enable;
		if (getFragment().symbolSpinner != null) {
			getFragment().symbolSpinner.setEnabled(getFData().spinnerEnabled);
		}
	}


	private void spinnerAttach(String cname) {
		spinnerAttach(getConnection().cd.getTtAssets().get(cname));
	}

	/**
	 * Entries match on the asset name against each entry's title; a match returns without adding.
	 */
	private void spinnerAttach(Asset asset) {
		synchronized (getFData().symbolSpinnerDataSource) {
			ArrayList<IListable> splst = getFData().symbolSpinnerDataSource;
			for (IListable height : splst) {
				if (asset.name.equals(height.getListableTitle())) return;
			}

			// keep the list sorted by asset name
			int n = 0;
			// The scan stops at the first entry for which compareStrings(new name, title) is below
			// 1, and the asset is inserted there, ahead of that entry.
			for (IListable height : splst) {
				if (FxAppHelper.compareStrings(asset.name, height.getListableTitle()) < 1)
					break;
				n++;
			}
			if (n == splst.size())
				splst.add(asset);
			else
				splst.add(n, asset);
		}
	}

	private void spinnerDetach(Asset asset) {
		synchronized (getFData().symbolSpinnerDataSource) {
			// Detaching the current asset while attached leaves the screen instead of editing the
			// list; otherwise the asset is removed, and a portfolio refresh is requested if it was
			// current.
			if( getActivity() != null && getFData().currentAsset.name.equalsIgnoreCase(asset.name) )
				getFragment().onBackPressed();
			else {
				getFData().symbolSpinnerDataSource.remove(asset);
				if (getFData().currentAsset.name.equalsIgnoreCase(asset.name))
					FUPortfolio.handleActionRefresh();
			}
		}
	}

	@Override
	public boolean changeSort(int NewSort) {
		getFData().changeSort(NewSort);
		updateBySort(true);
		AnalyticsKt.logAnalyticsCustom("PortfolioAssetOrdersListSort", "value",  FDPortfolio.getSortTypeLogString(NewSort));
		return true;
	}

	@Override
	public void updateBySort(boolean alternate) {
		Log.i("AssetOrdersList", "FBAssetOrdersList.updateBySort(" + alternate + ")");
		getFData().updateItem(menu, FDPortfolio.BY_NAME,        R.id.sort_by_name);
		getFData().updateOrderId(menu, FDPortfolio.BY_ORDER_ID,        R.id.sort_by_order_id);
		getFData().updateItem(menu, FDPortfolio.BY_MODIFY_TIME,       R.id.sort_by_modify_time);
		getFData().updateItem(menu, FDPortfolio.BY_TYPE,     R.id.sort_by_type);
		getFData().updateItem(menu, FDPortfolio.BY_PRICE,    R.id.sort_by_price);
		getFData().updateItem(menu, FDPortfolio.BY_ASSET_AMOUNT,   R.id.sort_by_asset_amount);
		getFData().updateItem(menu, FDPortfolio.BY_TRANSACT_AMOUNT, R.id.sort_by_transact_amount);
		getFData().updateItem(menu, FDPortfolio.BY_LOCKED_VOLUME,	R.id.sort_by_locked_volume);
		getFData().updateItem(menu, FDPortfolio.BY_COMMISSION, 	R.id.sort_by_commission);

		if (alternate) {
			createTable();
		}
	}

	@Override
	public void onCreateSortOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.portfolio_assets_orders, menu);
		this.menu = menu;
		updateBySort(false);
	}

	@Override
	public boolean onOptionsSortItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// Consumed with no sort change; ids not listed return false and are left to other
			// handlers.
			case R.id.show_sorts:
				return true;
			case R.id.sort_by_name:
				return changeSort(FDPortfolio.BY_NAME);
			case R.id.sort_by_order_id:
				return changeSort(FDPortfolio.BY_ORDER_ID);
			case R.id.sort_by_modify_time:
				return changeSort(FDPortfolio.BY_MODIFY_TIME);
			case R.id.sort_by_type:
				return changeSort(FDPortfolio.BY_TYPE);
			case R.id.sort_by_price:
				return changeSort(FDPortfolio.BY_PRICE);
			case R.id.sort_by_asset_amount:
				return changeSort(FDPortfolio.BY_ASSET_AMOUNT);
			case R.id.sort_by_transact_amount:
				return changeSort(FDPortfolio.BY_TRANSACT_AMOUNT);
			case R.id.sort_by_locked_volume:
				return changeSort(FDPortfolio.BY_LOCKED_VOLUME);
			case R.id.sort_by_commission:
				return changeSort(FDPortfolio.BY_COMMISSION);
		}

		return false;
	}

	@Override
	public int getCompare(ExecutionReport rep1, ExecutionReport rep2){
		int res = 0;
		switch (Math.abs(getFData().getSort())) {
			case FDPortfolio.BY_NAME:
				res = rep1.getSymbolNameExt().compareToIgnoreCase(rep2.getSymbolNameExt());
				break;
			case FDPortfolio.BY_ASSET_AMOUNT:
				if(!isNonSortableItem(rep1.orderQty) && !isNonSortableItem(rep2.orderQty)) {
					res = rep1.orderQty.compareTo(rep2.orderQty);
				} else {
					res = sortNonSortableItems(rep1.orderQty, rep2.orderQty);
				}
				break;
			case FDPortfolio.BY_PRICE:
				if(!isNonSortableItem(rep1.orderPrice) && !isNonSortableItem(rep2.orderPrice)) {
					res = rep1.orderPrice.compareTo(rep2.orderPrice);
				} else {
					res = sortNonSortableItems(rep1.orderPrice, rep2.orderPrice);
				}
				break;
			case FDPortfolio.BY_TRANSACT_AMOUNT:
				if(!isNonSortableItem(rep1.orderQty) && !isNonSortableItem(rep2.orderQty)) {
					// Sorts by quantity times price, but only the quantities are tested for
					// non-sortable values.
					res = rep1.orderQty.multiply(rep1.orderPrice).compareTo(rep2.orderQty.multiply(rep2.orderPrice));
				} else {
					res = sortNonSortableItems(rep1.orderQty, rep2.orderQty);
				}
				break;

			case FDPortfolio.BY_ORDER_ID:
				Long or1 = rep1.orderId;
				Long or2 = rep2.orderId;
				// Only here do the checks treat zero as non-sortable, so orders with id 0 go to
				// the end.
				if(!isNonSortableItem(or1, true) && !isNonSortableItem(or2, true)) {
					res = or1.compareTo(or2);
				} else {
					res = sortNonSortableItems(or1, or2);
				}
				break;
			case FDPortfolio.BY_MODIFY_TIME:
				if(!isNonSortableItem(rep1.ordModified) && !isNonSortableItem(rep2.ordModified)) {
					res = rep1.ordModified.compareTo(rep2.ordModified);
				} else {
					res = sortNonSortableItems(rep1.ordModified, rep2.ordModified);
				}
				break;
			case FDPortfolio.BY_LOCKED_VOLUME:
				if(!isNonSortableItem(rep1.assetLocked) && !isNonSortableItem(rep2.assetLocked)) {
					res = rep1.assetLocked.compareTo(rep2.assetLocked);
				} else {
					res = sortNonSortableItems(rep1.assetLocked, rep2.assetLocked);
				}
				break;
			case FDPortfolio.BY_COMMISSION:
				TTDecimal comm1 = rep1.getSortCommission();
				TTDecimal comm2 = rep2.getSortCommission();
				if(!isNonSortableItem(comm1) && !isNonSortableItem(comm2)) {
					res = comm1.compareTo(comm2);
				} else {
					res = sortNonSortableItems(comm1, comm2);
				}
				break;
			case FDPortfolio.BY_TYPE:
				// Negated, so a higher type weight comes first before the direction sign is
				// applied.
				res = -Integer.valueOf(rep1.calculateTypeWeight(false, rep1.maxVisibleQty))
						.compareTo(Integer.valueOf(rep2.calculateTypeWeight(false, rep2.maxVisibleQty)));
				if (rep1.calculateTypeWeight(false, rep1.maxVisibleQty) == 9
						&& res != 0
				) {
					res = addNonSortableItemsAtEndOfList(false);
				} else if (rep2.calculateTypeWeight(false, rep2.maxVisibleQty) == 9
						&& res != 0
				) {
					res = addNonSortableItemsAtEndOfList(true);
				}
				break;
		}
		if (res == 0) {
			res = rep1.getSymbolNameExt().compareToIgnoreCase(rep2.getSymbolNameExt());
		}

		if (getFData().getSort() < 0) res *= -1;

		return res;
	}

	private boolean isNonSortableItem(Object object) {
		return isNonSortableItem(object, false);
	}

	private boolean isNonSortableItem(Object object, boolean isCheckZero) {
		// With isCheckZero true, a value equal to TTDecimal.ZERO or 0L also counts; otherwise the
		// first term is false. Null, the localized empty marker and "" count in both cases.
		return (isCheckZero ? (object.equals(TTDecimal.ZERO) || object.equals(0L)) : isCheckZero) || object == null || object.equals(getString(R.string.ui_empty))
				|| object.equals("");
	}

	/**
	 * The sign is already flipped for descending sorts, and getCompare flips it again, so the
	 * result does not depend on direction. Example: for a descending sort, true gives -(-1) = 1,
	 * which becomes -1 in getCompare, the same as for an ascending sort.
	 */
	public int addNonSortableItemsAtEndOfList(boolean isOlder) {
		int  multiplier = getFData().getSort() < 0 ? -1 : 1;

		return isOlder ? -multiplier : multiplier;
	}
	/**
	 * Returns 0 when both or neither value is non-sortable, and getCompare then falls back to the
	 * symbol name; otherwise the sortable value comes first.
	 */
	public int sortNonSortableItems(Object itemOne, Object itemTwo) {
		int result = 0;
		if (!isNonSortableItem(itemOne) && isNonSortableItem(itemTwo)) {
			result = addNonSortableItemsAtEndOfList(true);
		} else if (isNonSortableItem(itemOne) && !isNonSortableItem(itemTwo)) {
			result = addNonSortableItemsAtEndOfList(false);
		}

		return result;
	}
	@Override
	public void insertRowSort(TableLayout parent, ExecutionReport item, OrderListRowCash ri) {
		// The row is detached first so it can be passed in again without ending up in the table
		// twice.
		parent.removeView(ri);
		int pos;

		// insert before the first row that sorts after the new one
		int n = parent.getChildCount();
		// Linear scan that inserts before the first child the new report sorts ahead of. Example:
		// new price 2 into rows priced 1 and 3 compares positive, then negative, so pos is 1.
		// Every child must be an OrderListRowCash.
		for (pos = 0; pos < n; pos++) {
            if (getCompare(item, ((OrderListRowCash) parent.getChildAt(pos)).report) < 0)
				break;
		}

		parent.addView(ri, pos);
	}

	public void updateSelection() {
		// Phones have no side pane, so nothing is highlighted.
		if (!FxAppHelper.isTablet()) return;

        FDOrderEdit data = (FDOrderEdit) getConnection().getData(FragmentType.FRAG_EDIT_ORDER);
		// 0L stands for no open editor, or a right pane that shows something other than the order
		// editor.
		Long id = (data.getExecutionReport() == null || TTerminal.Companion.getInstanceTablet().activatedTypeRight != FragmentType.FRAG_EDIT_ORDER) ? 0L : data.getExecutionReport().orderId;
		synchronized (listRowByOrderId) {
			for (Map.Entry<Long, OrderListRowCash> mapItem : listRowByOrderId.entrySet()) {
				mapItem.getValue().setSelected(id.equals(mapItem.getKey()));
			}
		}
	}

	/**
	 * Layout inflated for every row in createRow.
	 */
	private int getRowResId(){
		return R.layout.portfolio_asset_orders_item;
	}

}
