// Stand-in for a library's result callback (library not known): receives one result.
package results

interface ResultHandler {
    @Throws(Exception::class)
    fun accept(value: Any?)
}
