/*
 * Creates an HtmlArticlesReaderImpl from one dependency looked up by type in the Koin scope,
 * returning the concrete class rather than an interface type.
 */
package quamelio.terminal5.app

import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import quamelio.terminal.common.provider.HtmlArticlesReaderImpl

class HtmlArticlesReaderDefinition : Function2<Scope, ParametersHolder, HtmlArticlesReaderImpl> {
    override fun invoke(p1: Scope, p2: ParametersHolder): HtmlArticlesReaderImpl = HtmlArticlesReaderImpl(p1.get())
}
