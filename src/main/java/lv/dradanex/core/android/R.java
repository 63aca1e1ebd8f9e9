package lv.dradanex.core.android;

public final class R {
    private R() {}

    public static final class attr {
        public static final int progressTint=0x7f040404;
        public static final int textTitleCase=0x7f04067c;
        private attr() {}
    }
    public static final class styleable {
        public static final int UIKitButton_progressTint=0;
        public static final int UIKitButton_textTitleCase=1;
        public static final int[] UIKitButton={0x7f040404, 0x7f04067c};
        private styleable() {}
    }
}
