/*
 * Binds the views of the R.layout.alerts_service_item layout to typed fields, so callers can reach
 * each child view without their own findViewById calls. Control enters through one of the two
 * inflate methods or directly through bind. inflate builds the view tree and hands its root to
 * bind, which looks up 61 child views by resource id, one after another, and passes them with the
 * root to the private constructor. The constructor only stores references, so every field of a
 * returned instance points into the one tree that bind was given, and the object keeps no other
 * state. If any lookup comes back null, bind stops at that view and throws instead of returning a
 * partly filled binding.
 */
package dradanex.quamelio.terminal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dradanex.quamelio.terminal.R;

/**
 * Implements ViewBinding by returning the CardView root from getRoot. The constructor is private,
 * so instances come only from bind, and each one holds all 61 child views at once. None of them is
 * ever null.
 */
public final class AlertsServiceItemBinding implements ViewBinding {
    /**
     * Bound from R.id.bells, one of the nine ConstraintLayout fields. As with each public field
     * here, final fixes the reference for the life of the binding, but callers can still change
     * the view itself, such as its visibility or children.
     */
    @NonNull
    public final ConstraintLayout bells;

    /**
     * Bound from R.id.alert_currency_label, the fifth id that bind checks. A layout without it
     * makes bind throw after only four lookups, and the message names alert_currency_label.
     */
    @NonNull
    public final TextView alertCurrencyLabel;

    /**
     * Bound from R.id.rl_price. It is one of the seven ids beginning with rl_ that bind checks
     * just before time_condition_value, near the very end of its chain.
     */
    @NonNull
    public final ConstraintLayout rlPrice;

    /**
     * Bound from R.id.alerts_min_price. The neighbouring field alertsMinPriceText comes from
     * alerts_min_price_text, so these are two separate views, and the layout must contain both for
     * bind to succeed.
     */
    @NonNull
    public final TextView alertsMinPrice;

    /**
     * Bound from R.id.alerts_max_price and paired with alertsMaxPriceText from
     * alerts_max_price_text. bind checks the max pair before the min pair because "max" sorts
     * before "min".
     */
    @NonNull
    public final TextView alertsMaxPrice;

    /**
     * Bound from R.id.rl_orders_status, the fourth of the seven rl_ ids in lookup order.
     */
    @NonNull
    public final ConstraintLayout rlOrdersStatus;

    /**
     * Bound from R.id.rl_conditions. It sits in a different place from rlTimeConditionList, which
     * comes from rl_time_condition_list, so renaming one id in the layout does not affect the
     * other.
     */
    @NonNull
    public final ConstraintLayout rlConditions;

    /**
     * Bound from R.id.order_symbol (singular). bind checks it before every orders_ id because the
     * underscore sorts before the letter s.
     */
    @NonNull
    public final TextView orderSymbol;

    /**
     * This view is not looked up by id. It is the view passed to bind, cast to CardView, so it is
     * the top of the tree rather than one of its children. getRoot is the only way it leaves the
     * class.
     */
    @NonNull
    private final CardView rootView;

    /**
     * Bound from R.id.orders_type_value. The id pairs with orders_type_title, and bind checks the
     * title just before the value.
     */
    @NonNull
    public final TextView ordersTypeValue;

    /**
     * Bound from R.id.iv_expiration. It is the fifth of the seven iv_ ImageView ids, which bind
     * checks one after another between guideline_18_2 and ll_notification_type.
     */
    @NonNull
    public final ImageView ivExpiration;

    /**
     * Bound from R.id.logoSecondOrder. The logo ids are written in camel case in the layout, so
     * this field name is the id itself.
     */
    @NonNull
    public final ImageView logoSecondOrder;

    /**
     * Bound from R.id.guideline_18_1, not from an id spelled like the field. The ids guideline_18,
     * guideline_18_0, guideline_18_1 and guideline_18_2 lose their underscores to become
     * guideline18, guideline180, guideline181 and guideline182. That means guideline180 is not a
     * tenfold guideline18.
     */
    @NonNull
    public final Guideline guideline181;

    /**
     * Bound from R.id.logoFirstOrder, the third of the seven logo ids bind checks: logoFirst,
     * logoFirstCalendar, logoFirstOrder, logoFirstQuotes, logoSecond, logoSecondOrder,
     * logoSecondQuotes.
     */
    @NonNull
    public final ImageView logoFirstOrder;

    /**
     * Bound from R.id.iv_push. It is checked after iv_expiration and before iv_telegram, so a
     * layout missing both iv_push and iv_telegram is reported as missing iv_push.
     */
    @NonNull
    public final ImageView ivPush;

