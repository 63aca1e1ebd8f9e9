/*
 * Builds popup menus for acting on many orders or positions at once and turns the chosen item into
 * an integer action kind. openPopup and openPositionPopup each pick one menu resource from their
 * flags, attach a click handler and show the menu at the anchor view. A recognised click is
 * reported to the CloseManySetListener as a kind constant, together with the item title and a
 * confirmation message. getTag turns a kind back into a text tag. The class keeps no state between
 * calls, and each call builds a new PopupMenu.
 */
package quamelio.terminal.app.portfolio.dialogs;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import fxopen.mobile.trader.R;

import quamelio.terminal5.helper.CommonKt;

public class CloseManyDialog {

    /**
     * Action kinds passed as the first argument of closeThat. Every value is distinct, so getTag
     * and the listener can tell the actions apart.
     */
    public static final int BUY = 1;
    public static final int SELL = 2;
    public static final int PROFIT = 3;
    public static final int LOSING = 4;
    public static final int SELECTED = 5;

    public static final int STOP_BUY = 6;
    public static final int STOP_SELL = 7;
    public static final int LIMITS_BUY = 8;
    public static final int LIMITS_SELL = 9;
    public static final int STOP_LIMIT_BUY = 10;
    public static final int STOP_LIMIT_SELL = 11;

    public static final int CLOSE = 12;
    public  static final int REVERSE = 13;
    public static final int TRAILING = 14;
    public static final int TRAILING_OFF = 15;
    public static final int DELETE_SELECTED = 16;
    public static final int UNPAIR = 17;
    public static final int PAIR = 18;

    /**
     * Maps a kind to a tag equal to its constant name. SELECTED has no case of its own, and any
     * unknown value falls through too, so both return the initial "SELECTED". For example,
     * getTag(5) and getTag(99) both give "SELECTED", while getTag(13) gives "REVERSE".
     */
    public static String getTag(int kind) {
        String tag = "SELECTED";
        switch (kind) {
            case BUY:
                tag = "BUY";
                break;
            case SELL:
                tag = "SELL";
                break;
            case PROFIT:
                tag = "PROFIT";
                break;
            case LOSING:
                tag = "LOSING";
                break;
            case STOP_BUY:
                tag = "STOP_BUY";
                break;
            case STOP_SELL:
                tag = "STOP_SELL";
                break;
            case LIMITS_BUY:
                tag = "LIMITS_BUY";
                break;
            case LIMITS_SELL:
                tag = "LIMITS_SELL";
                break;
            case STOP_LIMIT_BUY:
                tag = "STOP_LIMIT_BUY";
                break;
            case STOP_LIMIT_SELL:
                tag = "STOP_LIMIT_SELL";
                break;
            case CLOSE:
                tag = "CLOSE";
                break;
            case REVERSE:
                tag = "REVERSE";
                break;
            case TRAILING:
                tag = "TRAILING";
                break;
            case TRAILING_OFF:
                tag = "TRAILING_OFF";
                break;
            case DELETE_SELECTED:
                tag = "DELETE_SELECTED";
                break;
            case UNPAIR:
                tag = "UNPAIR";
                break;
            case PAIR:
                tag = "PAIR";
                break;
        }
        return tag;
    }




