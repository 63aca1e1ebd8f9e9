/*
 * Tablet form of the order-edit screen, with its own title view and no options menu. Back returns
 * to the new-order fragment when that was recorded as the back target, and otherwise closes the
 * right section. On attach, detach and resume it asks both order-list fragments to refresh their
 * row selection, so the highlighted row follows whether the editor is open.
 */
package quamelio.terminal.app.portfolio.order_edit;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import fxopen.mobile.trader.R;

import quamelio.terminal.app.portfolio.orders.AssetOrdersList;
import quamelio.terminal.app.portfolio.orders.OrdersList;
import quamelio.terminal.common.provider.FragmentProvider;
import quamelio.terminal.common.provider.type.FragmentType;

public class FragOrderEditTablet extends FragOrderEdit {
    private TextView titleView;

    @Override
    public boolean onBackPressed() {
        // Any back target other than the new-order fragment just closes the right section; either
        // way the press is consumed.
        if (getFData().getOnBackFragment() == FragmentType.FRAG_NEW_ORDER){
            activateFragment(FragmentType.FRAG_NEW_ORDER, false);
        }else{
            closeRightSection();
        }
        return true;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        updateLeft();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        updateLeft();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateLeft();
    }

    /**
     * Gets both list fragments from FragmentProvider and updates only those currently added; the
     * casts assume the provider returns those fragment types.
     */
    private void updateLeft() {
        AssetOrdersList assetFrag = ((AssetOrdersList)FragmentProvider.getFragment(FragmentType.FRAG_PORTFOLIO_ASSET_ORDERS));
        if(assetFrag.isAdded()){
            assetFrag.updateSelection();
        }
        OrdersList listFrag = ((OrdersList)FragmentProvider.getFragment(FragmentType.FRAG_PORTFOLIO_ORDERS_LIST));
        if(listFrag.isAdded()) {
            listFrag.updateSelection();
        }
    }

    @Override
    protected void initHolder(View root) {
        super.initHolder(root);
        // titleView is set here, so setTitle only works after initHolder has run.
        titleView = root.findViewById(R.id.app_bar_title);
    }

    @Override
    public void setTitle(String title) {
        titleView.setText(title);
    }

    @Override
    public boolean hasOptionsMenuCompat(){ return false; }
}
