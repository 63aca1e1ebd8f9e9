package quamelio.terminal.app.trading.additional_zone

import android.os.Bundle
import quamelio.terminal.common.provider.type.WindowBinder

/**
 * The page fills its lists itself from the pager controller's events, so the binder has nothing
 * to set up or refresh.
 */
class FBMyPortfolio(fragment: FragMyPortfolio) : WindowBinder<FragMyPortfolio, FDMyPortfolio>(fragment) {
    override fun init(savedInstanceState: Bundle?) {}
    override fun update() {}
}
