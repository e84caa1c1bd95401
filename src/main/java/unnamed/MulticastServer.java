package unnamed;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;

/**
 * LAN discovery of the TV. Listens on the group and port of the settings "multicast_group" and
 * "multicast_port" (on the interface named by "multicast_interface", else the default one) and
 * answers each probe "TVMANAGER_DISCOVER" with "TVMANAGER <tcp port>", sent back to the prober:
 * the answer's source address is the TV's.
 */
public class MulticastServer implements Runnable {

    public static final String PROBE = "TVMANAGER_DISCOVER";
    public static final String ANSWER = "TVMANAGER ";

    private MulticastSocket socket;

    public void start() {
        try {
            InetAddress group = InetAddress.getByName(ServerConfig.address("multicast_group", "239.255.78.50"));
            String interfaceName = ServerConfig.address("multicast_interface", "");
            socket = new MulticastSocket(Integer.parseInt(ServerConfig.address("multicast_port", "7851")));
            socket.joinGroup(new InetSocketAddress(group, 0),
                    interfaceName.isEmpty() ? null : NetworkInterface.getByName(interfaceName));
        } catch (IOException e) {
            TvLogger.logMessage("MulticastServer start failed: " + e);
            return;
        }
        Thread thread = new Thread(this, "multicast.server");
        thread.setDaemon(true);
        thread.start();
    }

    @Override
    public void run() {
        byte[] buffer = new byte[256];
        while (!socket.isClosed()) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                socket.receive(packet);
                String text = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
                if (PROBE.equals(text.trim())) {
                    byte[] answer = (ANSWER + ConnectionManager.getInstance().getPort()).getBytes(StandardCharsets.UTF_8);
                    socket.send(new DatagramPacket(answer, answer.length, packet.getSocketAddress()));
                }
            } catch (IOException e) {
                if (!socket.isClosed()) {
                    TvLogger.logMessage("MulticastServer: " + e);
                }
            }
        }
    }

    public void stop() {
        if (socket != null) {
            socket.close();
        }
    }
}
