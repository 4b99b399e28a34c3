/*
 * Stand-in for a MongoDB server, which is not part of this project and no Debian package here:
 * mongo-java-server's in-memory backend (de.bwaldvogel, from Maven Central) speaking the wire
 * protocol, extended to answer deleteIndexes, the 2.14 driver's name for dropIndexes, which that
 * backend does not know. Data lives in memory for the run.
 *
 * Run:   java mongo.MongoStandIn [port]        (127.0.0.1, port defaults to 27017; blocks until killed)
 * Tests: new MongoServer(new MongoStandIn()).bind()
 */
package mongo;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;
import de.bwaldvogel.mongo.bson.Document;

import io.netty.channel.Channel;

import java.util.concurrent.CompletionStage;

public class MongoStandIn extends MemoryBackend {

    /** deleteIndexes {collection, index} goes on as dropIndexes with the same arguments. */
    @Override
    public CompletionStage<Document> handleCommandAsync(Channel channel, String database, String command, Document query) {
        if (command.equalsIgnoreCase("deleteIndexes")) {
            Document dropIndexes = new Document("dropIndexes", query.get(command));
            for (String key : query.keySet()) {
                if (!key.equals(command)) dropIndexes.put(key, query.get(key));
            }
            return super.handleCommandAsync(channel, database, "dropIndexes", dropIndexes);
        }
        return super.handleCommandAsync(channel, database, command, query);
    }

    public static void main(String[] args) throws InterruptedException {
        MongoServer server = new MongoServer(new MongoStandIn());
        server.bind("127.0.0.1", args.length > 0 ? Integer.parseInt(args[0]) : 27017);
        System.out.println("MongoDB stand-in listening on " + server.getLocalAddress());
        Thread.currentThread().join();
    }
}
