/*
 * Boots the plugin from target/classes in a ConsoleServer against a new in-memory MongoDB for each
 * test, plays joins, quits, chat and commands as text lines, and checks the printed output, the
 * stored documents and the cached profiles. Everything is printed through System.out, which enable
 * swaps for a buffer and restore puts back; run clears the buffer first, so it returns only what
 * its own lines printed.
 */
package me.merlin.Cardinal;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mongodb.BasicDBObject;
import com.mongodb.DBCollection;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.UUID;

import me.merlin.Cardinal.profile.PlayerProfile;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.ConsoleServer;

/** The plugin loaded from target/classes by the stand-in server, against an in-process MongoDB. */
class CardinalTest {

    private static final PrintStream SYSTEM_OUT = System.out;

    /**
     * JUnit gives each test a new empty folder, so no config.yml carries over from an earlier
     * test.
     */
    @TempDir
    File plugins;
    /**
     * JUnit makes a new test instance per test by default, so every test gets its own empty
     * database.
     */
    private final MongoServer mongo = new MongoServer(new MemoryBackend());
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private ConsoleServer server;

    @BeforeEach
    void enable() throws Exception {
        System.setOut(new PrintStream(out, true, UTF_8));
        start(mongo.bindAndGetConnectionString());
    }

    @AfterEach
    void restore() {
        System.setOut(SYSTEM_OUT);
        mongo.shutdownNow();
    }

    /**
     * Written before the server loads the plugin, so the plugin reads these values over its packed
     * defaults. A second call, as in enablingWithoutMongoStillEnables, overwrites the file and
     * builds a new server, which Bukkit then answers for.
     */
    private void start(String uri) throws Exception {
        File config = new File(plugins, "Cardinal/config.yml");
        config.getParentFile().mkdirs();
        Files.writeString(config.toPath(), "Mongo:\n  uri: " + uri
                + "\nGroups:\n  member:\n    permissions: [test.member]\n  vip:\n    permissions: [test.vip]\n");
        out.reset();
        server = new ConsoleServer(new File("target/classes"), plugins);
    }

    /**
     * Lines go to handle directly rather than through ConsoleServer.run, so an exception, such as
     * one from a line naming a player who is not online, fails the test instead of only being
     * printed.
     */
    private String run(String... lines) {
        out.reset();
        for (String line : lines) {
            server.handle(line);
        }
        return out.toString(UTF_8);
    }

    /**
     * Called before the player joins, so the join finds a stored profile and the player keeps this
     * rank instead of becoming a member.
     */
    private static void store(String name, String rank) {
        Cardinal.getInstance().getMongoHandler().storePlayer(uuid(name), name, rank);
    }

    /**
     * The UUID depends only on the exact name, so it equals the one the server gives that player
     * on join; uuid('alice') and uuid('Alice') differ.
     */
    private static UUID uuid(String name) {
        return new Player(name).getUniqueId();
    }

    /**
     * Reads the plugin's profile cache, not MongoDB, so it is null for a player who has left.
     */
    private static PlayerProfile cached(String name) {
        return Cardinal.getInstance().getProfileHandler().getProfile(uuid(name));
    }

    private static String storedRank(String name) {
        return Cardinal.getInstance().getMongoHandler().readPlayer(uuid(name)).getRank();
    }

    /**
     * Counts documents matching both uuid and rank, so 1 means exactly one document with that
     * rank, not merely that the player exists.
     */
    private static long documents(String name, String rank) {
        DBCollection collection = Cardinal.getInstance().getMongoHandler().getCollection();
        return collection.count(new BasicDBObject("uuid", uuid(name)).append("rank", rank));
    }

    @Test
    void enablingConnectsAndSavesTheDefaultConfig() throws Exception {
        String log = out.toString(UTF_8);
        assertTrue(log.contains("§a[Cardinal] Successfully established Mongo connection."), log);
        assertTrue(log.contains("§e[Cardinal] Cardinal is enabled!"), log);
        String saved = Files.readString(plugins.toPath().resolve("Cardinal/config.yml"));
        // The written config named only member and vip, so the other group keys prove that the
        // packed defaults were copied into the saved file.
        for (String key : "uri member vip sponsor premium champion hero god legend mod admin developer".split(" ")) {
            assertTrue(saved.contains(key + ":"), key);
        }
    }

    @Test
    void enablingWithoutMongoStillEnables() throws Exception {
        // Port 1 has no MongoDB, and the 200 ms server selection timeout makes the attempt fail
        // quickly.
        start("mongodb://127.0.0.1:1/?serverSelectionTimeoutMS=200");
        String log = out.toString(UTF_8);
        assertTrue(log.contains("§c[Cardinal] Could not establish Mongo connection."), log);
        assertTrue(log.contains("Cardinal is enabled!"), log);
    }

    @Test
    void disablingLogs() throws Exception {
        out.reset();
        server.run(new BufferedReader(new StringReader("stop")));
        assertTrue(out.toString(UTF_8).contains("§e[Cardinal] Cardinal is disabled!"));
    }

    @Test
    void aNewcomerIsStoredAsMemberWithTheMemberGroup() {
        run("join Alice");
        assertEquals(1, documents("Alice", "member"));
        assertEquals("§7[§7Peasant§7]§f", cached("Alice").getPrefix());
        assertTrue(Bukkit.getPlayerExact("Alice").hasPermission("test.member"));
    }

