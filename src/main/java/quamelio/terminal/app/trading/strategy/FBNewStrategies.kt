/*
 * Binds FragNewStrategies to FDNewStrategies; init and update are empty, so this binder adds no
 * behaviour of its own.
 */
package quamelio.terminal.app.trading.strategy

import android.os.Bundle

import quamelio.terminal.common.provider.type.WindowBinder

class FBNewStrategies(fragment: FragNewStrategies) : WindowBinder<FragNewStrategies, FDNewStrategies>(fragment) {

    override fun init(savedInstanceState: Bundle?) {

    }

    override fun update() {
    }
}
