/*
 * Resolves a host name to IPv4 address strings and times the lookup. resolve() either asks the
 * platform resolver through InetAddress.getAllByName or, when a server address was given, calls
 * queryServer, which builds one A-record query by hand, sends it over UDP to port 53 and parses
 * the reply with skipName stepping over encoded names. Addresses go in ips and the duration in
 * elapsedMillis, and failures set the inherited status code. Call resolve() before reading
 * toString() or getStatus().
 */
package unnamed;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

public class DnsResolver extends StatusHolder {
    private static final byte[] transactionId = {0x02, 0x06};

    private List<String> ips;
    private String host;
    private long elapsedMillis;
    private InetAddress server;

    private ArrayList<String> queryServer(String domain, InetAddress serverAddress) {
        byte[] request = new byte[domain.length() + 18];
        byte[] id = new byte[2];
        // A fresh random ID for each query lets the reply check below reject datagrams that do not
        // belong to this request.
        new SecureRandom().nextBytes(id);
        int pos = 0;

        // Header: random two-byte ID, flags 0x0100 (recursion desired), one question, and zero
        // answer, authority and additional records. That is 12 bytes in all.
        request[pos++] = id[0];
        request[pos++] = id[1];

        request[pos++] = 0x01;
        request[pos++] = 0x00;

        request[pos++] = 0x00;
        request[pos++] = 0x01;

        request[pos++] = 0x00;
        request[pos++] = 0x00;
        request[pos++] = 0x00;
        request[pos++] = 0x00;
        request[pos++] = 0x00;
        request[pos++] = 0x00;

        // Each dot-separated label is written as a length byte followed by its characters, each
        // char cut to one byte. Empty labels from doubled or trailing dots are skipped.
        String[] parts = domain.split("\\.");
        for (int i = 0, len = parts.length; i < len; i++) {
            String part = parts[i];
            if (part == null || part.length() <= 0)
                continue;
            int partLen = part.length();
            request[pos++] = (byte) partLen;

            char[] chars = part.toCharArray();
            for (int index = 0; index < partLen; index++) {
                request[pos++] = (byte) chars[index];
            }
        }
        // The zero byte ends the name. The next four bytes ask for QTYPE 1 (A) and QCLASS 1 (IN).
        request[pos++] = 0x00;
        request[pos++] = 0x00;
        request[pos++] = 0x01;

        request[pos++] = 0x00;
        request[pos++] = 0x01;

        int sendSize = pos;

        DatagramSocket udpSocket = null;
        byte[] responseData = null;
        try {
            udpSocket = new DatagramSocket();
            // Receive waits at most 6 seconds. A timeout arrives as an IOException and sets status
            // 6.
            udpSocket.setSoTimeout(6000);
            udpSocket.connect(serverAddress, 53);
            DatagramPacket sendPacket = new DatagramPacket(request, sendSize, serverAddress, 53);
            udpSocket.send(sendPacket);

            // A reply longer than 1024 bytes is cut to that length by the packet buffer, and only
            // the received length is copied out.
            byte[] receiveBytes = new byte[1024];
            DatagramPacket receivePacket = new DatagramPacket(receiveBytes,
                    receiveBytes.length);
            udpSocket.receive(receivePacket);
            int length = receivePacket.getLength();
            responseData = new byte[length];
            for (int i = 0; i < length; i++)
                responseData[i] = receivePacket.getData()[i];
        } catch (UnknownHostException e) {
            status = 3;
        } catch (SocketException e) {
            status = 5;
            e.printStackTrace();
        } catch (IOException e) {
            status = 6;
            e.printStackTrace();
        } finally {
            if (udpSocket != null)
                udpSocket.close();
        }

        // status is a field that nothing here resets, so a non-zero value left by any earlier
        // failure also makes this return null.
        if (status != 0 || responseData == null)
            return null;

        byte[] receiveData = responseData;
        int receiveLength = receiveData.length;
        if (receiveLength < 12)
            return null;

        // Check transaction ID and that the packet is a response
        if (receiveData[0] != id[0] || receiveData[1] != id[1] || (receiveData[2] & 0x80) != 128)
            return null;

        // Counts are big-endian 16-bit values, and masking with 0xff keeps each byte unsigned,
        // e.g. 0x00, 0x02 gives 2.
        int questCount = ((receiveData[4] & 0xff) << 8) | (receiveData[5] & 0xff);
        if (questCount == 0)
            return null;

        int answerCount = ((receiveData[6] & 0xff) << 8) | (receiveData[7] & 0xff);
        if (answerCount == 0)
            return null;

        int i = 12;

        // The question section must be walked to find where the answers begin.
        for (int k = 0; k < questCount; ++k) {
            i = skipName(receiveData, i);
            if (i < 0)
                return null;
            // skipName returns the index of the name's last byte. Stepping 5 passes that byte and
            // the 4 bytes of QTYPE and QCLASS.
            i += 5;
        }

        ArrayList<String> list = new ArrayList<>();

        for (int j = 0; j < answerCount; ++j) {
            if (i >= receiveLength)
                return null;
            // A first byte with its top two bits set is taken as a two-byte compression pointer.
            // Anything else is walked as labels, and its last byte is skipped.
            if ((receiveData[i] & 0xc0) == 0xc0)
                i += 2;
            else {
                i = skipName(receiveData, i); // 跳过name字段
                if (i < 0)
                    return null;
                i = i + 1;
            }
            // The 10 fixed bytes must be present: TYPE (2), CLASS (2), TTL (4) and RDLENGTH (2).
            if (i + 10 > receiveLength)
                return null;
            // The byte cast keeps only the low eight bits, so type equals the second TYPE byte.
            // Then 8 bytes skip TYPE, CLASS and TTL.
            byte type = (byte) ((receiveData[i] << 8) | receiveData[i + 1]);
            i += 8;

            int dataLength = ((receiveData[i] & 0xff) << 8) | (receiveData[i + 1] & 0xff);
            i += 2;

            if (i + dataLength > receiveLength)
                return null;

            // Only A records with at least 4 data bytes are kept, and other records are passed
            // over by their length. Bytes read signed get 256 added when negative, e.g. -64
            // becomes 192.
            if (type == 1 && dataLength >= 4) {
                /*  Resolve A type */
                int ip[] = new int[4];
                for (int h = 0; h < ip.length; h++) {
                    ip[h] = receiveData[i + h];
                    if (ip[h] < 0) {
                        ip[h] = ip[h] + 256;
                    }
                }
                list.add(ip[0] + "." + ip[1] + "." + ip[2] + "." + ip[3]);
            }
            i += dataLength; // Move to the next answer.
        }

        return list;
    }

