package app.order.notification

/** Told how an order rating ended. */
interface RatingListener {
    /** [sent] is true once the rating reached the server; [notFresh] when the content reason was "not fresh". */
    fun onRatingFinished(sent: Boolean, notFresh: Boolean)

    /** A quick rating was sent; [fiveStars] when the overall score was 5. */
    fun onQuickRatingSent(fiveStars: Boolean)
}
