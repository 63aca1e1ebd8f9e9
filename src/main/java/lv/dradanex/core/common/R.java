package lv.dradanex.core.common;

public final class R {
    private R() {}
}
