package lv.dradanex.core.common.cdn.locale

private const val DEFAULT_LANGUAGE = "en"
