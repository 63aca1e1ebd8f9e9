// Stand-in for Google Analytics v4's HitBuilders (its implementation is not served here): build a hit's parameters for Tracker.send.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    public static class ScreenViewBuilder {
        private final Map<String, String> params = new HashMap<>();

        public ScreenViewBuilder setNewSession() {
            // The library's builders prefix each key with &, as in &sc and &t, while keys here
            // have no prefix.
            params.put("sc", "start");
            return this;
        }

        public Map<String, String> build() {
            params.put("t", "screenview");
            return new HashMap<>(params);
        }
    }

    public static class EventBuilder {
        private final Map<String, String> params = new HashMap<>();

        public EventBuilder setCategory(String category) {
            params.put("ec", category);
            return this;
        }

        public EventBuilder setAction(String action) {
            params.put("ea", action);
            return this;
        }

        public EventBuilder setValue(long value) {
            params.put("ev", Long.toString(value));
            return this;
        }

        public Map<String, String> build() {
            params.put("t", "event");
            return new HashMap<>(params);
        }
    }
}