    /**
     * Shows the multi-select menu for orders (isOrder true) or positions (isOrder false). delAll
     * chooses between the two variants of each menu. isStrategyEnable replaces the order menu with
     * the linking menu and has no effect when isOrder is false.
     */
    public static void openPopup(boolean isOrder, boolean isStrategyEnable, boolean delAll, Context context, View anchor, final CloseManySetListener listener) {
        PopupMenu popupMenu = new PopupMenu(context, anchor);

        // The three conditions below are mutually exclusive and cover every case, so exactly one
        // menu resource is inflated. For example, isOrder=true, isStrategyEnable=false and
        // delAll=false inflate only the second order menu.
        if (isOrder && !isStrategyEnable)
            if (delAll) {
                popupMenu.inflate(R.menu.portfolio_orders_delete_many_actions);
            } else
                popupMenu.inflate(R.menu.portfolio_orders_delete_many_actions2);
        if (isOrder && isStrategyEnable)
            popupMenu.inflate(R.menu.orders_list_selected_actions_link);


        if (!isOrder)
            if (delAll)
                popupMenu.inflate(R.menu.portfolio_positions_close_many_actions);
            else
                popupMenu.inflate(R.menu.portfolio_positions_close_many_actions2);


        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The visible title is passed as the title and, with '?' appended, as the
                // confirmation message: a title "Close buy" gives the message "Close buy?".
                String itemT = item.getTitle().toString();
                // Only the ids listed here are handled. Any other item returns false, so the click
                // is not consumed and nothing reaches the listener.
                switch (item.getItemId()) {
                    case R.id.close_profit:
                        listener.closeThat(PROFIT, itemT, itemT + '?');
                        return true;
                    case R.id.close_losing:
                        listener.closeThat(LOSING, itemT, itemT + '?');
                        return true;
                    case R.id.close_buy:
                        listener.closeThat(BUY, itemT, itemT + '?');
                        return true;
                    case R.id.close_sell:
                        listener.closeThat(SELL, itemT, itemT + '?');
                        return true;
                    case R.id.delete_buy_stop:
                        listener.closeThat(STOP_BUY, itemT, itemT + '?');
                        return true;
                    case R.id.delete_sell_stop:
                        listener.closeThat(STOP_SELL, itemT, itemT + '?');
                        return true;
                    case R.id.delete_buy_limit:
                        listener.closeThat(LIMITS_BUY, itemT, itemT + '?');
                        return true;
                    case R.id.delete_sell_limit:
                        listener.closeThat(LIMITS_SELL, itemT, itemT + '?');
                        return true;
                    case R.id.delete_buy_stop_limit:
                        listener.closeThat(STOP_LIMIT_BUY, itemT, itemT + '?');
                        return true;
                    case R.id.delete_sell_stop_limit:
                        listener.closeThat(STOP_LIMIT_SELL, itemT, itemT + '?');
                        return true;
                    case R.id.delete_selected_orders:
                        listener.closeThat(DELETE_SELECTED, item.getTitle().toString(), item.getTitle().toString() + '?');
                        return true;
                    case R.id.link_selected_orders:
                        listener.closeThat(PAIR, item.getTitle().toString(), itemT + '?');
                        return true;
                }
                return false;
            }
        });

        popupMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {
            @Override
            public void onDismiss(PopupMenu menu) {
            }
        });

        popupMenu.show();
    }


    /**
     * Shows the actions for already selected positions. isStrategy wins over net and loads the
     * strategies menu; otherwise net picks the net-account menu or the other variant.
     */
    public static void openPositionPopup(boolean net, boolean isStrategy,  Context context, View anchor, final CloseManySetListener listener) {
        PopupMenu popupMenu = new PopupMenu(context, anchor);

        if(!isStrategy)
            if (net) {
                popupMenu.inflate(R.menu.portfolio_positions_selected_actions_net);
            } else {
                popupMenu.inflate(R.menu.portfolio_positions_selected_actions2);
            }
        else popupMenu.inflate(R.menu.strategies_list_selected_actions);


        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // delete_selected_orders maps to DELETE_SELECTED here just as in openPopup, so
                // either popup reports the same kind for it.
                switch (item.getItemId()) {
                    case R.id.close_selected_positions:
                        listener.closeThat(CLOSE, item.getTitle().toString(), item.getTitle().toString() + '?');
                        return true;
                    case R.id.delete_selected_orders:
                        listener.closeThat(DELETE_SELECTED, item.getTitle().toString(), item.getTitle().toString() + '?');
                        return true;
                    case R.id.revers_selected_positions:
                        listener.closeThat(REVERSE, item.getTitle().toString(), item.getTitle().toString() + '?');
                        return true;
                    case R.id.set_trailing_stop_positions:
                        listener.closeThat(TRAILING, item.getTitle().toString(), item.getTitle().toString() + '?');
                        return true;
                    case R.id.trailing_stop_turn_off_all:
                        listener.closeThat(TRAILING_OFF, item.getTitle().toString(), item.getTitle().toString() + '?');
                        return true;
                    case R.id.unpair_selected_orders:
                        // UNPAIR takes its confirmation message from a fixed string resource
                        // instead of appending '?' to the title.
                        listener.closeThat(UNPAIR, item.getTitle().toString(), CommonKt.theString(R.string.msg_unlink_oco_orders_pair_confirmation));
                        return true;
                }
                return false;
            }
        });

        popupMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {
            @Override
            public void onDismiss(PopupMenu menu) {
            }
        });

        popupMenu.show();
    }


    /**
     * Receives the chosen action: viewId carries one of the kind constants above, not a view id,
     * and title and message are the texts built from the menu item.
     */
    public interface CloseManySetListener {
        void closeThat(int viewId, String title, String message);
    }


}
