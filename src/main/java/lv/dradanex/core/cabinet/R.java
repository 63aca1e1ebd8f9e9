package lv.dradanex.core.cabinet;

public final class R {
    private R() {}
}
