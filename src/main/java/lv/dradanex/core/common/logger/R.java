package lv.dradanex.core.common.logger;

public final class R {
    private R() {}

    public static final class xml {
        public static final int file_paths=2132082692;
        private xml() {}
    }
}
