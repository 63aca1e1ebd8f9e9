/*
 * Feeds a RecyclerView with one row per position, showing side, volume, price, commission, swap
 * and profit from each PositionLine. Rows can carry checkboxes; checking one adds the position's
 * orderId to selectedPositions, a list taken from a connection's trade data, so the selection
 * lives outside the adapter. Clicking a row hands its ExecutionReport to the OnLineClickListener.
 * Callers keep the line list current through createLine, remove, sort and the lookup methods.
 * Binding reads the line's current report each time, so replaced reports appear on the next bind.
 */
package quamelio.terminal.app.portfolio.dialogs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import fxopen.mobile.trader.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import quamelio.terminal.app.portfolio.positions.FBPositionsList;
import quamelio.terminal.app.portfolio.positions.PositionsList;
import quamelio.terminal.app.settings.debug.DebugGlobalPreference;
import quamelio.terminal.common.provider.FxAppHelper;
import quamelio.terminal.common.provider.TTPref;
import quamelio.terminal.connection.ConnectionObject;
import quamelio.terminal.connection.MultiConnectionManager;
import quamelio.terminal.data.type.ExecutionReport;
import quamelio.terminal5.helper.CommonKt;
import quamelio.terminal5.helper.ExtensionsKt;

public class PositionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_NORMAL = 1;
    /**
     * Owning fragment. It is null when the adapter is built through the package constructor; the
     * app connection then supplies the account currency and no check-all state is read.
     */
    private PositionsList frag;
    private ArrayList<PositionLine> positions = new ArrayList<>();
    private final OnLineClickListener listener;
    private final boolean checkable;
    // shared with the connection's trade data, so selection changes are seen there too
    private final ArrayList<Long> selectedPositions;

    /**
     * Builds a read-only list over the given lines, with checkboxes hidden. When no app connection
     * exists, the selection falls back to an empty local list, so isChecked then answers false for
     * every id.
     */
    PositionAdapter(OnLineClickListener listener, ArrayList<PositionLine> positions) {
        checkable = false;
        this.listener = listener;
        this.positions = positions;
        if (MultiConnectionManager.hasAppConnection())
            selectedPositions = MultiConnectionManager.getAppConnection().cd.getTradeData().getSelectedPositionsId();
        else
            selectedPositions = new ArrayList<>();
    }
    /**
     * Builds a checkable list that starts empty and is filled through createLine. The fragment's
     * connection must be available here, because its trade data supplies the shared selection
     * list.
     */
    public PositionAdapter(PositionsList frag, OnLineClickListener listener) {
        checkable = true;
        this.frag = frag;
        this.listener = listener;
        selectedPositions = frag.getConnection().cd.getTradeData().getSelectedPositionsId();
    }

    /**
     * Creates a row model bound to the connection's account currency without adding it anywhere;
     * createLine uses it to append to this adapter.
     */
    public static PositionLine createLineS(ConnectionObject connection, ExecutionReport positionExReport) {
        PositionLine line = new PositionLine();
        line.initRow(connection, positionExReport);
        return line;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
          return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.positions_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final ItemHolder itemHolder = (ItemHolder) holder;
        final PositionLine line = getItem(position);
        itemHolder.pl_currency.setText(line.position.plCurrency);
        updateReport(itemHolder, line);
    }

    private void updateReport(ItemHolder holder, final PositionLine line) {
        // Writes the P/L currency once for a line flagged checkCurrency whose report has
        // checkPlCurrency false, then clears the flag so later binds skip this step.
        if (line.checkCurrency && !line.position.checkPlCurrency) {
            holder.pl_currency.setText(line.position.plCurrency);
            line.checkCurrency = false;
        }


        FxAppHelper.setLotLabelVisibility(holder.volumeLabel);
        holder.volume.setText(line.position.getLeavesQtyText(false));
        // price, commission and swap are null-checked because findViewById returns null when the
        // inflated row lacks those views.
        if (holder.price != null)
            holder.price.setText(line.symbol.format(line.position.price));
        // Commission and swap are formatted in the account currency of the fragment's connection,
        // or of the app connection when there is no fragment.
        if (holder.commission != null)
            holder.commission.setText(line.profitFormatter.formatValue(line.position.commission, (frag != null ? frag.getConnection() : MultiConnectionManager.getAppConnection()).cd.getCrossRates().getAccountCurrency()));
        if (holder.swap != null)
            holder.swap.setText(line.profitFormatter.formatValue(line.position.swap, (frag != null ? frag.getConnection() : MultiConnectionManager.getAppConnection()).cd.getCrossRates().getAccountCurrency()));
        holder.side.setText(line.position.getHumanSide());
        holder.side.setTextColor(line.position.isBuy ? TTPref.COLOR_GREEN : TTPref.COLOR_RED);
        // Profit figures need a valid tick; without one, both profit fields show the empty
        // placeholder.
        if (line.symbol.isValidTick()) {
            refreshRow(holder, line);
        } else {
            holder.profit_loss.setText(R.string.ui_empty);
            holder.profit_loss_pips.setText(R.string.ui_empty);
        }

        if (checkable) {
            holder.checkBox.setVisibility(View.VISIBLE);
            // A new listener is attached before setChecked because the holder may be recycled from
            // another row. Setting the state first would fire the previous row's listener and
            // change that row's selection.
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    onChange(isChecked, line.position.orderId);
                    if (frag != null) {
                        frag.getFBinder().refreshCheckAllState();
                    }
                }
            });
            // setChecked fires the new listener only when the state changes. With check-all on,
            // binding a row therefore adds its id to the selection; a row is also shown checked
            // when its id is already selected.
            holder.checkBox.setChecked((frag != null && frag.checkAll.isChecked()) || selectedPositions.contains(line.position.orderId));
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }

        ExtensionsKt.setOnSafeClickListener(holder.main, view -> {
            listener.onLineClick(line.position);
            return null;
        });
    }



    /**
     * Adds or removes an id in the shared selection list and keeps each id at most once.
     * positionId is a boxed Long, so remove(Object) is chosen and deletes by value, not by index;
     * removing an absent id leaves the list unchanged.
     */
    public void onChange(boolean isChecked, Long positionId) {
        if(isChecked) {
            if (!selectedPositions.contains(positionId)) {
                selectedPositions.add(positionId);
            }
        } else {
            selectedPositions.remove(positionId);
        }
    }


    private void refreshRow(ItemHolder holder, PositionLine line) {
        // A debug preference switches the secondary figure between percent and points. In percent
        // mode the value text opens with "(" and the label closes with "%)", so a value 1.5 reads
        // as (1.5%).
        if(DebugGlobalPreference.INSTANCE.getShowPortfolioProfitInPercent().getValue()) {
            holder.profit_loss_pips.setText("(" + line.position.getPlGrossPercent());
            holder.profit_loss_pips.setTextColor(ExecutionReport.getColorPL(line.position.getPlGrossPercent()));
            holder.profit_loss_pips_label.setText("%)");
        } else {
            holder.profit_loss_pips.setText(line.symbol.getPipsText(line.position.plPips));
            holder.profit_loss_pips.setTextColor(ExecutionReport.getColorPL(line.position.plPips));
            holder.profit_loss_pips_label.setText(CommonKt.theString(R.string.ui_pts));
        }
        holder.profit_loss.setText(line.profitFormatter.formatValue(line.position.plNet));
        holder.profit_loss.setTextColor(ExecutionReport.getColorPL(line.position.plNet));
        if (line.checkCurrency && !line.position.checkPlCurrency) {
            holder.pl_currency.setText(line.position.plCurrency);
            line.checkCurrency = false;
        }
    }

    private PositionLine getItem(int position) {
        return this.positions.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_NORMAL;
    }

    @Override
    public int getItemCount() {
        // positions is null only when the package constructor was given null; the list then shows
        // no rows.
        return this.positions == null ? 0 : positions.size();
    }


    /**
     * Answers from the shared selection list, so it reflects changes made to that same list
     * elsewhere.
     */
    public boolean isChecked(Long orderId) {
        return this.selectedPositions.contains(orderId);
    }


    public void createLine(ConnectionObject connection, ExecutionReport positionExReport) {
        positions.add(createLineS(connection, positionExReport));
    }


    public ArrayList<PositionLine> getList() {
        return positions;
    }

    /**
     * Linear scan by orderId, so the cost grows with the number of lines.
     */
    public boolean containsKey(Long orderId) {
        for (PositionLine line : positions
        ) if (line.position.orderId == orderId) return true;
        return false;
    }

    /**
     * Removes the first line with the given orderId and returns at once, because continuing a
     * for-each after removing from its list can throw ConcurrentModificationException. Nothing
     * changes when no line matches.
     */
    public void remove(Long orderId) {
        for (PositionLine line : positions
        ) if (line.position.orderId == orderId) {
            positions.remove(line);
            return;
        }
    }

    /**
     * Returns the first matching line, or null when no line has that orderId.
     */
    public PositionLine getListItem(Long orderId) {
        for (PositionLine line : positions
        ) if (line.position.orderId == orderId) return line;
        return null;
    }

    /**
     * Reorders the backing list in place with the comparison supplied by sortable.
     * Collections.sort is stable, so lines that compare equal keep their current order. The
     * RecyclerView is not notified here.
     */
    public void sort(final FBPositionsList sortable) {
        Collections.sort(positions, new Comparator<PositionLine>() {
            @Override
            public int compare(PositionLine line1, PositionLine line2) {
                return sortable.getCompare(line1.position, line2.position);
            }
        });
    }


    /**
     * Looks up the row's views once per inflated view, so binding does not search the layout
     * again.
     */
    private class ItemHolder extends RecyclerView.ViewHolder {
        protected View main;
        private final CheckBox checkBox;
        private final TextView side;
        private final TextView volume;
        private final TextView volumeLabel;
        private final TextView price;
        private final TextView commission;
        private final TextView swap;

        TextView profit_loss_pips;
        TextView profit_loss_pips_label;
        protected TextView profit_loss;
        TextView pl_currency;

        ItemHolder(View itemView) {
            super(itemView);
            main = itemView;
            checkBox = itemView.findViewById(R.id.checkbox);
            side = itemView.findViewById(R.id.side);
            volume = itemView.findViewById(R.id.volume);
            volumeLabel = itemView.findViewById(R.id.volume_label);
            price = itemView.findViewById(R.id.price);
            commission = itemView.findViewById(R.id.commission);
            swap = itemView.findViewById(R.id.swap);
            profit_loss_pips = itemView.findViewById(R.id.profit_loss_pips);
            profit_loss_pips_label = itemView.findViewById(R.id.profit_loss_pips_label);
            profit_loss = itemView.findViewById(R.id.profit_loss);
            pl_currency = itemView.findViewById(R.id.profit_currency);
        }
    }


    /**
     * Called with the clicked row's report; clicks are wired through setOnSafeClickListener rather
     * than a plain click listener.
     */
    public interface OnLineClickListener {
        void onLineClick(ExecutionReport position);
    }

}
