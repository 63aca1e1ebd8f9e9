package quamelio.terminal.app.trading.strategy.ota

/**
 * Suspends while collecting; throws ClassCastException unless fData is FDEditStrategyOta.
 */
suspend fun FragEditStrategyOta.observeErrorsMessages() = (fData as FDEditStrategyOta).errorsMessages.collect(
    ErrorsMessagesCollector(this)
)
