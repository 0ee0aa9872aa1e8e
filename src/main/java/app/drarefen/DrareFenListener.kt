package app.drarefen

/** Told when a prompt over the main screen (such as the phone-number prompt) is closed. */
interface DrareFenListener {
    /** [accepted]: the user took up the prompt's offer rather than skipping it. */
    fun onPromptClosed(accepted: Boolean)
}
