package quamelio.terminal.news.provider

/**
 * News items in display order. Each item maps "T" (title), "D" (date), "M" (time), "L" (link) and
 * "E" (text) to its value.
 */
class NewsArray : ArrayList<HashMap<String, String>>()
