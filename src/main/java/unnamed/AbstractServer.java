package unnamed;

public abstract class AbstractServer {

    public static final int PROCESSOR_COUNT = Runtime.getRuntime()
            .availableProcessors();

    private aly bossGroup;
    private aly workerGroup;
    private aih bootstrap;
    private int workerCount;
    protected volatile ait channelHandler;
    protected volatile int port;

    public AbstractServer(int port) {
        super();
        this.port = port;
        this.workerCount = PROCESSOR_COUNT * 2;
        initBootstrap();
    }

    protected aih getBootstrap() {
        return this.bootstrap;
    }

    protected void initBootstrap() {
        ari threadFactory = new ari("netty.server");
        this.bossGroup = new amr(1);

        this.workerGroup = new amr(workerCount, threadFactory);

        this.channelHandler = new aji(
                ast.h());

        this.bootstrap = new aih()
                .a(this.bossGroup, this.workerGroup)
                .b(ala.a, this.channelHandler)
                .a(ala.s, 32768)
                .a(ala.q, true).b(ala.q, true)
                .b(ala.n, true).b(ala.z, true)
                .b(ala.j, false);

    }

    /**
     * Start the Server
     */
    public void start() {
        onStart();
    }

    /**
     * Stop the Server
     */
    public void shutdown() {
        this.bossGroup.m();
        this.workerGroup.m();
    }

    /**
     * Called by {@link #start()}.
     */
    protected abstract void onStart();
}
