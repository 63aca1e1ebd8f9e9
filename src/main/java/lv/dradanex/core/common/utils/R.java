package lv.dradanex.core.common.utils;

public final class R {
    private R() {}
}