    @Test
    void joiningGrantsTheGroupOfTheStoredRank() {
        store("Bob", "admin");
        store("Carol", "donator");
        store("Dave", "owner");
        run("join Bob", "join Carol", "join Dave");
        Player bob = Bukkit.getPlayerExact("Bob");
        assertTrue(bob.hasPermission("cardinal.rank") && bob.hasPermission("cardinal.register"));
        assertTrue(Bukkit.getPlayerExact("Carol").hasPermission("test.vip"));
        for (String node : new String[] {"test.member", "test.vip", "cardinal.rank"}) {
            assertFalse(Bukkit.getPlayerExact("Dave").hasPermission(node), node);
        }
    }

    @Test
    void chatShowsTheRankPrefix() {
        store("Carol", "vip");
        // The % in this rank would start a format specifier if it reached the chat format string
        // as is; the expected line shows it printed literally.
        store("Dave", "50%");
        String chat = run("join Alice", "Alice: hello", "join Carol", "Carol: hey", "join Dave", "Dave: yo");
        assertTrue(chat.contains("§7[§7Peasant§7]§f Alice§8[§2§8]§7: §fhello"), chat);
        assertTrue(chat.contains("§7[§fvip§7] §f Carol§8[§2§8]§7: §fhey"), chat);
        assertTrue(chat.contains("§7[§f50%§7] §f Dave§8[§2§8]§7: §fyo"), chat);
    }

    @Test
    void rankSetsTheSendersOrAnOnlinePlayersRank() {
        store("Bob", "admin");
        // 'alice' in lower case still finds Alice because player lookup ignores case, and the
        // one-argument form sets Bob's own rank.
        String said = run("join Alice", "join Bob", "Bob: /rank alice vip", "Bob: /rank mod");
        assertEquals("vip", storedRank("Alice"));
        assertEquals("§7[§fvip§7] §f", cached("Alice").getPrefix());
        assertEquals("mod", storedRank("Bob"));
        assertEquals("§7[§9Mod§7]§f", cached("Bob").getPrefix());
        assertTrue(said.contains("Bob <- §aYou have set §eAlice§a's rank to §evip§a."), said);
        assertTrue(said.contains("Alice <- §aYour rank has been set to §evip§a."), said);
        assertTrue(said.contains("Bob <- §aYou have set your rank to §emod§a."), said);
    }

    @Test
    void rankRefusesTheConsoleOutsidersUnknownPlayersAndBadArguments() {
        store("Bob", "admin");
        run("join Alice", "join Bob");
        assertTrue(run("/rank Alice vip").contains("§cYou must be a player to use this command."));
        assertTrue(run("Alice: /rank vip").contains("Alice <- §cYou do not have permission to use this command."));
        assertTrue(run("Bob: /rank Nobody vip").contains("Bob <- §cPlayer not found."));
        assertTrue(run("Bob: /rank").contains("Bob <- §cUsage: /rank <player> <rank> OR /rank <rank>"));
        assertTrue(run("Bob: /rank Alice vip extra").contains("Bob <- §cUsage: /rank <player> <rank> OR /rank <rank>"));
        assertEquals("member", storedRank("Alice"));
        assertEquals("admin", storedRank("Bob"));
    }

    @Test
    void registerStoresAnOnlinePlayer() {
        store("Bob", "admin");
        // Alice and Carol were already stored as members on join; /register without a rank leaves
        // Alice a member, and /register with vip gives Carol that rank.
        String said = run("join Bob", "join Alice", "join Carol", "Bob: /register Alice", "Bob: /register Carol vip");
        assertEquals(1, documents("Alice", "member"));
        assertEquals(1, documents("Carol", "vip"));
        assertEquals("vip", storedRank("Carol"));
        assertTrue(said.contains("Alice <- §aYou have been registered by §eBob"), said);
        assertTrue(said.contains("Carol <- §aYou have been registered by §eBob"), said);
    }

    @Test
    void registerRefusesTheConsoleOutsidersOfflinePlayersAndNoArguments() {
        store("Bob", "admin");
        run("join Alice", "join Bob");
        assertTrue(run("/register Alice").contains("§cYou must be a player to use this command."));
        assertTrue(run("Alice: /register Alice vip").contains("Alice <- §cYou do not have permission to use this command."));
        assertTrue(run("Bob: /register Nobody vip").contains("Bob <- §cThat player is not online."));
        assertTrue(run("Bob: /register Nobody").contains("Bob <- §cThat player is not online."));
        assertTrue(run("Bob: /register").contains("Bob <- §cUsage: /register <player> <rank>"));
        assertEquals(1, documents("Alice", "member"));
    }

    @Test
    void leavingDropsTheCachedProfileUntilTheNextJoin() {
        run("join Alice");
        // Changes only MongoDB, so finding hero after the rejoin shows that the profile was
        // reloaded from storage rather than kept.
        Cardinal.getInstance().getMongoHandler().updatePlayer(uuid("Alice"), "Alice", "hero");
        run("quit Alice");
        assertNull(cached("Alice"));
        run("join Alice");
        assertEquals("hero", cached("Alice").getRank());
    }

    @Test
    void readCardinalPrintsTheGroupsForPlayersAndTheConsole() {
        String said = run("join Alice", "Alice: /readcardinal", "/readcardinal");
        assertTrue(said.contains("Output: [member, vip, sponsor, premium, champion, hero, god, legend, mod, admin, developer]"), said);
        // Splitting on the three adjacent permission lines and subtracting one counts their
        // occurrences; the limit of -1 keeps trailing empty pieces, so a match at the very end
        // still counts.
        assertEquals(2, said.split("Output: \\[test.member]\nOutput: \\[test.vip]\nOutput: \\[cardinal.rank, cardinal.register]", -1).length - 1, said);
        assertTrue(said.contains("Alice <- §aThe groups were printed to the console."), said);
        // The newline before the message picks out the console's copy, which has no 'name <- '
        // prefix.
        assertTrue(said.contains("\n§aThe groups were printed to the console."), said);
    }
}
