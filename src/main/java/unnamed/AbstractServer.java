/*
 * Builds a Netty server bootstrap with a one-thread accept group, a worker group of twice the
 * processor count and a pooled allocator. Handler setup and binding are left to subclasses, which
 * reach the bootstrap through getBootstrap and onStart. The constructor calls initBootstrap, so
 * the bootstrap exists before start() runs, and shutdown() stops both event loop groups.
 */
package unnamed;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.buffer.ByteBufAllocator;
import io.netty.buffer.PooledByteBufAllocator;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.util.concurrent.DefaultThreadFactory;
import io.netty.util.internal.PlatformDependent;

public abstract class AbstractServer {

    public static final int PROCESSOR_COUNT = Runtime.getRuntime()
            .availableProcessors();

    private EventLoopGroup bossGroup;
    private EventLoopGroup workerGroup;
    private ServerBootstrap bootstrap;
    private int workerCount;
    protected volatile ByteBufAllocator channelHandler;
    protected volatile int port;

    public AbstractServer(int port) {
        super();
        this.port = port;
        // Must be set before initBootstrap below, which reads it; with 4 processors this gives 8
        // worker threads.
        this.workerCount = PROCESSOR_COUNT * 2;
        // Runs during construction, so a subclass override executes before the subclass's own
        // field initializers.
        initBootstrap();
    }

    protected ServerBootstrap getBootstrap() {
        return this.bootstrap;
    }

    protected void initBootstrap() {
        DefaultThreadFactory threadFactory = new DefaultThreadFactory("netty.server");
        this.bossGroup = new NioEventLoopGroup(1);

        this.workerGroup = new NioEventLoopGroup(workerCount, threadFactory);

        // Pooled allocator given to each accepted channel through ChannelOption.ALLOCATOR; it uses
        // direct buffers when the platform prefers them.
        this.channelHandler = new PooledByteBufAllocator(
                PlatformDependent.directBufferPreferred());

        // With ALLOW_HALF_CLOSURE set to false, a peer that shuts down its output gets the whole
        // channel closed.
        this.bootstrap = new ServerBootstrap()
                .group(this.bossGroup, this.workerGroup)
                .childOption(ChannelOption.ALLOCATOR, this.channelHandler)
                .option(ChannelOption.SO_BACKLOG, 32768)
                .option(ChannelOption.SO_REUSEADDR, true).childOption(ChannelOption.SO_REUSEADDR, true)
                .childOption(ChannelOption.SO_KEEPALIVE, true).childOption(ChannelOption.TCP_NODELAY, true)
                .childOption(ChannelOption.ALLOW_HALF_CLOSURE, false);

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
        // shutdownGracefully returns a future that is not awaited here, so this method returns
        // before the threads stop.
        this.bossGroup.shutdownGracefully();
        this.workerGroup.shutdownGracefully();
    }

    /**
     * Called by {@link #start()}.
     */
    protected abstract void onStart();
}
