package failover;

import org.minidns.dnsmessage.DnsMessage;
import org.minidns.dnsmessage.Question;
import org.minidns.dnsqueryresult.StandardDnsQueryResult;
import org.minidns.hla.DnssecResolverApi;
import org.minidns.iterative.ReliableDnsClient;
import org.minidns.record.Record;
import org.minidns.record.SRV;
import org.minidns.source.NetworkDataSource;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * A DNS server on 127.0.0.1 for tests: answers SRV questions for one name from a fixed list and
 * everything else with no answer. resolverApi() gives a resolver that asks only this server.
 */
final class LocalDnsServer implements AutoCloseable {

    private final DatagramSocket socket;
    private final String srvName;
    private final List<SRV> records = new ArrayList<>();
    private final Thread thread;

    LocalDnsServer(String srvName) throws IOException {
        this.srvName = srvName;
        socket = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        thread = new Thread(this::serve, "local-dns");
        thread.setDaemon(true);
        thread.start();
    }

    LocalDnsServer add(int priority, int weight, int port, String target) {
        records.add(new SRV(priority, weight, port, target));
        return this;
    }

    private void serve() {
        byte[] buffer = new byte[4096];
        while (!socket.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                socket.receive(packet);
                DnsMessage query = new DnsMessage(java.util.Arrays.copyOf(packet.getData(), packet.getLength()));
                Question question = query.getQuestion();
                DnsMessage.Builder answer = query.asBuilder().setQrFlag(true).setRecursionAvailable(true)
                        .setResponseCode(DnsMessage.RESPONSE_CODE.NO_ERROR);
                if (question.type == Record.TYPE.SRV && question.name.toString().equalsIgnoreCase(srvName)) {
                    for (SRV srv : records) {
                        answer.addAnswer(new Record<>(question.name, Record.TYPE.SRV, Record.CLASS.IN, 60, srv, false));
                    }
                }
                byte[] out = answer.build().toArray();
                socket.send(new DatagramPacket(out, out.length, packet.getSocketAddress()));
            } catch (IOException e) {
                return;
            }
        }
    }

    /**
     * A resolver whose every query, whatever server it names, goes to this server; it never falls
     * back to asking the root servers.
     */
    DnssecResolverApi resolverApi() {
        DnssecResolverApi api = new DnssecResolverApi();
        final int port = socket.getLocalPort();
        api.getDnssecClient().setMode(ReliableDnsClient.Mode.recursiveOnly);
        api.getDnssecClient().setDataSource(new NetworkDataSource() {
            @Override
            public StandardDnsQueryResult query(DnsMessage message, InetAddress address, int ignoredPort) throws IOException {
                return super.query(message, InetAddress.getLoopbackAddress(), port);
            }
        });
        return api;
    }

    @Override
    public void close() {
        socket.close();
    }
}
