package com.nd.android.smartcan.network.dns;

import com.nd.android.smartcan.network.exception.WireParseException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Asks one DNS server (UDP, port 53) for the IPv4 addresses of a host name; found addresses go
 * into {@link DnsCacheManager} for their time to live.
 * <p>
 * The system property {@value #SERVER_PROPERTY} ("host" or "host:port"), when set, takes the
 * place of every server address the code names, so that runs and tests ask a server of this
 * machine.
 */
public class Lookup {

    public static final String SERVER_PROPERTY = "smartcan.dns.server";

    private static final int TIMEOUT_MS = 3000;
    private static final int TYPE_A = 1;
    private static final int CLASS_IN = 1;

    private String mDnsAddress;

    public Lookup(String dnsAddress) {
        mDnsAddress = dnsAddress;
    }

    public void setDnsAddress(String dnsAddress) {
        mDnsAddress = dnsAddress;
    }

    /** The addresses of the host; null when the server knows none. */
    public InetAddress[] run(String hostname) throws IOException {
        InetSocketAddress server = serverAddress();
        int id = new Random().nextInt(0x10000);
        byte[] query = buildQuery(id, hostname);
        DatagramSocket socket = new DatagramSocket();
        try {
            socket.setSoTimeout(TIMEOUT_MS);
            socket.send(new DatagramPacket(query, query.length, server));
            byte[] buffer = new byte[1500];
            DatagramPacket answer = new DatagramPacket(buffer, buffer.length);
            socket.receive(answer);
            return parseAnswer(id, hostname, buffer, answer.getLength());
        } finally {
            socket.close();
        }
    }

    private InetSocketAddress serverAddress() throws UnknownHostException {
        String spec = System.getProperty(SERVER_PROPERTY);
        if (spec == null || spec.trim().length() == 0) {
            spec = mDnsAddress;
        }
        if (spec == null) {
            throw new UnknownHostException("no DNS server");
        }
        int port = 53;
        int colon = spec.lastIndexOf(':');
        if (colon > 0 && spec.indexOf(':') == colon) {
            port = Integer.parseInt(spec.substring(colon + 1));
            spec = spec.substring(0, colon);
        }
        return new InetSocketAddress(InetAddress.getByName(spec), port);
    }

    static byte[] buildQuery(int id, String hostname) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(id >> 8);
        out.write(id);
        out.write(0x01); // recursion desired
        out.write(0x00);
        out.write(0);
        out.write(1); // one question
        for (int i = 0; i < 6; i++) {
            out.write(0);
        }
        for (String label : hostname.split("\\.")) {
            byte[] bytes = label.getBytes();
            out.write(bytes.length);
            out.write(bytes, 0, bytes.length);
        }
        out.write(0);
        out.write(0);
        out.write(TYPE_A);
        out.write(0);
        out.write(CLASS_IN);
        return out.toByteArray();
    }

    static InetAddress[] parseAnswer(int id, String hostname, byte[] msg, int length) throws IOException {
        if (length < 12 || (((msg[0] & 0xff) << 8) | (msg[1] & 0xff)) != id) {
            throw new WireParseException("not the answer to the query");
        }
        int rcode = msg[3] & 0x0f;
        if (rcode == 3) {
            throw new UnknownHostException(hostname);
        }
        if (rcode != 0) {
            throw new WireParseException("server error " + rcode);
        }
        int questions = u16(msg, 4, length);
        int answers = u16(msg, 6, length);
        int pos = 12;
        for (int i = 0; i < questions; i++) {
            pos = skipName(msg, pos, length) + 4;
        }
        List<InetAddress> result = new ArrayList<>();
        long ttl = Long.MAX_VALUE;
        for (int i = 0; i < answers; i++) {
            pos = skipName(msg, pos, length);
            int type = u16(msg, pos, length);
            long recordTtl = ((long) u16(msg, pos + 4, length) << 16) | u16(msg, pos + 6, length);
            int rdLength = u16(msg, pos + 8, length);
            pos += 10;
            if (pos + rdLength > length) {
                throw new WireParseException("record past the end");
            }
            if (type == TYPE_A && rdLength == 4) {
                byte[] addr = new byte[4];
                System.arraycopy(msg, pos, addr, 0, 4);
                result.add(InetAddress.getByAddress(hostname, addr));
                ttl = Math.min(ttl, recordTtl);
            }
            pos += rdLength;
        }
        if (result.isEmpty()) {
            return null;
        }
        InetAddress[] addresses = result.toArray(new InetAddress[0]);
        DnsCacheManager.getInstance().putCacheItem(hostname, addresses, ttl);
        return addresses;
    }

    private static int u16(byte[] msg, int pos, int length) throws WireParseException {
        if (pos + 2 > length) {
            throw new WireParseException("short message");
        }
        return ((msg[pos] & 0xff) << 8) | (msg[pos + 1] & 0xff);
    }

    private static int skipName(byte[] msg, int pos, int length) throws WireParseException {
        while (true) {
            if (pos >= length) {
                throw new WireParseException("name past the end");
            }
            int len = msg[pos] & 0xff;
            if (len == 0) {
                return pos + 1;
            }
            if ((len & 0xc0) == 0xc0) {
                return pos + 2;
            }
            pos += len + 1;
        }
    }
}
