package app.action

/** Holds an action to be run later (posted through DeferredActionRunnable kind 2); null holds none. */
class ActionHolder(@JvmField var action: Runnable? = null)
