/*
 * Subclasses FileProvider unchanged, giving a separately named provider class.
 */
package quamelio.terminal.common.utility

import androidx.core.content.FileProvider

class GenericFileProvider : FileProvider() {}
