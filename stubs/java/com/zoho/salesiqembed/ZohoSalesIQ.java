// Stand-in for the support chat SDK's entry point (not served here; the chat service is not rebuilt): the chat service's answer to init is serviceAvailable (false unless a run or test sets it), and the chat counts as enabled only after init succeeded.
package com.zoho.salesiqembed;

import android.app.Activity;
import android.app.Application;

import com.zoho.commons.ChatComponent;
import com.zoho.commons.InitConfig;
import com.zoho.livechat.android.listeners.InitListener;

public class ZohoSalesIQ {
    private static final int ERROR_NOT_AVAILABLE = 1;

    /** Whether the chat service accepts the app's keys; the system property stubs.chat.available sets it for a run. */
    public static volatile boolean serviceAvailable = Boolean.getBoolean("stubs.chat.available");
    private static volatile boolean enabled;

    private ZohoSalesIQ() {
    }

    /** True once init succeeded: the app shows its chat menu items only then. */
    public static boolean isSDKEnabled() {
        return enabled;
    }

    /** Answers at once: success when the chat service is available, otherwise an error. */
    public static void init(Application application, String appKey, String accessKey, InitConfig config, InitListener listener) {
        enabled = serviceAvailable;
        if (listener == null) return;
        if (enabled) listener.onInitSuccess();
        else listener.onInitError(ERROR_NOT_AVAILABLE, "support chat is not available");
    }

    /** There is no launcher to show or hide. */
    public static void showLauncher(boolean show) {
    }

    public static class Chat {
        /** The activity the chat was last opened over (null when it never was). */
        public static volatile Activity openedOver;

        private Chat() {
        }

        public static void setLanguage(String language) {
        }

        public static void setVisibility(ChatComponent component, boolean visible) {
        }

        /** Records the opening; there is no chat window to show. */
        public static void open(Activity activity) {
            if (enabled) openedOver = activity;
        }
    }
}
