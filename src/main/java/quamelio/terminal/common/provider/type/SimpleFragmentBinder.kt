/*
 * Binds a TTFragment to plain FragmentData through WindowBinder, with update and init doing
 * nothing.
 */
package quamelio.terminal.common.provider.type

import android.os.Bundle
import quamelio.terminal.common.TTFragment

class SimpleFragmentBinder(fragment: TTFragment<*,*>): WindowBinder<TTFragment<*,*>, FragmentData>(fragment) {
    override fun update() {}
    override fun init(savedInstanceState: Bundle?) {}

}