    /**
     * Returns the index of the zero byte or the last pointer byte that ends the name, or -1 if
     * the data ends first.
     */
    private static int skipName(byte[] data, int i) {
        while (i < data.length) {
            // Example: at index 12 with bytes 3 'w' 'w' 'w' 0, the label length 3 moves i to 16,
            // where the zero byte returns 16.
            int labelLength = data[i] & 0xff;
            if (labelLength == 0)
                return i;
            // A byte with its top two bits set starts a two-byte pointer, so the name ends at the
            // pointer's second byte.
            if ((labelLength & 0xc0) == 0xc0)
                return i + 1 < data.length ? i + 1 : -1;
            i += labelLength + 1;
        }
        return -1;
    }

    public DnsResolver(String host) {
        this(host, null);
    }

    public DnsResolver(String host, InetAddress server) {
        this.host = host;
        this.server = server;
    }

    public void resolve() {
        long start = System.currentTimeMillis();
        if (server == null) {
            try {
                // The platform resolver may return several addresses, IPv6 among them, and each is
                // stored in its text form.
                InetAddress[] addresses = InetAddress.getAllByName(host);
                ips = new ArrayList<>(addresses.length);
                for (InetAddress address : addresses) {
                    ips.add(address.getHostAddress());
                }
            } catch (UnknownHostException e) {
                status = 3;
            } catch (Exception e) {
                status = 1;
            }
        } else {
            try {
                ips = queryServer(host, server);
            } catch (Exception e) {
                // Keeps a more specific code already set inside queryServer; otherwise records 1.
                if (status == 0) status = 1;
                e.printStackTrace();
            }
        }
        // The duration is recorded whether the lookup succeeded or failed.
        elapsedMillis = System.currentTimeMillis() - start;
    }

    @Override
    public String toString() {
        // Prints [] when resolution failed and ips is null.
        return "Delay:" + elapsedMillis
                + " IPs:"
                + (ips == null ? "[]" : ips.toString());
    }

}
