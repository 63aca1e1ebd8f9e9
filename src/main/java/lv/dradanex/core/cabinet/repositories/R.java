package lv.dradanex.core.cabinet.repositories;

public final class R {
    private R() {}
}
