/*
 * Exposes the generated mini split row binding's bind function under an internal name.
 */
package quamelio.terminal.news.findata

import dradanex.quamelio.terminal.databinding.RvItemMiniSplitBinding

internal val miniSplitBinder = RvItemMiniSplitBinding::bind
