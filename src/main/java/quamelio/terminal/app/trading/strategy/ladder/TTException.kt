/*
 * Exception thrown by makeLadderOrder when it gets a null symbol; every constructor passes
 * straight to Exception.
 */
package quamelio.terminal.app.trading.strategy.ladder

class TTException : Exception {
    constructor() : super() {}
    constructor(message: String) : super(message) {}
    constructor(message: String, cause: Throwable) : super(message, cause) {}
    constructor(cause: Throwable) : super(cause) {}
}
