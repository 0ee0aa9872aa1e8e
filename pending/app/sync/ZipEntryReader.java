/*
 * Parses a ZIP local file header from bytes that may arrive in pieces. consumeBytes collects the
 * 30-byte fixed part, reads the signature and, when it matches, the size, method and length
 * fields, then collects the rest of the header. buildEntry returns a ZipHeaderChunk of what is
 * buffered, and resets the reader for the next entry only once the whole header is there.
 */
package app.sync;

import java.util.Arrays;

public final class ZipEntryReader
{
    public String entryName;
    public byte[] buffer;
    public long headerSignature;
    public int nameLength;
    public int headerLength;
    public long compressedSize;
    public int compressionMethod;
    public int bufferedCount; // Number of buffered bytes
    public boolean invalidHeader;

    public ZipEntryReader()
    {
        buffer = new byte[ 4096 ];
        reset();
    }

    public final ZipHeaderChunk buildEntry()
    {
        // A header still incomplete gives a chunk with true as the fourth argument and a copy of
        // the partial bytes, keeping the state so more input can follow.
        if( bufferedCount < headerLength )
        {
            return new ZipHeaderChunk( entryName, compressedSize, compressionMethod, true, invalidHeader, Arrays.copyOf( buffer, bufferedCount ) );
        }
        else
        {
            ZipHeaderChunk entry = new ZipHeaderChunk( entryName, compressedSize, compressionMethod, false, invalidHeader, Arrays.copyOf( buffer, headerLength ) );
            reset();
            return entry;
        }
    }

    public final int consumeBytes( byte[] b, int off, int len )
    {
        int result1, result2;

        // The first 30 bytes hold every fixed field; -1 means input ran out, and the bytes taken
        // so far stay in buffer.
        result1 = fillBuffer( 30, b, off, len );

        if( result1 == -1 )
        {
            return -1;
        }

        if( headerSignature == -1 )
        {
            headerSignature = ZipBytes.readUInt32( buffer, 0 );

            // Check magic number
            if( headerSignature == 0x04034b50 )
            {
                invalidHeader = false;
                // Offsets follow the ZIP local header layout: method at 8, compressed size at 18,
                // name and extra lengths at 26 and 28.
                compressedSize = ZipBytes.readUInt32( buffer, 18 );
                compressionMethod = ZipBytes.readUInt16( buffer, 8 );
                nameLength = ZipBytes.readUInt16( buffer, 26 );
                int extraLength = ZipBytes.readUInt16( buffer, 28 );
                // For example, a name of 10 bytes and an extra field of 4 give a headerLength of
                // 44.
                headerLength = 30 + nameLength + extraLength;

                // Enlarge buffer if needed
                if( buffer.length < headerLength )
                {
                    int size = buffer.length;

                    // Doubling from 4096 for a 5000-byte header gives 8192.
                    do
                    {
                        size += size;
                    } while( size < headerLength );

                    buffer = Arrays.copyOf( buffer, size );
                }
            }
            else
            {
                // A bad signature leaves headerLength at 30, so the next fillBuffer adds nothing
                // and no name is read.
                invalidHeader = true;
            }
        }

        // Read the rest of the local header
        result2 = fillBuffer( headerLength, b, off + result1, len - result1 );

        if( result2 == -1 )
        {
            return -1;
        }

        if( !invalidHeader )
        {
            if( entryName == null )
            {
                // The name is decoded with the platform default charset, and only once per entry.
                entryName = new String( buffer, 30, nameLength );
            }
        }

        return result1 + result2;
    }

    public final void reset()
    {
        bufferedCount = 0;
        headerSignature = -1;
        nameLength = -1;
        headerLength = 30;
        compressedSize = -1;
        compressionMethod = -1;
        invalidHeader = false;
        entryName = null;
    }

    /**
     * Copies from b until bufferedCount reaches length, returning the count copied, 0 if already
     * reached, or -1 if input ran short; with 10 buffered, length 30 and len 50 it copies and
     * returns 20.
     */
    public final int fillBuffer( int length, byte[] b, int off, int len )
    {
        if( bufferedCount < length )
        {
            int copyCount = Math.min( len, length - bufferedCount );
            System.arraycopy( b, off, buffer, bufferedCount, copyCount );
            bufferedCount += copyCount;

            if( bufferedCount < length )
            {
                return -1;
            }

            return copyCount;
        }

        return 0;
    }

}
