package presenter

/** Base of the presenter contracts that views are handed through [PresenterAware]. */
interface Presenter