    /**
     * Bound from R.id.time_condition_value, the last of the 61 ids bind checks. Every other lookup
     * must succeed before this one runs.
     */
    @NonNull
    public final TextView timeConditionValue;

    /**
     * Bound from R.id.quotes_volatility_title, the third and last quotes_ id. It is checked after
     * quotes_price and quotes_symbol and before any rl_ layout.
     */
    @NonNull
    public final TextView quotesVolatilityTitle;

    /**
     * Bound from R.id.alerts_symbol_price. The id extends alerts_symbol, so bind checks it
     * directly after alertsSymbol.
     */
    @NonNull
    public final TextView alertsSymbolPrice;

    /**
     * Bound from R.id.iv_bells_off. bind checks it directly after iv_bells, whose name is a prefix
     * of this one.
     */
    @NonNull
    public final ImageView ivBellsOff;

    /**
     * Bound from R.id.logoSecondQuotes, the last logo id in lookup order and the one just before
     * order_symbol.
     */
    @NonNull
    public final ImageView logoSecondQuotes;

    /**
     * Bound from R.id.alert_price_change_condition, the last of the three alert_ ids (singular).
     * These three come before the alerts_ ids because the underscore sorts before s.
     */
    @NonNull
    public final TextView alertPriceChangeCondition;

    @NonNull
    public final TextView ordersIdTitle;

    /**
     * Bound from R.id.logoFirstQuotes. It is checked before logoSecond because "First" sorts
     * before "Second".
     */
    @NonNull
    public final ImageView logoFirstQuotes;

    /**
     * Bound from R.id.quotes_symbol, between quotes_price and quotes_volatility_title in lookup
     * order.
     */
    @NonNull
    public final TextView quotesSymbol;

    @NonNull
    public final TextView alertsVolatilityTitle;

    /**
     * Bound from R.id.rl_account_state_list, the first rl_ id that bind checks. It comes directly
     * after all three quotes_ ids have been found.
     */
    @NonNull
    public final ConstraintLayout rlAccountStateList;

    /**
     * Bound from R.id.guideline_18_0 (see guideline181 for the naming pattern). Guideline has no
     * own drawing, but the layout must still contain it or bind throws.
     */
    @NonNull
    public final Guideline guideline180;

    /**
     * Bound from R.id.rl_alerts_list. It is checked after rl_account_state_list because "ac" sorts
     * before "al".
     */
    @NonNull
    public final ConstraintLayout rlAlertsList;

    @NonNull
    public final TextView ordersSideValue;

    /**
     * Bound from R.id.iv_bells. This ImageView is separate from the ConstraintLayout field bells,
     * which comes from R.id.bells, and bind needs both.
     */
    @NonNull
    public final ImageView ivBells;

    /**
     * Bound from R.id.alerts_volatility. bind checks it right before alerts_volatility_title,
     * which is the last alerts_ id and the last TextView before the first ConstraintLayout lookup.
     */
    @NonNull
    public final TextView alertsVolatility;

    @NonNull
    public final TextView ordersVolumeTitle;

    @NonNull
    public final ImageView ivEmail;

    /**
     * Bound from R.id.account_state_value_title. It is the second lookup, coming after
     * account_state_value, whose name is a prefix of this one.
     */
    @NonNull
    public final TextView accountStateValueTitle;

    /**
     * Bound from R.id.constraintLayout2. That id is already in camel case, so the field and id
     * names match exactly.
     */
    @NonNull
    public final ConstraintLayout constraintLayout2;

    /**
     * Bound from R.id.iv_telegram, the last iv_ id and the last ImageView checked before
     * ll_notification_type.
     */
    @NonNull
    public final ImageView ivTelegram;

    @NonNull
    public final TextView ordersSideTitle;

    @NonNull
    public final TextView ordersPriceValue;

    @NonNull
    public final TextView ordersIdValue;

    /**
     * Bound from R.id.quotes_price, the first quotes_ id. It is checked directly after
     * orders_volume_value.
     */
    @NonNull
    public final TextView quotesPrice;

    /**
     * Bound from R.id.guideline_18. It is the first of the four Guideline lookups, which run
     * straight after constraintLayout2.
     */
    @NonNull
    public final Guideline guideline18;

    /**
     * The only LinearLayout field, bound from R.id.ll_notification_type. bind checks it after the
     * seven iv_ ids and before the seven logo ids.
     */
    @NonNull
    public final LinearLayout llNotificationType;

