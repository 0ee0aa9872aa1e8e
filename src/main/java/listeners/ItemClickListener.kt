package listeners

/** Told when a row of a list is tapped: the row's data and the adapter it sits in. */
fun interface ItemClickListener<in A, in B> {
    fun onItemClick(data: A, adapter: B)
}
