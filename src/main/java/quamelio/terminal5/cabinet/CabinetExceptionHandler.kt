/*
 * Coroutine exception handler that writes uncaught coroutine failures to the debug log: the
 * failing context and exception are logged together, then the stack trace is printed.
 */
package quamelio.terminal5.cabinet

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import quamelio.terminal5.helper.debugErr
import quamelio.terminal5.helper.printStackTraceDebug

/**
 * The only possible key is CoroutineExceptionHandler.Key, which lets coroutines find this element
 * as their handler.
 */
class CabinetExceptionHandler(k: CoroutineExceptionHandler.Key) : AbstractCoroutineContextElement(k), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        debugErr( "###### CoroutineExceptionHandler: " +context+" \n^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^\n"+exception )
        exception.printStackTraceDebug()
    }
}
