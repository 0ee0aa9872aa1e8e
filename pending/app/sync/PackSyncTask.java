/*
 * Makes one remote syncPacks call: execute turns the packs map into a bundle and sends it with the
 * client's package name and a SyncPacksCallback bound to callback.
 */
package app.sync;

import android.os.RemoteException;

import java.util.Map;

public final class PackSyncTask extends internal.RemoteTask
{

    public final PackServiceClient syncClient;

    public final Map packs;

    public final tasks.TaskSource callback;

    public PackSyncTask( PackServiceClient
    syncClient
    , tasks.TaskSource superCallback
    , Map packs
    , tasks.TaskSource callback
    )
    {
        super( superCallback );
        this.syncClient = syncClient;
        this.packs = packs;
        this.callback = callback;
    }

    @Override
    public final void execute()
    {
        try
        {
            PackServiceClient
            client = syncClient;
            client.connection.service.syncPacks(client.packageName, PackServiceClient.packsBundle( packs ), new SyncPacksCallback( syncClient
            , callback
            ));
        }
        catch( RemoteException e )
        {
             PackServiceClient.LOG.error( e, "syncPacks" );
            // Wrapping the RemoteException lets callback receive the failure without it escaping
            // execute.
            callback.setException( new RuntimeException( e ) );
        }
    }

}
