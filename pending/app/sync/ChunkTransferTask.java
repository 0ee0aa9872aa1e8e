/*
 * Makes one remote call that reports a transferred chunk to the pack service. execute packs the
 * pack id, name, chunk id and index into a bundle and sends it with the client's package name,
 * default options and a ServiceCallback bound to callback.
 */
package app.sync;

import android.os.RemoteException;

public final class ChunkTransferTask extends internal.RemoteTask
{

    public final PackServiceClient
    client
    ;

    public final int packId;

    public final String packName;

    public final String chunkId;

    public final int chunkIndex;

    public final tasks.TaskSource callback;

    public ChunkTransferTask( PackServiceClient
    client
    , tasks.TaskSource superCallback
    , int packId
    , String packName
    , String chunkId
    , int chunkIndex
    , tasks.TaskSource callback
    )
    {
        // superCallback goes to RemoteTask, while callback is the one that receives this call's
        // reply or error.
        super( superCallback );
        this.client = client;
        this.packId = packId;
        this.packName = packName;
        this.chunkId = chunkId;
        this.chunkIndex = chunkIndex;
        this.callback = callback;
    }

    @Override
    public final void execute()
    {
        try
        {
            PackServiceClient
            client1 = client;
            // The call reaches the service through client.connection.service, so the connection
            // and its service must be set before execute runs; a null there is not caught below.
            client1.connection.service.notifyChunkTransferred(client1.packageName, PackServiceClient.chunkBundle( packId, packName, chunkId, chunkIndex ), PackServiceClient.defaultOptions(), new ServiceCallback<>( client
            , callback
            , (char[]) null
            ));
        }
        catch( RemoteException e )
        {
            // As in PackSyncTask, a failed call is logged and handed to callback as a
            // RuntimeException.
            PackServiceClient.LOG.error( e, "notifyChunkTransferred" );
            callback.setException( new RuntimeException( e ) );
        }
    }

}