    @NonNull
    public final TextView ordersConditionValue;

    @NonNull
    public final TextView ordersPriceTitle;

    /**
     * Bound from R.id.logoFirst, the first logo id in lookup order. Its name is a prefix of the
     * next three logo ids.
     */
    @NonNull
    public final ImageView logoFirst;

    @NonNull
    public final ImageView logoFirstCalendar;

    /**
     * Bound from R.id.alert_id. It is a different view from ordersIdValue, which comes from
     * orders_id_value.
     */
    @NonNull
    public final TextView alertId;

    /**
     * Bound from R.id.account_state_volatility, the third lookup in bind. It pairs with
     * accountStateVolatilityTitle from account_state_volatility_title, the fourth lookup.
     */
    @NonNull
    public final TextView accountStateVolatility;

    @NonNull
    public final TextView alertsMinPriceText;

    /**
     * Bound from R.id.iv_arrow_right, the first iv_ id. It is checked straight after the last
     * guideline, guideline_18_2.
     */
    @NonNull
    public final ImageView ivArrowRight;

    @NonNull
    public final Guideline guideline182;

    @NonNull
    public final ConstraintLayout rlQuotesList;

    /**
     * Bound from R.id.rl_time_condition_list, the seventh and last rl_ id. Only
     * time_condition_value is checked after it.
     */
    @NonNull
    public final ConstraintLayout rlTimeConditionList;

    /**
     * Bound from R.id.account_state_value, the very first lookup in bind. If this id is missing,
     * bind throws before touching any other view.
     */
    @NonNull
    public final TextView accountStateValue;

    @NonNull
    public final TextView ordersVolumeValue;

    @NonNull
    public final TextView ordersConditionTitle;

    @NonNull
    public final TextView ordersTypeTitle;

    @NonNull
    public final TextView accountStateVolatilityTitle;

    @NonNull
    public final TextView alertsSymbol;

    /**
     * Bound from R.id.logoSecond, the fifth logo id. Its name is a prefix of logoSecondOrder and
     * logoSecondQuotes, which follow it.
     */
    @NonNull
    public final ImageView logoSecond;

    @NonNull
    public final TextView alertsMaxPriceText;

    /**
     * Bound from R.id.alerts_title. Fields are declared here in a different order from the
     * constructor's parameters. Only the parameter order has an effect, because bind must pass its
     * arguments in exactly that order.
     */
    @NonNull
    public final TextView alertsTitle;

