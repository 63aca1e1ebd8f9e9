/*
 * Defines the journal log's source components as single-bit ids, with 0 for the application
 * itself, and converts between an id, its enum constant and a localized filter label read through
 * theString. getByValue and getComponentName switch on the id, while getComponentId goes the other
 * way by comparing a label against each resource string in turn. The three methods repeat the ids
 * as literals, so a new component needs a constant plus a case in each of them. The value -1 is
 * used only by the label methods, where it stands for all components.
 */
package quamelio.terminal.journal.log;

import fxopen.mobile.trader.R;

import static quamelio.terminal5.helper.CommonKt.theString;

/**
 * Class containing constants of application components, that can put message to journal log.
 */
public enum  AppComponent {
    APPLICATION(0),
    LOGIN(0x1),
    TRADE(0x2),
    CHARTS(0x4),
    WIDGET(0x8),
    DB(0x10),
    ACCOUNT_MANAGEMENT(0x20),
    PUSH_NOTIFICATION(0x40),
    MOBILE_HUB(0x80),
    FINANCIAL_DATA_SERVICE(0x100),
    CABINET_API(0x200);

    /**
     * Assigned once per constant by the constructor; the literals in the switches below must match
     * these values.
     */
    public int value;

    AppComponent(final int value) {
        this.value = value;
    }

    /**
     * Get AppComponent by it's id.
     * @param value component id
     * @return component or APPLICATION, if id was not defined.
     */
    public static AppComponent getByValue(final int value) {
        AppComponent component;
        // Only an exact single-bit id maps to its own constant. A combined value such as 0x3, a
        // negative value or any unlisted number reaches the default label, which falls through to
        // APPLICATION.
        switch (value) {
            default:
            case 0x0:
                component = AppComponent.APPLICATION;
                break;
            case 0x1:
                component = AppComponent.LOGIN;
                break;
            case 0x2:
                component = AppComponent.TRADE;
                break;
            case 0x4:
                component = AppComponent.CHARTS;
                break;
            case 0x8:
                component = AppComponent.WIDGET;
                break;
            case 0x10:
                component = AppComponent.DB;
                break;
            case 0x20:
                component = AppComponent.ACCOUNT_MANAGEMENT;
                break;
            case 0x40:
                component = AppComponent.PUSH_NOTIFICATION;
                break;
            case 0x80:
                component = AppComponent.MOBILE_HUB;
                break;
            case 0x100:
                component = AppComponent.FINANCIAL_DATA_SERVICE;
                break;
            case 0x200:
                component = AppComponent.CABINET_API;
                break;
        }

        return component;
    }

    /**
     * Get name of component.
     * @return name of element
     */
    public String getComponentName() {
        // Delegates to the static lookup with this constant's own id, so APPLICATION gets the
        // application label.
        return getComponentName(value);
    }

    /**
     * Get name of a specific component.
     * @param value component to check
     * @return component name
     */
    public static String getComponentName(final int value) {
        String componentName;
        // Unlike getByValue, -1 has a label here, the one for all components. Any other unknown id
        // gets the application label, so getComponentName(999) and getComponentName(0) return the
        // same text.
        switch (value) {
            case 0x1:
                componentName = theString(R.string.ui_filter_login);
                break;
            case 0x2:
                componentName = theString(R.string.ui_filter_trade);
                break;
            case 0x4:
                componentName = theString(R.string.ui_filter_chart);
                break;
            case 0x8:
                componentName = theString(R.string.ui_filter_widget);
                break;
            case 0x10:
                componentName = theString(R.string.ui_filter_db);
                break;
            case 0x20:
                componentName = theString(R.string.ui_filter_account_management);
                break;
            case 0x40:
                componentName = theString(R.string.ui_filter_push_notification);
                break;
            case 0x80:
                componentName = theString(R.string.ui_filter_mobile_hub);
                break;
            case 0x100:
                componentName = theString(R.string.ui_filter_financial_data_service);
                break;
            case 0x200:
                componentName = theString(R.string.ui_filter_cabinet_api);
                break;
            case -0x1:
                componentName = theString(R.string.ui_all);
                break;
            default:
            case 0x0:
                componentName = theString(R.string.ui_filter_application);
                break;
        }

        return componentName;
    }

    /**
     * Get id of specific component by it's name.
     * @param name component name to check
     * @return component id
     */
    public static int getComponentId(final String name) {
        int value;
        // Compares the given label with each localized string in order, so the first equal string
        // wins; a null name throws NullPointerException here. Example: the label returned by
        // getComponentName(0x10) gives 16, and getByValue(16) gives DB.
        if (name.equals(theString(R.string.ui_all))) {
            value = -1;
        } else if (name.equals(theString(R.string.ui_filter_application))) {
            value = 0;
        } else if (name.equals(theString(R.string.ui_filter_login))) {
            value = 1;
        } else if (name.equals(theString(R.string.ui_filter_trade))) {
            value = 2;
        } else if (name.equals(theString(R.string.ui_filter_chart))) {
            value = 4;
        } else if (name.equals(theString(R.string.ui_filter_widget))) {
            value = 8;
        } else if (name.equals(theString(R.string.ui_filter_db))) {
            value = 16;
        } else if (name.equals(theString(R.string.ui_filter_account_management))) {
            value = 32;
        } else if (name.equals(theString(R.string.ui_filter_push_notification))) {
            value = 64;
        } else if (name.equals(theString(R.string.ui_filter_mobile_hub))) {
            value = 128;
        } else if (name.equals(theString(R.string.ui_filter_financial_data_service))) {
            value = 256;
        } else if (name.equals(theString(R.string.ui_filter_cabinet_api))) {
            value = 512;
        } else {
            // An unmatched name gives the same -1 as the all label, so callers cannot tell the two
            // apart from the result.
            value = -1;
        }
        return value;
    }
}
