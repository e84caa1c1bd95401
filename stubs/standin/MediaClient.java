/*
 * Stand-in for the phone app that casts media to the TV: sends one media command (the MediaCmd
 * text "%04d cmd %02d type %04d length, then the JSON data") by UDP to the TV's media port and
 * prints the replies that come back to the same socket.
 *
 *   java -cp target/classes standin.MediaClient HOST PORT CMD TYPE [JSON] [SECONDS]
 *   e.g. ... 127.0.0.1 9527 3001 0 '{"AUTHOR":"","NAME":"demo","URL":"/sdcard/demo.mp4","SEEKTO":0,"FILEPATH":"/sdcard/demo.mp4"}' 5
 */
package standin;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;

public class MediaClient {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final DatagramSocket socket;
    private final InetAddress host;
    private final int port;

    public MediaClient(String host, int port) throws IOException {
        this.socket = new DatagramSocket();
        this.host = InetAddress.getByName(host);
        this.port = port;
    }

    public static void main(String[] args) throws IOException {
        MediaClient client = new MediaClient(args[0], Integer.parseInt(args[1]));
        client.send(Integer.parseInt(args[2]), Integer.parseInt(args[3]), args.length > 4 ? args[4] : "");
        long end = System.currentTimeMillis() + 1000L * (args.length > 5 ? Integer.parseInt(args[5]) : 3);
        for (long left; (left = end - System.currentTimeMillis()) > 0; ) {
            String reply = client.receive((int) left);
            if (reply != null) {
                System.out.println(reply);
            }
        }
        client.close();
    }

    /** Sends the command as one datagram; the length field counts the data's characters. */
    public void send(int cmd, int type, String json) throws IOException {
        send(String.format("%04d%02d%04d%s", cmd, type, json.length(), json));
    }

    /** Sends any text as one datagram. */
    public void send(String text) throws IOException {
        byte[] data = text.getBytes(UTF8);
        socket.send(new DatagramPacket(data, data.length, host, port));
    }

    /** The next reply, or null when none comes within the time. */
    public String receive(int timeoutMillis) throws IOException {
        byte[] buffer = new byte[65507];
        DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
        socket.setSoTimeout(Math.max(1, timeoutMillis));
        try {
            socket.receive(packet);
        } catch (SocketTimeoutException e) {
            return null;
        }
        return new String(packet.getData(), 0, packet.getLength(), UTF8);
    }

    public void close() {
        socket.close();
    }
}
