/*
 * Hands out the calling thread's own ThreadLocalRandom as a plain java.util.Random.
 */
package random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class ThreadLocalRandomProvider : ql.a() {
    public override fun b(): Random {
        return ThreadLocalRandom.current()
    }
}
