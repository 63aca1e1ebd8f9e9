package lv.dradanex.core.cabinet.models;

public final class R {
    private R() {}
}
