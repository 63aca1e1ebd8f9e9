// Stand-in for the support chat SDK's entry point (not served here; the chat service is not rebuilt): never initialised, so the chat stays unavailable.
package com.zoho.salesiqembed;

import android.app.Activity;
import android.app.Application;

import com.zoho.commons.ChatComponent;
import com.zoho.commons.InitConfig;
import com.zoho.livechat.android.listeners.InitListener;

public class ZohoSalesIQ {
    private static final int ERROR_NOT_AVAILABLE = 1;

    private ZohoSalesIQ() {
    }

    /** Always false: the chat never initialises here, so the app hides its chat menu items. */
    public static boolean isSDKEnabled() {
        return false;
    }

    /** Answers at once with an error: there is no chat service to connect to. */
    public static void init(Application application, String appKey, String accessKey, InitConfig config, InitListener listener) {
        if (listener != null) listener.onInitError(ERROR_NOT_AVAILABLE, "support chat is not available in this build");
    }

    /** There is no launcher to show or hide. */
    public static void showLauncher(boolean show) {
    }

    public static class Chat {
        private Chat() {
        }

        public static void setLanguage(String language) {
        }

        public static void setVisibility(ChatComponent component, boolean visible) {
        }

        /** Opens nothing: the chat is not available. */
        public static void open(Activity activity) {
        }
    }
}
