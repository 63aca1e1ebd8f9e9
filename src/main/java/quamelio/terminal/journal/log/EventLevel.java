package quamelio.terminal.journal.log;

import android.graphics.Color;

/**
 * Values are 0, 1, 2 and 4. getByValue maps any other value, such as 3, to DEBUG.
 */
public enum  EventLevel {
    DEBUG(0x0) {
        @Override
        public int color(final boolean original) {
            // With original false, every level returns the same color, so levels differ in color
            // only in the internal log.
            return original ? Color.rgb(0x27, 0x7c, 0x8b) : Color.rgb(0xff, 0xff, 0xbb);
        }
    },
    INFO(0x1) {
        @Override
        public int color(final boolean original) {
            return original ? Color.rgb(0xcc, 0xff, 0xcc) : Color.rgb(0xff, 0xff, 0xbb);
        }
    },
    WARNING(0x2) {
        @Override
        public int color(final boolean original) {
            return original ? Color.rgb(0xaa, 0xff, 0x00) : Color.rgb(0xff, 0xff, 0xbb);
        }
    },
    CRITICAL(0x4) {
        @Override
        public int color(final boolean original) {
            return original ? Color.rgb(0xff, 0x00, 0x00) : Color.rgb(0xff, 0xff, 0xbb);
        }
    };

    public int value;

    EventLevel(final int value) {
        this.value = value;
    }

    /**
     * Get log level from its value.
     * @param value log level value
     * @return logical level, DEBUG if value is not defined
     */
    public static EventLevel getByValue(final int value) {
        EventLevel level;
        switch (value) {
            // default shares the DEBUG branch, so level is always assigned.
            default:
            case 0x0:
                level = EventLevel.DEBUG;
                break;
            case 0x1:
                level = EventLevel.INFO;
                break;
            case 0x2:
                level = EventLevel.WARNING;
                break;
            case 0x4:
                level = EventLevel.CRITICAL;
                break;
        }

        return level;
    }

    /**
     * Get color of own log level for internal log.
     * @return color code
     */
    public int color() {
        return color(true);
    }

    /**
     * Get color of own log level.
     * @param original true for internal log, false for external
     * @return color code
     */
    public abstract int color(boolean original);
}
