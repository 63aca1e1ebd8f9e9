package lv.dradanex.core.common.cdn;

public final class R {
    private R() {}
}
