/*
 * Wires the sync object graph in a fixed order: each dependency gets a factory built from
 * providers made before it, which is wrapped in CachedProvider unless it already is one and then
 * stored in a field. The task queue and transfer providers start as empty DelegateProvider
 * placeholders, so factories can take them before their real providers exist. Their delegates are
 * set later in the constructor, which closes the cycles between them and the job and worker
 * providers. The SyncModule supplies the context provider that most of the graph builds on.
 */
package app.sync;

import android.content.Context;

import java.util.concurrent.Executor;

import internal.CachedProvider;
import internal.DelegateProvider;
import internal.Provider;

public final class AppComponent
{

    public Provider<Context> contextProvider;

    public Provider<SyncConfig> configProvider;

    public Provider<SyncDatabase> databaseProvider;

    public Provider<SyncClock> clockProvider;

    public Provider<PackServiceClient> prefsProvider;

    public Provider<String> packageNameProvider;

    /**
     * Starts as an empty DelegateProvider; the storage, chunk sink, sync, retry, worker and
     * transfer factories, among others, receive it before its delegate is set near the end of the
     * constructor.
     */
    public Provider<TaskQueue> taskQueueProvider;

    public Provider<Executor> executorProvider;

    public Provider<PackStorage> storageProvider;

    /**
     * Also starts as an empty DelegateProvider; the chunk sink, job and notifier factories take
     * it, and its delegate is set once the transfer factory exists.
     */
    public Provider<TransferManager> transferProvider;

    public Provider<ChunkSink> chunkSinkProvider;

    public Provider<SessionStore> sessionProvider;

    public Provider<UploadHandler> uploadProvider;

    public Provider<routing.NavigationHandler> navigationProvider;

    public Provider<SyncHandler> syncProvider;

    public Provider<RetryHandler> retryProvider;

    public Provider<SyncWorker> workerProvider;

    public Provider<SyncService> serviceProvider;

    public Provider<Executor> backgroundExecutorProvider;

    public Provider<SyncJob> jobProvider;

    public Provider<events.EventSink> eventProvider;

    public Provider<SyncNotifier> notifierProvider;

    public Provider<PackSink> sinkProvider;

    public final SyncModule module;

