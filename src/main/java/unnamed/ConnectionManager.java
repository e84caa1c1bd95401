package unnamed;

import android.content.Context;

import io.netty.channel.Channel;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.timeout.IdleStateHandler;

/**
 * The remote-control TCP server on the port of the setting "remote_port". Each phone's connection
 * goes through: idle timer, frame decoder, receive statistics | frame encoder, send statistics |
 * connection handler, idle handler, message handler.
 */
public class ConnectionManager extends AbstractServer {

    /** A phone that sends nothing, not even a heartbeat, for this long is dropped. */
    private static final int READER_IDLE_SECONDS = 60;

    private static volatile ConnectionManager instance;

    private Channel serverChannel;

    private ConnectionManager(int port) {
        super(port);
    }

    public static ConnectionManager getInstance() {
        if (instance == null) {
            synchronized (ConnectionManager.class) {
                if (instance == null) {
                    instance = new ConnectionManager(Integer.parseInt(ServerConfig.address("remote_port", "7850")));
                }
            }
        }
        return instance;
    }

    public int getPort() {
        return port;
    }

    public void init(Context context) {
        // phones that disconnect stop waiting on their app downloads
        if (!ChannelManager.getInstance().getListeners().contains(DownloadInstallManager.getInstance())) {
            ChannelManager.getInstance().getListeners().add(DownloadInstallManager.getInstance());
        }
        final ConnectionHandler connectionHandler = new ConnectionHandler();
        final IdleHandler idleHandler = new IdleHandler();
        final ServerMessageHandler messageHandler = new ServerMessageHandler();
        getBootstrap().channel(NioServerSocketChannel.class)
                .childHandler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        ch.pipeline().addLast(new IdleStateHandler(READER_IDLE_SECONDS, 0, 0),
                                new MessageDecoder(), new ReceiveStatHandler(),
                                new MessageEncoder(), new SendStatHandler(),
                                connectionHandler, idleHandler, messageHandler);
                    }
                });
    }

    /**
     * Binds the port on the first start; later starts do nothing.
     */
    @Override
    public synchronized void onStart() {
        if (serverChannel == null) {
            try {
                serverChannel = getBootstrap().bind(port).sync().channel();
                TvLogger.logMessage("ConnectionManager listening on " + port);
            } catch (Exception e) {
                TvLogger.logMessage("ConnectionManager bind " + port + " failed: " + e);
            }
        }
    }

    /**
     * Closes the server and its connections; the next getInstance() makes a new one.
     */
    public synchronized void release() {
        if (serverChannel != null) {
            serverChannel.close();
        }
        shutdown();
        TaskExecutor.shutdownAll();
        instance = null;
    }
}
