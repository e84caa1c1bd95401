/*
 * Stand-in for the phone app that drives the TV's remote-control server (TvCommondService), which
 * can't be had: finds the TV by multicast, connects over TCP, speaks its frames (7-byte header +
 * AES body, see unnamed.MessageEncoder) and decodes the replies with the generated protobuf
 * classes. Reads the same settings as the TV (system properties tvmanager.multicast_group,
 * multicast_port, multicast_interface, remote_key).
 * Run: java standin.RemoteClient [heartbeat|handshake|apps|launch PKG|memory|device|clean]
 */
package standin;

import com.google.protobuf.MessageLite;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import unnamed.AppListProto;
import unnamed.AppRequestProto;
import unnamed.CleanProto;
import unnamed.DeviceInfoProto;
import unnamed.DownloadProto;
import unnamed.MemoryInfoProto;

public class RemoteClient implements Closeable {

    /** A frame of the TV: its type bytes and its decrypted body (empty when it has none). */
    public static class Frame {
        public int msgType;
        public int businessType;
        public byte[] body;
    }

    private final Socket socket;
    private final DataInputStream in;
    private final OutputStream out;
    private final byte[] key = setting("remote_key", "tvmanager-remote").getBytes(StandardCharsets.UTF_8);

    public RemoteClient(InetSocketAddress tv) throws IOException {
        socket = new Socket(tv.getAddress(), tv.getPort());
        socket.setSoTimeout(20000);
        in = new DataInputStream(socket.getInputStream());
        out = socket.getOutputStream();
    }

    private static String setting(String key, String defaultValue) {
        return System.getProperty("tvmanager." + key, defaultValue);
    }

    /** Sends the probe to the TV's group and returns the TV's address and TCP port from its answer. */
    public static InetSocketAddress discover(int timeoutMillis) throws IOException {
        MulticastSocket socket = new MulticastSocket();
        try {
            String interfaceName = setting("multicast_interface", "");
            if (!interfaceName.isEmpty()) {
                socket.setNetworkInterface(NetworkInterface.getByName(interfaceName));
            }
            socket.setSoTimeout(timeoutMillis);
            byte[] probe = "TVMANAGER_DISCOVER".getBytes(StandardCharsets.UTF_8);
            socket.send(new DatagramPacket(probe, probe.length,
                    InetAddress.getByName(setting("multicast_group", "239.255.78.50")),
                    Integer.parseInt(setting("multicast_port", "7851"))));
            DatagramPacket answer = new DatagramPacket(new byte[256], 256);
            socket.receive(answer);
            String text = new String(answer.getData(), 0, answer.getLength(), StandardCharsets.UTF_8);
            if (!text.startsWith("TVMANAGER ")) {
                throw new IOException("not a TV answer: " + text);
            }
            return new InetSocketAddress(answer.getAddress(), Integer.parseInt(text.substring(10).trim()));
        } finally {
            socket.close();
        }
    }

    public void send(int msgType, int businessType, MessageLite body) throws IOException {
        sendRaw(msgType, businessType, body == null ? new byte[0] : crypt(Cipher.ENCRYPT_MODE, body.toByteArray()));
    }

    /** Sends a frame whose body goes as given, not encrypted. */
    public void sendRaw(int msgType, int businessType, byte[] body) throws IOException {
        byte[] frame = new byte[7 + body.length];
        frame[0] = (byte) body.length;
        frame[1] = (byte) (body.length >> 8);
        frame[2] = 1;
        frame[3] = (byte) msgType;
        frame[4] = (byte) businessType;
        System.arraycopy(body, 0, frame, 7, body.length);
        out.write(frame);
        out.flush();
    }

    /** Whether a frame of the TV has come in, so that receive() won't wait. */
    public boolean ready() throws IOException {
        return in.available() > 0;
    }

    public Frame receive() throws IOException {
        byte[] header = new byte[7];
        in.readFully(header);
        Frame frame = new Frame();
        frame.msgType = header[3] & 0xff;
        frame.businessType = header[4] & 0xff;
        byte[] body = new byte[(header[0] & 0xff) | (header[1] & 0xff) << 8];
        in.readFully(body);
        frame.body = body.length == 0 ? body : crypt(Cipher.DECRYPT_MODE, body);
        return frame;
    }

    /** The next frame of the given type; progress and pushes in between are skipped. */
    public Frame receive(int msgType, int businessType) throws IOException {
        while (true) {
            Frame frame = receive();
            if (frame.msgType == msgType && frame.businessType == businessType) {
                return frame;
            }
        }
    }

    private byte[] crypt(int mode, byte[] data) throws IOException {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(key, "AES"));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    @Override
    public void close() throws IOException {
        socket.close();
    }

    /** The reply in text: the decoded protobuf of its type. */
    public static String describe(Frame frame) throws IOException {
        String type = frame.msgType + "/" + frame.businessType + " ";
        switch (frame.msgType == 7 ? 70 + frame.businessType : frame.msgType) {
            case 2:
                return type + "heartbeat";
            case 5:
                return type + DeviceInfoProto.DeviceInfo.parseFrom(frame.body);
            case 74:
                return type + AppListProto.AppListRsp.parseFrom(frame.body);
            case 75:
                return type + CleanProto.CleanResult.parseFrom(frame.body);
            case 76:
                return type + MemoryInfoProto.MemoryInfoRsp.parseFrom(frame.body);
            case 77:
                return type + DeviceInfoProto.DeviceInfoRsp.parseFrom(frame.body);
            case 78:
                return type + DownloadProto.DownloadProgress.parseFrom(frame.body);
            default:
                return type + frame.body.length + " bytes";
        }
    }

    public static void main(String[] args) throws IOException {
        String command = args.length > 0 ? args[0] : "device";
        InetSocketAddress tv = discover(5000);
        System.out.println("TV at " + tv);
        try (RemoteClient client = new RemoteClient(tv)) {
            client.send(4, 0, null);
            System.out.println(describe(client.receive(5, 0)));
            if (command.equals("heartbeat")) {
                client.send(1, 0, null);
                System.out.println(describe(client.receive(2, 0)));
            } else if (command.equals("apps")) {
                client.send(6, 2, null);
                System.out.println(describe(client.receive(7, 4)));
            } else if (command.equals("launch")) {
                client.send(6, 4, AppRequestProto.AppRequest.newBuilder().setPackageName(args[1]).build());
                System.out.println("launch sent (no reply)");
            } else if (command.equals("memory")) {
                client.send(6, 8, null);
                System.out.println(describe(client.receive(7, 6)));
            } else if (command.equals("clean")) {
                client.send(6, 3, null);
                System.out.println(describe(client.receive(7, 5)));
            } else if (!command.equals("handshake")) {
                client.send(6, 9, null);
                System.out.println(describe(client.receive(7, 7)));
            }
        }
    }
}
