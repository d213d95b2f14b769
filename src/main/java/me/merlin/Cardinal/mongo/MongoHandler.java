package me.merlin.Cardinal.mongo;

import com.mongodb.BasicDBObject;
import com.mongodb.DB;
import com.mongodb.DBCollection;
import com.mongodb.DBObject;
import com.mongodb.MongoClient;
import com.mongodb.MongoClientOptions;
import com.mongodb.MongoClientURI;

import java.util.UUID;

import me.merlin.Cardinal.Cardinal;
import me.merlin.Cardinal.profile.PlayerProfile;
import me.merlin.Cardinal.utils.Logger;

/**
 * Each instance holds one client bound to database "Zenex" and collection "Player". Every player
 * document holds uuid, name and rank, and is looked up by uuid.
 */
public class MongoHandler {

    /**
     * This is the main handler for all of our mongo operations
     */

    // Mongo connection
    private MongoClient mongoClient;
    private DB mongoDatabase;
    private DBCollection collection;

    /**
     * If any step throws, the error is only logged and the constructor returns normally. Fields
     * not yet assigned stay null, so the other methods depend on this having got through.
     */
    public MongoHandler() {

        // Try/catch block so if one section gives an error, then it won't just crash everything.
        try {

            // With the options below, a thread waits at most 30000 ms (30 s) for a pooled
            // connection. Idle connections close after 5000 ms, and up to 500 threads per pooled
            // connection may queue for one. The URI is the "Mongo.uri" setting of config.yml.
            String mongoUri = Cardinal.getInstance().getConfig().getString("Mongo.uri");

            // Create the URI
            MongoClientURI uri = new MongoClientURI(mongoUri, MongoClientOptions.builder()
                    .maxWaitTime(30000)
                    .maxConnectionIdleTime(5000)
                    .threadsAllowedToBlockForConnectionMultiplier(500));
            
            // Create the mongo client
            mongoClient = new MongoClient(uri);

            // Set database and collection
            mongoDatabase = mongoClient.getDB("Zenex");
            // Neither call contacts the server. The database and collection come into being on the
            // first write.
            collection = mongoDatabase.getCollection("Player");

            // Validate connection
            mongoClient.getAddress();

            // Log success
            Logger.success("Successfully established Mongo connection.");

        } catch (Exception exception) {

            // An error popped up when starting a connection
            Logger.warning("Could not establish Mongo connection.");
            exception.printStackTrace();
        }
    }

    /**
     * Store a player into the mongo database
     * @param uuid The uuid of the player we are storing
     * @param name The name of the player we are storing
     * @param rank The rank of the player we are storing
     */
    public void storePlayer(UUID uuid, String name, String rank) {

        // Create the object to be inserted
        DBObject obj = new BasicDBObject("uuid", uuid);
        obj.put("name", name);
        obj.put("rank", rank);

        // Insert the object, or replace the player's stored document so each uuid has only one
        collection.update(new BasicDBObject("uuid", uuid), obj, true, false);
    }

    /**
     * Check whether a player is stored in the mongo database
     * @param uuid The uuid of the player we are looking up
     * @return true if the player has a stored profile
     */
    public boolean hasProfile(UUID uuid) {

        // Create the object to find
        DBObject query = new BasicDBObject("uuid", uuid);

        // Get a result from the collection
        DBObject result = collection.findOne(query);

        // Return whether a result was produced
        return result != null;
    }

    /**
     * Read a player from the mongo database
     * @param uuid The uuid of the player we are reading
     * @return The player's profile
     */
    public PlayerProfile readPlayer(UUID uuid) {

        // Create the object to find
        DBObject query = new BasicDBObject("uuid", uuid);

        // Get a result from the collection
        DBObject result = collection.findOne(query);

        // If no result was produced, return null as the profile
        if (result == null) {
            
            Logger.warning("Could not find player with UUID: " + uuid);

            // Callers must handle a null profile when no document matches.
            return null;
        }

        // Setup profile variables
        String name = (String) result.get("name");
        // A field missing from the document gives null here. A null rank makes the PlayerProfile
        // constructor's switch throw.
        String rank = (String) result.get("rank");

        // Return the player's profile
        return new PlayerProfile(uuid, name, rank);
    }

    /**
     * Update a player in mongo
     * @param uuid The player's uuid
     * @param name The player's name
     * @param rank The rank that a player is
     */
    public void updatePlayer(UUID uuid, String name, String rank) {

        // Find the original player
        DBObject query = new BasicDBObject("uuid", uuid);
        // The matched document itself is used as the update query below.
        DBObject result = collection.findOne(query);

        if (result == null) {
            // A missing player is only logged; nothing is inserted.
            Logger.warning("Could not find player with UUID: " + uuid);

            return;
        }

        // Create the new object to replace
        DBObject obj = new BasicDBObject("uuid", uuid);
        // Updating with a plain object rather than $set replaces the whole document. Any field not
        // put here is dropped, and only the first match is changed.
        obj.put("name", name);
        obj.put("rank", rank);

        // Update the result
        collection.update(result, obj);
    }

    // Public getter methods
    public MongoClient getMongoClient() { return mongoClient; }
    public DB getMongoDatabase() { return mongoDatabase; }
    public DBCollection getCollection() { return collection; }
}
