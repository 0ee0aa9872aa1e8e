/*
 * Holds the code and message passed to PackRecord plus a chunk's size, send time and checksum, all
 * fixed at construction.
 */
package app.sync;

public final class ChunkTransferError extends PackRecord
{
    public final int chunkSize;
    public final long sentAt;
    public final String checksum;

    public ChunkTransferError(
    final int code
    , final String message
    , final int chunkSize
    , final long sentAt
    , final String checksum
    )
    {
        super( code, message );
        this.chunkSize = chunkSize;
        this.sentAt = sentAt;
        this.checksum = checksum;
    }

}