    /**
     * The constructor is private, so bind is its only caller. After rootView, the 61 parameters
     * follow the alphabetical order of their ids. Many neighbours share a type, so swapping two
     * same-typed arguments in bind would still compile but would store each view in the other's
     * field.
     */
    private AlertsServiceItemBinding(
            @NonNull CardView rootView,
            @NonNull TextView accountStateValue,
            @NonNull TextView accountStateValueTitle,
            @NonNull TextView accountStateVolatility,
            @NonNull TextView accountStateVolatilityTitle,
            @NonNull TextView alertCurrencyLabel,
            @NonNull TextView alertId,
            @NonNull TextView alertPriceChangeCondition,
            @NonNull TextView alertsMaxPrice,
            @NonNull TextView alertsMaxPriceText,
            @NonNull TextView alertsMinPrice,
            @NonNull TextView alertsMinPriceText,
            @NonNull TextView alertsSymbol,
            @NonNull TextView alertsSymbolPrice,
            @NonNull TextView alertsTitle,
            @NonNull TextView alertsVolatility,
            @NonNull TextView alertsVolatilityTitle,
            @NonNull ConstraintLayout bells,
            @NonNull ConstraintLayout constraintLayout2,
            @NonNull Guideline guideline18,
            @NonNull Guideline guideline180,
            @NonNull Guideline guideline181,
            @NonNull Guideline guideline182,
            @NonNull ImageView ivArrowRight,
            @NonNull ImageView ivBells,
            @NonNull ImageView ivBellsOff,
            @NonNull ImageView ivEmail,
            @NonNull ImageView ivExpiration,
            @NonNull ImageView ivPush,
            @NonNull ImageView ivTelegram,
            @NonNull LinearLayout llNotificationType,
            @NonNull ImageView logoFirst,
            @NonNull ImageView logoFirstCalendar,
            @NonNull ImageView logoFirstOrder,
            @NonNull ImageView logoFirstQuotes,
            @NonNull ImageView logoSecond,
            @NonNull ImageView logoSecondOrder,
            @NonNull ImageView logoSecondQuotes,
            @NonNull TextView orderSymbol,
            @NonNull TextView ordersConditionTitle,
            @NonNull TextView ordersConditionValue,
            @NonNull TextView ordersIdTitle,
            @NonNull TextView ordersIdValue,
            @NonNull TextView ordersPriceTitle,
            @NonNull TextView ordersPriceValue,
            @NonNull TextView ordersSideTitle,
            @NonNull TextView ordersSideValue,
            @NonNull TextView ordersTypeTitle,
            @NonNull TextView ordersTypeValue,
            @NonNull TextView ordersVolumeTitle,
            @NonNull TextView ordersVolumeValue,
            @NonNull TextView quotesPrice,
            @NonNull TextView quotesSymbol,
            @NonNull TextView quotesVolatilityTitle,
            @NonNull ConstraintLayout rlAccountStateList,
            @NonNull ConstraintLayout rlAlertsList,
            @NonNull ConstraintLayout rlConditions,
            @NonNull ConstraintLayout rlOrdersStatus,
            @NonNull ConstraintLayout rlPrice,
            @NonNull ConstraintLayout rlQuotesList,
            @NonNull ConstraintLayout rlTimeConditionList,
            @NonNull TextView timeConditionValue) {
        // These assignments copy references only and check nothing. The @NonNull promise on every
        // field rests on bind having tested each view for null before calling here.
        this.rootView = rootView;
        this.accountStateValue = accountStateValue;
        this.accountStateValueTitle = accountStateValueTitle;
        this.accountStateVolatility = accountStateVolatility;
        this.accountStateVolatilityTitle = accountStateVolatilityTitle;
        this.alertCurrencyLabel = alertCurrencyLabel;
        this.alertId = alertId;
        this.alertPriceChangeCondition = alertPriceChangeCondition;
        this.alertsMaxPrice = alertsMaxPrice;
        this.alertsMaxPriceText = alertsMaxPriceText;
        this.alertsMinPrice = alertsMinPrice;
        this.alertsMinPriceText = alertsMinPriceText;
        this.alertsSymbol = alertsSymbol;
        this.alertsSymbolPrice = alertsSymbolPrice;
        this.alertsTitle = alertsTitle;
        this.alertsVolatility = alertsVolatility;
        this.alertsVolatilityTitle = alertsVolatilityTitle;
        this.bells = bells;
        this.constraintLayout2 = constraintLayout2;
        // The four Guideline fields are filled in id order: guideline_18, guideline_18_0,
        // guideline_18_1, guideline_18_2.
        this.guideline18 = guideline18;
        this.guideline180 = guideline180;
        this.guideline181 = guideline181;
        this.guideline182 = guideline182;
        this.ivArrowRight = ivArrowRight;
        this.ivBells = ivBells;
        this.ivBellsOff = ivBellsOff;
        this.ivEmail = ivEmail;
        this.ivExpiration = ivExpiration;
        this.ivPush = ivPush;
        this.ivTelegram = ivTelegram;
        this.llNotificationType = llNotificationType;
        this.logoFirst = logoFirst;
        this.logoFirstCalendar = logoFirstCalendar;
        this.logoFirstOrder = logoFirstOrder;
        this.logoFirstQuotes = logoFirstQuotes;
        this.logoSecond = logoSecond;
        this.logoSecondOrder = logoSecondOrder;
        this.logoSecondQuotes = logoSecondQuotes;
        this.orderSymbol = orderSymbol;
        this.ordersConditionTitle = ordersConditionTitle;
        this.ordersConditionValue = ordersConditionValue;
        this.ordersIdTitle = ordersIdTitle;
        this.ordersIdValue = ordersIdValue;
        this.ordersPriceTitle = ordersPriceTitle;
        this.ordersPriceValue = ordersPriceValue;
        this.ordersSideTitle = ordersSideTitle;
        this.ordersSideValue = ordersSideValue;
        this.ordersTypeTitle = ordersTypeTitle;
        this.ordersTypeValue = ordersTypeValue;
        this.ordersVolumeTitle = ordersVolumeTitle;
        this.ordersVolumeValue = ordersVolumeValue;
        this.quotesPrice = quotesPrice;
        this.quotesSymbol = quotesSymbol;
        this.quotesVolatilityTitle = quotesVolatilityTitle;
        this.rlAccountStateList = rlAccountStateList;
        this.rlAlertsList = rlAlertsList;
        this.rlConditions = rlConditions;
        this.rlOrdersStatus = rlOrdersStatus;
        this.rlPrice = rlPrice;
        this.rlQuotesList = rlQuotesList;
        this.rlTimeConditionList = rlTimeConditionList;
        // Once this last assignment runs, every field is set. No field is reassigned afterwards,
        // since all are final.
        this.timeConditionValue = timeConditionValue;
    }

