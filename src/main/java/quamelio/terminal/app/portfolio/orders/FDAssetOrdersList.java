/*
 * Per-connection state for the asset orders list: the current asset, flags for a newly chosen
 * asset or newly created view, the spinner's data, and the selected symbol and order ids. The
 * selection lists are the ones the connection's trade data returns when that data exists;
 * otherwise each is a new empty list.
 */
package quamelio.terminal.app.portfolio.orders;

import java.util.ArrayList;
import java.util.HashSet;

import quamelio.terminal.app.portfolio.FDPortfolio;
import quamelio.terminal.app.portfolio.FDWithPortfolio;
import quamelio.terminal.common.provider.type.FragmentType;
import quamelio.terminal.connection.ConnectionObject;
import quamelio.terminal.data.type.Asset;
import quamelio.terminal.data.type.Symbol;
import quamelio.terminal5.common.listable.IListable;

public class FDAssetOrdersList extends FDWithPortfolio {
    /**
     * Set by AssetOrdersList.getInstance; null when the asset name was not found.
     */
    Asset currentAsset = null;
    boolean isNewAsset = true;
    /**
     * Set to true each time the fragment's view is created.
     */
    public boolean isNewFrag = true;
    HashSet<Symbol> assetSymbols = new HashSet<>();
    boolean checkAllActive = true;
    boolean spinnerEnabled = true;
    final ArrayList<IListable> symbolSpinnerDataSource = new ArrayList<>();
    final ArrayList<String> selectedSymbolIDs;
    final ArrayList<Long> selectedOrdersIds;

    public FDAssetOrdersList(ConnectionObject connection) {
        super(connection);
        // Both selection lists come from the trade data only when the connection and its data
        // exist; otherwise each starts as a new empty list.
        selectedSymbolIDs = connection != null && connection.cd != null ? connection.cd.getTradeData().getSelectedSymbolIDsOrders() : new ArrayList<>();
        selectedOrdersIds = connection != null && connection.cd != null ? connection.cd.getTradeData().getSelectedOrdersId() : new ArrayList<>();
    }
    @Override
    protected int getInitSort(){ return -FDPortfolio.BY_ORDER_ID;}

    public FDPortfolio getFDataPortfolio(){

        // Reads the portfolio fragment's data from the same connection; the cast assumes it is an
        // FDPortfolio.
        return (FDPortfolio) getConnectionO().getData(FragmentType.FRAG_PORTFOLIO);
    }
}
