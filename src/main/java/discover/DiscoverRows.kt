/*
 * Holds a discover screen's rows along with its state and a bucket id list, and collects the
 * bucket ids found in those rows.
 */
package discover

import com.app.tgtg.model.remote.discover.response.DiscoverState
import com.app.tgtg.model.remote.discover.response.ItemBucket

class DiscoverRows(
    val rows: MutableList<DiscoverRow>,
    val state: DiscoverState,
    val bucketIds: ArrayList<String>
) {
    /**
     * index must be within 0..rows.size, or add throws IndexOutOfBoundsException.
     */
    fun insertRow(index: Int, row: DiscoverRow) {
        this.rows.add(index, row)
    }

    /**
     * Rebuilt on every read: first the ids of ItemBucket rows, then those of BucketRow rows, with
     * null ids skipped. ItemBucket ids come first whatever the row order, and duplicates are kept.
     */
    val allBucketIds: ArrayList<String>
        get() {
            val arrayList = ArrayList<String>()
            val rows = this.rows
            val arrayList2: MutableCollection<ItemBucket> = ArrayList()
            for (obj in rows) {
                if (obj is ItemBucket) {
                    arrayList2.add(obj)
                }
            }
            for (row in arrayList2) {
                row.bucketId?.let { arrayList.add(it) }
            }
            val rows2 = this.rows
            val arrayList3: MutableCollection<BucketRow> = ArrayList()
            for (obj2 in rows2) {
                if (obj2 is BucketRow) {
                    arrayList3.add(obj2)
                }
            }
            for (bucketRow in arrayList3) {
                bucketRow.bucket.bucketId?.let { arrayList.add(it) }
            }
            return arrayList
        }
}
