package lv.dradanex.core.cabinet.usecases;

public final class R {
    private R() {}
}
