/*
 * Binder for the release notes fragment; both lifecycle hooks are empty, so it adds no behavior.
 */
package quamelio.terminal.app.about.releasenotes.appinfo

import android.os.Bundle
import quamelio.terminal.common.provider.type.WindowBinder

class FBReleaseNotes(windowParent: FragReleaseNotes) : WindowBinder<FragReleaseNotes, FDReleaseNotes>(windowParent) {

    override fun init(savedInstanceState: Bundle?) {}

    override fun update() {}
}
