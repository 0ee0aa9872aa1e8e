// Stand-in for an internal class of Firebase Remote Config (package wh, not served): a fetched config,
// its values by key.
package wh

class e_2(@JvmField val values: Map<String, String> = emptyMap())
