/*
 * Stand-in for a MongoDB server (the server program's message store: collections message,
 * messageOffline, messagefile, userTime, problem ...). No package registry here serves MongoDB
 * itself, so this runs de.bwaldvogel:mongo-java-server, which speaks MongoDB's wire protocol,
 * with its in-memory backend. Data lives as long as the process.
 *
 * Run: mvn -q -f stubs/mongo spring-boot:run   (listens on 127.0.0.1:27017; args: [host] [port])
 */
package stubs.mongo;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

public final class MongoStandIn {

    public static final String HOST = "127.0.0.1";
    public static final int PORT = 27017;

    private MongoStandIn() {
    }

    /** Starts a server on host:port (port 0 = any free port); the caller stops it with shutdown(). */
    public static MongoServer start(String host, int port) {
        MongoServer server = new MongoServer(new MemoryBackend());
        server.bind(host, port);
        return server;
    }

    public static void main(String[] args) throws InterruptedException {
        String host = args.length > 0 ? args[0] : HOST;
        int port = args.length > 1 ? Integer.parseInt(args[1]) : PORT;
        MongoServer server = start(host, port);
        Runtime.getRuntime().addShutdownHook(new Thread(server::shutdownNow));
        System.out.println("MongoDB stand-in listening on " + server.getLocalAddress());
        Thread.currentThread().join();
    }
}