    public AppComponent( SyncModule module )
    {
        this.module = module;
        // Set first because the config, database, prefs, package name, transfer, job, task queue,
        // event and sink factories all take it.
        this.contextProvider = new ModuleContextProvider( module );

        // The typed null decides at compile time which SingleFactory constructor overload runs;
        // the later typed-null arguments choose overloads of their factories the same way.
        Provider config = new factory.SingleFactory( this.contextProvider, (char[]) null );
        Object unset = CachedProvider.UNSET;
        if( !( config instanceof CachedProvider ) )
        {
            config = new CachedProvider<>( config );
        }
        this.configProvider = config;

        Provider database = new PairFactory( this.contextProvider, this.configProvider, (short[]) null );
        if( !( database instanceof CachedProvider ) )
        {
            database = new CachedProvider<>( database );
        }
        this.databaseProvider = database;

        // Clock and executor come from shared static factories rather than new instances, yet are
        // wrapped the same way as the built ones.
        Provider clock = defaults.DefaultFactories.clock;
        if( !( clock instanceof CachedProvider ) )
        {
            clock = new CachedProvider<>( clock );
        }
        this.clockProvider = clock;

        Provider prefs = new PairFactory( this.contextProvider, this.clockProvider, (char[]) null );
        if( !( prefs instanceof CachedProvider ) )
        {
            prefs = new CachedProvider<>( prefs );
        }
        this.prefsProvider = prefs;

        Provider packageName = new naming.PackageNameFactory( this.contextProvider );
        if( !( packageName instanceof CachedProvider ) )
        {
            packageName = new CachedProvider<>( packageName );
        }
        this.packageNameProvider = packageName;

        this.taskQueueProvider = new DelegateProvider<>();

        Provider executor = executors.ExecutorFactories.executor;
        if( !( executor instanceof CachedProvider ) )
        {
            executor = new CachedProvider<>( executor );
        }
        this.executorProvider = executor;

        // Receives taskQueueProvider while its delegate is still unset; the real task queue
        // provider is only attached at the end of the constructor.
        Provider storage = new QuadFactory( this.databaseProvider, this.taskQueueProvider, this.clockProvider, this.executorProvider );
        if( !( storage instanceof CachedProvider ) )
        {
            storage = new CachedProvider<>( storage );
        }
        this.storageProvider = storage;

        this.transferProvider = new DelegateProvider<>();

        Provider chunkSink = new QuadFactory( this.databaseProvider, this.taskQueueProvider, this.transferProvider, this.clockProvider, (byte[]) null );
        if( !( chunkSink instanceof CachedProvider ) )
        {
            chunkSink = new CachedProvider<>( chunkSink );
        }
        this.chunkSinkProvider = chunkSink;

        Provider session = new factory.SingleFactory( this.databaseProvider, (short[]) null );
        if( !( session instanceof CachedProvider ) )
        {
            session = new CachedProvider<>( session );
        }
        this.sessionProvider = session;

        Provider upload = new factory.SingleFactory( this.databaseProvider );
        if( !( upload instanceof CachedProvider ) )
        {
            upload = new CachedProvider<>( upload );
        }
        this.uploadProvider = upload;

        provided.NavigationFactory navigationFactory = androidx.navigation.fragment.b_2.d;
        Provider navigation;
        // The (Object) cast lets the instanceof check compile even when the declared factory type
        // cannot be a CachedProvider; the same cast recurs for the other typed locals.
        if( (Object) navigationFactory instanceof CachedProvider )
        {
            navigation = navigationFactory;
        }
        else
        {
            navigation = new CachedProvider<>( navigationFactory );
        }
        this.navigationProvider = navigation;

        Provider sync = new SixFactory( this.databaseProvider, this.taskQueueProvider, this.storageProvider, this.executorProvider, this.clockProvider, this.navigationProvider );
        if( !( sync instanceof CachedProvider ) )
        {
            sync = new CachedProvider<>( sync );
        }
        this.syncProvider = sync;

        Provider retry = new PairFactory( this.databaseProvider, this.taskQueueProvider, (int[]) null );
        if( !( retry instanceof CachedProvider ) )
        {
            retry = new CachedProvider<>( retry );
        }
        this.retryProvider = retry;

        // queueHelper and workerHelper stay local: they are built only to be passed into the
        // worker factory and are never stored in fields.
        factory.SingleFactory queueFactory = new factory.SingleFactory( this.taskQueueProvider, (byte[]) null );
        Provider queueHelper;
        if( (Object) queueFactory instanceof CachedProvider )
        {
            queueHelper = queueFactory;
        }
        else
        {
            queueHelper = new CachedProvider<>( queueFactory );
        }

        QuadFactory workerFactory = new QuadFactory( this.storageProvider, this.databaseProvider, queueHelper, this.navigationProvider, (char[]) null );
        Provider workerHelper;
        if( (Object) workerFactory instanceof CachedProvider )
        {
            workerHelper = workerFactory;
        }
        else
        {
            workerHelper = new CachedProvider<>( workerFactory );
        }

        Provider worker = new EightFactory( this.storageProvider, this.taskQueueProvider, this.chunkSinkProvider, this.sessionProvider, this.uploadProvider, this.syncProvider, this.retryProvider, workerHelper );
        if( !( worker instanceof CachedProvider ) )
        {
            worker = new CachedProvider<>( worker );
        }
        this.workerProvider = worker;

        Provider service = SyncServiceFactory.INSTANCE;
        if( !( service instanceof CachedProvider ) )
        {
            service = new CachedProvider<>( service );
        }
        this.serviceProvider = service;

        BackgroundExecutorFactory backgroundFactory = background.BackgroundFactories.executor;
        Provider backgroundExecutor;
        if( (Object) backgroundFactory instanceof CachedProvider )
        {
            backgroundExecutor = backgroundFactory;
        }
        else
        {
            backgroundExecutor = new CachedProvider<>( backgroundFactory );
        }
        this.backgroundExecutorProvider = backgroundExecutor;

        // Transfer needs workerProvider, whose chunk sink already took transferProvider, so this
        // cycle is closed through the delegate rather than by building transfer earlier.
        Provider transfer = new EightFactory( this.contextProvider, this.storageProvider, this.workerProvider, this.taskQueueProvider, this.clockProvider, this.serviceProvider, this.executorProvider, this.backgroundExecutorProvider, null );
        if( !( transfer instanceof CachedProvider ) )
        {
            transfer = new CachedProvider<>( transfer );
        }
        // Fills the placeholder once; if a delegate is already present, the constructor throws
        // IllegalStateException instead of replacing it.
        DelegateProvider transferDelegate = (DelegateProvider) this.transferProvider;
        if( transferDelegate.delegate != null )
        {
            throw new IllegalStateException();
        }
        transferDelegate.delegate = transfer;

        // The job reaches the transfer manager through transferProvider, whose delegate is now
        // set, and the task queue factory right below needs this job provider.
        Provider job = new SixFactory( this.packageNameProvider, this.transferProvider, this.clockProvider, this.contextProvider, this.configProvider, this.executorProvider, null );
        if( !( job instanceof CachedProvider ) )
        {
            job = new CachedProvider<>( job );
        }
        this.jobProvider = job;

        Provider taskQueue = new common.TaskQueueFactory( this.contextProvider, this.prefsProvider, this.jobProvider );
        if( !( taskQueue instanceof CachedProvider ) )
        {
            taskQueue = new CachedProvider<>( taskQueue );
        }
        // Setting this delegate closes the last cycle: the task queue needs the job, the job needs
        // transfer, and transfer needs the task queue.
        DelegateProvider taskQueueDelegate = (DelegateProvider) this.taskQueueProvider;
        if( taskQueueDelegate.delegate != null )
        {
            throw new IllegalStateException();
        }
        taskQueueDelegate.delegate = taskQueue;

        support.EventFactory eventFactory = new support.EventFactory( this.contextProvider, (short[]) null );
        Provider event;
        if( (Object) eventFactory instanceof CachedProvider )
        {
            event = eventFactory;
        }
        else
        {
            event = new CachedProvider<>( eventFactory );
        }
        this.eventProvider = event;

        Provider notifier = new NotifierFactory( this.databaseProvider, this.taskQueueProvider, this.transferProvider, this.eventProvider, this.storageProvider, this.clockProvider, this.serviceProvider, this.executorProvider, this.navigationProvider );
        if( !( notifier instanceof CachedProvider ) )
        {
            notifier = new CachedProvider<>( notifier );
        }
        this.notifierProvider = notifier;

        // The created factory is not kept
        new PairFactory( this.notifierProvider, this.contextProvider );

        // sinkProvider is the last field set, and nothing else in the constructor depends on it.
        Provider sink = new PairFactory( this.contextProvider, this.databaseProvider, (byte[]) null );
        if( !( sink instanceof CachedProvider ) )
        {
            sink = new CachedProvider<>( sink );
        }
        this.sinkProvider = sink;
    }
}
