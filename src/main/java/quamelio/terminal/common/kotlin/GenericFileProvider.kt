/*
 * Empty subclass of FileProvider that inherits all its behaviour unchanged.
 */
package quamelio.terminal.common.kotlin

import androidx.core.content.FileProvider

class GenericFileProvider : FileProvider() {

}