    /**
     * Narrows the View return type of ViewBinding.getRoot to CardView, so callers get the card
     * without a cast. It is the same object that reached bind, whichever entry point was used.
     */
    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent and false, so the inflated root gets no LayoutParams from a parent. Any
     * layout width or height set on the root element in the XML is dropped until the card is added
     * to a container that supplies its own params.
     */
    @NonNull
    public static AlertsServiceItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates against parent without attaching, then attaches by hand if asked. With a non-null
     * parent, the root still receives LayoutParams built from that parent's type, while the value
     * returned is always the binding for the inflated card.
     */
    @NonNull
    public static AlertsServiceItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The third argument is always false. With true, LayoutInflater.inflate returns the parent
        // instead of the inflated root, and bind would then search under the parent and cast the
        // parent to CardView.
        View root = inflater.inflate(R.layout.alerts_service_item, parent, false);
        // attachToParent set to true needs a non-null parent. With a null parent this branch
        // dereferences null and throws NullPointerException before bind runs. With attachToParent
        // false, parent may be null, as the one-argument inflate relies on.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs only after addView. If a lookup fails when attachToParent is true, the card
        // has already been added to parent by the time the exception leaves this method.
        return bind(root);
    }

    /**
     * Each lookup uses ViewBindings.findChildViewById, which searches the children of rootView and
     * their descendants rather than rootView itself, and gives null when no view has the id. The
     * final cast needs rootView to be a CardView. Any other ViewGroup that contains all 61 ids
     * passes every lookup and then fails with ClassCastException.
     */
    @NonNull
    public static AlertsServiceItemBinding bind(@NonNull View rootView) {
        // id always holds the id being searched for. It is overwritten before each
        // findChildViewById call, so when the chain breaks, the code after the nested blocks still
        // knows which id failed.
        int id = R.id.account_state_value;
        TextView accountStateValue = ViewBindings.findChildViewById(rootView, id);
        // Each nested if guards one view. A null anywhere skips every later lookup and falls
        // through to the throw, so this order decides which id is reported when several are
        // missing. For example, if both alerts_title and quotes_price are absent, the chain stops
        // at alerts_title with id equal to R.id.alerts_title, and quotes_price is never searched
        // for.
        if (accountStateValue != null) {
            id = R.id.account_state_value_title;
            TextView accountStateValueTitle = ViewBindings.findChildViewById(rootView, id);
            if (accountStateValueTitle != null) {
                id = R.id.account_state_volatility;
                TextView accountStateVolatility = ViewBindings.findChildViewById(rootView, id);
                if (accountStateVolatility != null) {
                    id = R.id.account_state_volatility_title;
                    TextView accountStateVolatilityTitle = ViewBindings.findChildViewById(rootView, id);
                    if (accountStateVolatilityTitle != null) {
                        id = R.id.alert_currency_label;
                        TextView alertCurrencyLabel = ViewBindings.findChildViewById(rootView, id);
                        if (alertCurrencyLabel != null) {
                            id = R.id.alert_id;
                            TextView alertId = ViewBindings.findChildViewById(rootView, id);
                            if (alertId != null) {
                                id = R.id.alert_price_change_condition;
                                TextView alertPriceChangeCondition = ViewBindings.findChildViewById(rootView, id);
                                if (alertPriceChangeCondition != null) {
                                    id = R.id.alerts_max_price;
                                    TextView alertsMaxPrice = ViewBindings.findChildViewById(rootView, id);
                                    if (alertsMaxPrice != null) {
                                        id = R.id.alerts_max_price_text;
                                        TextView alertsMaxPriceText = ViewBindings.findChildViewById(rootView, id);
                                        if (alertsMaxPriceText != null) {
                                            id = R.id.alerts_min_price;
                                            TextView alertsMinPrice = ViewBindings.findChildViewById(rootView, id);
                                            if (alertsMinPrice != null) {
                                                id = R.id.alerts_min_price_text;
                                                TextView alertsMinPriceText = ViewBindings.findChildViewById(rootView, id);
                                                if (alertsMinPriceText != null) {
                                                    id = R.id.alerts_symbol;
                                                    TextView alertsSymbol = ViewBindings.findChildViewById(rootView, id);
                                                    if (alertsSymbol != null) {
                                                        id = R.id.alerts_symbol_price;
                                                        TextView alertsSymbolPrice = ViewBindings.findChildViewById(rootView, id);
                                                        if (alertsSymbolPrice != null) {
                                                            id = R.id.alerts_title;
                                                            TextView alertsTitle = ViewBindings.findChildViewById(rootView, id);
                                                            // alerts_title is the fourteenth lookup, so a layout
                                                            // missing it has passed thirteen successful lookups
                                                            // before the chain stops here.
                                                            if (alertsTitle != null) {
                                                                id = R.id.alerts_volatility;
                                                                TextView alertsVolatility = ViewBindings.findChildViewById(rootView, id);
                                                                if (alertsVolatility != null) {
                                                                    id = R.id.alerts_volatility_title;
                                                                    TextView alertsVolatilityTitle = ViewBindings.findChildViewById(rootView, id);
                                                                    if (alertsVolatilityTitle != null) {
                                                                        // The first non-TextView lookup. findChildViewById
                                                                        // returns a generic type, so the result is cast to
                                                                        // the declared local type here. A view of the wrong
                                                                        // class under this id fails with ClassCastException
                                                                        // rather than the missing-view message.
                                                                        id = R.id.bells;
                                                                        ConstraintLayout bells = ViewBindings.findChildViewById(rootView, id);
                                                                        if (bells != null) {
                                                                            id = R.id.constraintLayout2;
                                                                            ConstraintLayout constraintLayout2 = ViewBindings.findChildViewById(rootView, id);
                                                                            if (constraintLayout2 != null) {
                                                                                // The Guideline lookups follow the same rule as the
                                                                                // layouts above them. A Guideline is a View, so it
                                                                                // needs its id in the tree like any other child.
                                                                                id = R.id.guideline_18;
                                                                                Guideline guideline18 = ViewBindings.findChildViewById(rootView, id);
                                                                                if (guideline18 != null) {
                                                                                    id = R.id.guideline_18_0;
                                                                                    Guideline guideline180 = ViewBindings.findChildViewById(rootView, id);
                                                                                    if (guideline180 != null) {
                                                                                        id = R.id.guideline_18_1;
                                                                                        Guideline guideline181 = ViewBindings.findChildViewById(rootView, id);
                                                                                        if (guideline181 != null) {
                                                                                            id = R.id.guideline_18_2;
                                                                                            Guideline guideline182 = ViewBindings.findChildViewById(rootView, id);
                                                                                            if (guideline182 != null) {
                                                                                                id = R.id.iv_arrow_right;
                                                                                                ImageView ivArrowRight = ViewBindings.findChildViewById(rootView, id);
                                                                                                if (ivArrowRight != null) {
                                                                                                // From this lookup on, the blocks are indented no
                                                                                                // further, but the structure is the same. Each if
                                                                                                // still opens a block that is closed by the run of
                                                                                                // braces after the constructor call.
                                                                                                id = R.id.iv_bells;
                                                                                                ImageView ivBells = ViewBindings.findChildViewById(rootView, id);
                                                                                                if (ivBells != null) {
                                                                                                id = R.id.iv_bells_off;
                                                                                                ImageView ivBellsOff = ViewBindings.findChildViewById(rootView, id);
                                                                                                if (ivBellsOff != null) {
                                                                                                id = R.id.iv_email;
                                                                                                ImageView ivEmail = ViewBindings.findChildViewById(rootView, id);
                                                                                                if (ivEmail != null) {
                                                                                                id = R.id.iv_expiration;
                                                                                                ImageView ivExpiration = ViewBindings.findChildViewById(rootView, id);
                                                                                                if (ivExpiration != null) {
                                                                                                id = R.id.iv_push;
                                                                                                ImageView ivPush = ViewBindings.findChildViewById(rootView, id);
                                                                                                if (ivPush != null) {
                                                                                                id = R.id.iv_telegram;
                                                                                                ImageView ivTelegram = ViewBindings.findChildViewById(rootView, id);
                                                                                                if (ivTelegram != null) {
                                                                                                // The only lookup typed as LinearLayout. A
                                                                                                // ConstraintLayout or other ViewGroup under
                                                                                                // ll_notification_type would fail the cast at this
                                                                                                // call rather than reaching the throw.
                                                                                                id = R.id.ll_notification_type;
                                                                                                LinearLayout llNotificationType = ViewBindings.findChildViewById(rootView, id);
                                                                                                if (llNotificationType != null) {
                                                                                                id = R.id.logoFirst;
                                                                                                ImageView logoFirst = ViewBindings.findChildViewById(rootView, id);
                                                                                                if (logoFirst != null) {
                                                                                                id = R.id.logoFirstCalendar;
                                                                                                ImageView logoFirstCalendar = ViewBindings.findChildViewById(rootView, id);
                                                                                                if (logoFirstCalendar != null) {
                                                                                                id = R.id.logoFirstOrder;
                                                                                                ImageView logoFirstOrder = ViewBindings.findChildViewById(rootView, id);
                                                                                                if (logoFirstOrder != null) {
                                                                                                id = R.id.logoFirstQuotes;
                                                                                                ImageView logoFirstQuotes = ViewBindings.findChildViewById(rootView, id);
                                                                                                if (logoFirstQuotes != null) {
                                                                                                id = R.id.logoSecond;
                                                                                                ImageView logoSecond = ViewBindings.findChildViewById(rootView, id);
                                                                                                if (logoSecond != null) {
                                                                                                id = R.id.logoSecondOrder;
                                                                                                ImageView logoSecondOrder = ViewBindings.findChildViewById(rootView, id);
                                                                                                if (logoSecondOrder != null) {
                                                                                                id = R.id.logoSecondQuotes;
                                                                                                ImageView logoSecondQuotes = ViewBindings.findChildViewById(rootView, id);
                                                                                                if (logoSecondQuotes != null) {
                                                                                                // The orders_ section begins. From order_symbol
                                                                                                // through orders_volume_value there are fifteen
                                                                                                // TextView lookups in a row, so a layout change
                                                                                                // there affects only which id is reported first, not
                                                                                                // the types involved.
                                                                                                id = R.id.order_symbol;
                                                                                                TextView orderSymbol = ViewBindings.findChildViewById(rootView, id);
                                                                                                if (orderSymbol != null) {
                                                                                                id = R.id.orders_condition_title;
                                                                                                TextView ordersConditionTitle = ViewBindings.findChildViewById(rootView, id);
                                                                                                if (ordersConditionTitle != null) {
                                                                                                id = R.id.orders_condition_value;
                                                                                                TextView ordersConditionValue = ViewBindings.findChildViewById(rootView, id);
                                                                                                if (ordersConditionValue != null) {
                                                                                                id = R.id.orders_id_title;
                                                                                                TextView ordersIdTitle = ViewBindings.findChildViewById(rootView, id);
                                                                                                if (ordersIdTitle != null) {
                                                                                                id = R.id.orders_id_value;
                                                                                                TextView ordersIdValue = ViewBindings.findChildViewById(rootView, id);
                                                                                                if (ordersIdValue != null) {
                                                                                                id = R.id.orders_price_title;
                                                                                                TextView ordersPriceTitle = ViewBindings.findChildViewById(rootView, id);
                                                                                                if (ordersPriceTitle != null) {
                                                                                                id = R.id.orders_price_value;
                                                                                                TextView ordersPriceValue = ViewBindings.findChildViewById(rootView, id);
                                                                                                if (ordersPriceValue != null) {
                                                                                                id = R.id.orders_side_title;
                                                                                                TextView ordersSideTitle = ViewBindings.findChildViewById(rootView, id);
                                                                                                if (ordersSideTitle != null) {
                                                                                                id = R.id.orders_side_value;
                                                                                                TextView ordersSideValue = ViewBindings.findChildViewById(rootView, id);
                                                                                                if (ordersSideValue != null) {
                                                                                                id = R.id.orders_type_title;
                                                                                                TextView ordersTypeTitle = ViewBindings.findChildViewById(rootView, id);
                                                                                                if (ordersTypeTitle != null) {
                                                                                                id = R.id.orders_type_value;
                                                                                                TextView ordersTypeValue = ViewBindings.findChildViewById(rootView, id);
                                                                                                if (ordersTypeValue != null) {
                                                                                                id = R.id.orders_volume_title;
                                                                                                TextView ordersVolumeTitle = ViewBindings.findChildViewById(rootView, id);
                                                                                                if (ordersVolumeTitle != null) {
                                                                                                id = R.id.orders_volume_value;
                                                                                                TextView ordersVolumeValue = ViewBindings.findChildViewById(rootView, id);
                                                                                                if (ordersVolumeValue != null) {
                                                                                                id = R.id.quotes_price;
                                                                                                TextView quotesPrice = ViewBindings.findChildViewById(rootView, id);
                                                                                                if (quotesPrice != null) {
                                                                                                id = R.id.quotes_symbol;
                                                                                                TextView quotesSymbol = ViewBindings.findChildViewById(rootView, id);
                                                                                                if (quotesSymbol != null) {
                                                                                                id = R.id.quotes_volatility_title;
                                                                                                TextView quotesVolatilityTitle = ViewBindings.findChildViewById(rootView, id);
                                                                                                if (quotesVolatilityTitle != null) {
                                                                                                // The seven rl_ ConstraintLayout lookups run last,
                                                                                                // apart from time_condition_value. A layout missing
                                                                                                // one of these has already matched 53 ids before
                                                                                                // failing.
                                                                                                id = R.id.rl_account_state_list;
                                                                                                ConstraintLayout rlAccountStateList = ViewBindings.findChildViewById(rootView, id);
                                                                                                if (rlAccountStateList != null) {
                                                                                                id = R.id.rl_alerts_list;
                                                                                                ConstraintLayout rlAlertsList = ViewBindings.findChildViewById(rootView, id);
                                                                                                if (rlAlertsList != null) {
                                                                                                id = R.id.rl_conditions;
                                                                                                ConstraintLayout rlConditions = ViewBindings.findChildViewById(rootView, id);
                                                                                                if (rlConditions != null) {
                                                                                                id = R.id.rl_orders_status;
                                                                                                ConstraintLayout rlOrdersStatus = ViewBindings.findChildViewById(rootView, id);
                                                                                                if (rlOrdersStatus != null) {
                                                                                                id = R.id.rl_price;
                                                                                                ConstraintLayout rlPrice = ViewBindings.findChildViewById(rootView, id);
                                                                                                if (rlPrice != null) {
                                                                                                id = R.id.rl_quotes_list;
                                                                                                ConstraintLayout rlQuotesList = ViewBindings.findChildViewById(rootView, id);
                                                                                                if (rlQuotesList != null) {
                                                                                                id = R.id.rl_time_condition_list;
                                                                                                ConstraintLayout rlTimeConditionList = ViewBindings.findChildViewById(rootView, id);
                                                                                                if (rlTimeConditionList != null) {
                                                                                                // This is the 61st and final lookup. If it is null,
                                                                                                // id holds R.id.time_condition_value when control
                                                                                                // reaches the throw.
                                                                                                id = R.id.time_condition_value;
                                                                                                TextView timeConditionValue = ViewBindings.findChildViewById(rootView, id);
                                                                                                if (timeConditionValue != null) {
                                                                                                    // Reached only when all 61 lookups returned
                                                                                                    // non-null. The argument order must match the
                                                                                                    // constructor's parameter list exactly, because the
                                                                                                    // compiler checks only types. The CardView cast here
                                                                                                    // is the single place the root's type is enforced.
                                                                                                    return new AlertsServiceItemBinding((CardView) rootView, accountStateValue, accountStateValueTitle, accountStateVolatility, accountStateVolatilityTitle, alertCurrencyLabel, alertId, alertPriceChangeCondition, alertsMaxPrice, alertsMaxPriceText, alertsMinPrice, alertsMinPriceText, alertsSymbol, alertsSymbolPrice, alertsTitle, alertsVolatility, alertsVolatilityTitle, bells, constraintLayout2, guideline18, guideline180, guideline181, guideline182, ivArrowRight, ivBells, ivBellsOff, ivEmail, ivExpiration, ivPush, ivTelegram, llNotificationType, logoFirst, logoFirstCalendar, logoFirstOrder, logoFirstQuotes, logoSecond, logoSecondOrder, logoSecondQuotes, orderSymbol, ordersConditionTitle, ordersConditionValue, ordersIdTitle, ordersIdValue, ordersPriceTitle, ordersPriceValue, ordersSideTitle, ordersSideValue, ordersTypeTitle, ordersTypeValue, ordersVolumeTitle, ordersVolumeValue, quotesPrice, quotesSymbol, quotesVolatilityTitle, rlAccountStateList, rlAlertsList, rlConditions, rlOrdersStatus, rlPrice, rlQuotesList, rlTimeConditionList, timeConditionValue);
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null, because success returns from inside the nested
        // blocks. getResourceName turns the number left in id into its package:type/entry form. In
        // the earlier example it is the full name ending in id/alerts_title.
        String missingId = rootView.getResources().getResourceName(id);
        // A NullPointerException is thrown rather than null being returned, so callers of bind and
        // of both inflate methods never receive a null or partial binding. concat places the
        // resource name after the fixed prefix.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
