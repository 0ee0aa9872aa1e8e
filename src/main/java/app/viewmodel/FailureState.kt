package app.viewmodel

/** A failed payment step, with its cause, as the payment sheet shows it. */
class FailureState(val error: Throwable)
