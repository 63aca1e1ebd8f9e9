/*
 * Exposes the generated earning row binding's bind function under an internal name.
 */
package quamelio.terminal.news.findata

import dradanex.quamelio.terminal.databinding.RvItemEarningBinding

internal val upcomingEarningBinder = RvItemEarningBinding::bind
