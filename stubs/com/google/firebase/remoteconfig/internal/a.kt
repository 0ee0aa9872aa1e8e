// Stand-in for an internal class of Firebase Remote Config (not served): a_2 is a fetched config response.
package com.google.firebase.remoteconfig.internal

class a {
    class a_2(val values: Map<String, String> = emptyMap())
}
