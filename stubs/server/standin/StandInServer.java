/*
 * Stand-in for the maker's servers (an ad service, not rebuilt): answers every HTTP(S) path with 200 and the data
 * folder's file at that path (the pictures) or else its JSON, records every request, and runs a real Moquette MQTT
 * broker on 127.0.0.1 that publishes messages on the topics the SDK subscribed to. Test scope only; the SDK is
 * pointed at it by system properties.
 */
package standin;

import io.moquette.BrokerConstants;
import io.moquette.broker.Server;
import io.moquette.broker.config.IConfig;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptSubscribeMessage;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public final class StandInServer implements AutoCloseable {
    /** The system property MqttClientManager reads its broker URI from. */
    public static final String MQTT_URI_PROPERTY = "venvy.mqtt.uri";
    private static final String KEYSTORE = "stubs/server/standin.p12";
    private static final char[] PASSWORD = "standin".toCharArray();

    /** One request as the stand-in received it. */
    public static final class Request {
        public final String method;
        public final String path;
        public final String query;
        public final String body;
        /** Whether it came over TLS, through the CONNECT tunnel of an https URL. */
        public final boolean secure;

        Request(String method, String path, String query, String body, boolean secure) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
            this.secure = secure;
        }

        @Override
        public String toString() {
            return method + " " + path + (query == null ? "" : "?" + query) + (body.isEmpty() ? "" : " " + body);
        }
    }

    private final File data;
    private final ServerSocket http;
    private final SSLContext tls;
    private final Server broker = new Server();
    private final List<Request> requests = new CopyOnWriteArrayList<>();
    private final Set<String> topics = ConcurrentHashMap.newKeySet();
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private MqttClient publisher;
    private int brokerPort;

    private StandInServer(File data) throws Exception {
        this.data = data;
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(KEYSTORE)) {
            keys.load(in, PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, PASSWORD);
        tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        http = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        pool.execute(new Runnable() {
            @Override
            public void run() {
                accept();
            }
        });
        Properties p = new Properties();
        p.setProperty(IConfig.HOST_PROPERTY_NAME, "127.0.0.1");
        // a free port chosen here: Moquette's own getPort() races with its event loop right after start
        try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            brokerPort = free.getLocalPort();
        }
        p.setProperty(IConfig.PORT_PROPERTY_NAME, Integer.toString(brokerPort));
        p.setProperty(IConfig.WEB_SOCKET_PORT_PROPERTY_NAME, BrokerConstants.DISABLED_PORT_BIND);
        p.setProperty(IConfig.ALLOW_ANONYMOUS_PROPERTY_NAME, "true");
        p.setProperty(IConfig.PERSISTENCE_ENABLED_PROPERTY_NAME, "false");
        p.setProperty(IConfig.ENABLE_TELEMETRY_NAME, "false");
        p.setProperty(BrokerConstants.NETTY_EPOLL_PROPERTY_NAME, "false");
        broker.startServer(new MemoryConfig(p), Collections.singletonList(new AbstractInterceptHandler() {
            @Override
            public String getID() {
                return "standin";
            }

            @Override
            public void onSessionLoopError(Throwable error) {
            }

            @Override
            public void onSubscribe(InterceptSubscribeMessage msg) {
                topics.add(msg.getTopicFilter());
            }
        }));
    }

    /** Starts the HTTP(S) stand-in and the broker; dataDir holds one JSON file per endpoint. */
    public static StandInServer start(File dataDir) throws Exception {
        return new StandInServer(dataDir);
    }

    /** Points this JVM's http(s) URLs, TLS trust and the SDK's MQTT broker URI at the stand-in. */
    public StandInServer pointJvmHere() {
        String port = Integer.toString(http.getLocalPort());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", port);
        System.setProperty("javax.net.ssl.trustStore", new File(KEYSTORE).getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", new String(PASSWORD));
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        System.setProperty(MQTT_URI_PROPERTY, brokerUri());
        return this;
    }

    public String brokerUri() {
        return "tcp://127.0.0.1:" + brokerPort;
    }

    public List<Request> requests() {
        return requests;
    }

    public Set<String> topics() {
        return topics;
    }

    /** Client ids connected to the broker now (the stand-in's publisher too, once it has published). */
    public List<String> clients() {
        List<String> ids = new java.util.ArrayList<>();
        for (io.moquette.broker.ClientDescriptor client : broker.listConnectedClients()) {
            ids.add(client.getClientID());
        }
        return ids;
    }

    /** Drops one client's connection at the broker, as a lost network would. */
    public boolean disconnect(String clientId) {
        return broker.disconnectClient(clientId);
    }

    /** Publishes one message on every topic a client subscribed to (waits up to 10 s for a subscriber). */
    public synchronized void publish(String json) throws Exception {
        for (int i = 0; i < 100 && topics.isEmpty(); i++) {
            Thread.sleep(100);
        }
        if (topics.isEmpty()) {
            throw new IllegalStateException("no MQTT subscriber");
        }
        if (publisher == null) {
            publisher = new MqttClient(brokerUri(), "standin-publisher", new MemoryPersistence());
            publisher.connect();
        }
        for (String topic : topics) {
            publisher.publish(topic, json.getBytes(StandardCharsets.UTF_8), 1, false);
        }
    }

    private void accept() {
        while (!http.isClosed()) {
            try {
                final Socket socket = http.accept();
                pool.execute(new Runnable() {
                    @Override
                    public void run() {
                        serve(socket);
                    }
                });
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try {
            InputStream in = socket.getInputStream();
            String[] line = readLine(in).split(" ");
            int length = 0;
            for (String header = readLine(in); !header.isEmpty(); header = readLine(in)) {
                if (header.toLowerCase(Locale.ROOT).startsWith("content-length:")) {
                    length = Integer.parseInt(header.substring(15).trim());
                }
            }
            if ("CONNECT".equals(line[0])) {
                OutputStream out = socket.getOutputStream();
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                out.flush();
                SSLSocket inner = (SSLSocket) tls.getSocketFactory().createSocket(socket, "127.0.0.1", socket.getPort(), true);
                inner.setUseClientMode(false);
                serve(inner);
                return;
            }
            byte[] body = new byte[length];
            for (int read = 0; read < length; ) {
                int n = in.read(body, read, length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            URI uri = URI.create(line[1]);
            Request request = new Request(line[0], uri.getRawPath(), uri.getRawQuery(), new String(body, StandardCharsets.UTF_8),
                    socket instanceof SSLSocket);
            requests.add(request);
            File file = new File(data, request.path);
            byte[] answer = file.isFile() ? Files.readAllBytes(file.toPath()) : answer(request).getBytes(StandardCharsets.UTF_8);
            String type = file.isFile() ? URLConnection.guessContentTypeFromName(file.getName()) : "application/json;charset=utf-8";
            String head = "HTTP/1.1 200 OK\r\nContent-Type: " + type + "\r\nDate: "
                    + DateTimeFormatter.RFC_1123_DATE_TIME.format(ZonedDateTime.now(ZoneOffset.UTC))
                    + "\r\nContent-Length: " + answer.length + "\r\nConnection: close\r\n\r\n";
            OutputStream out = socket.getOutputStream();
            out.write(head.getBytes(StandardCharsets.US_ASCII));
            out.write(answer);
            out.flush();
            socket.close();
        } catch (Exception e) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** /api/v1/mission/m1/num -> mission-m1-num.json; other methods than GET read "post-..." etc. */
    private String answer(Request request) throws IOException {
        String name = request.path.replaceFirst("^/api/v1/", "/").replaceAll("^/+|/+$", "").replace('/', '-')
                .replaceFirst("\\.json$", "") + ".json";
        if (!"GET".equals(request.method)) {
            name = request.method.toLowerCase(Locale.ROOT) + "-" + name;
        }
        File file = new File(data, name);
        return file.isFile() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "{}";
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c = in.read(); c >= 0 && c != '\n'; c = in.read()) {
            if (c != '\r') {
                line.write(c);
            }
        }
        return line.toString("ISO-8859-1");
    }

    @Override
    public void close() throws Exception {
        if (publisher != null && publisher.isConnected()) {
            publisher.disconnect();
        }
        http.close();
        broker.stopServer();
        pool.shutdownNow();
    }
}
