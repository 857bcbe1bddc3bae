/*
 * Drives the plugin end to end on the stub server: setUp enables it from target/classes in a fresh
 * temporary plugins folder, then joins Alice at block (0, 0), Bob at (10, -60) and Carol at (30,
 * 40). Tests lay tracker blocks under Alice, run commands through type() and compare the captured
 * replies with texts built from LewtTrack.config. A reading's replies hold the header at index 0,
 * centre and range at 1 and 2, and the players found at 4.
 */
package valteria.lewttrack;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the plugin as a server runs it: loaded from plugin.yml, enabled, players joining and typing
 * /track over blocks laid in the world. Each test has its own players, as the plugin keeps its
 * state in static fields.
 */
class LewtTrackTest {

    /**
     * Keeps each message in order instead of printing it, so a test can pick a reply by its index.
     */
    static class TestPlayer extends Player {

        /**
         * type() clears and returns this same list, so a list it returned changes on that player's
         * next command.
         */
        final List<String> messages = new ArrayList<>();

        TestPlayer(String name, Location location) {
            super(name, location);
        }

        @Override
        public void sendMessage(String message) {
            messages.add(message);
        }

    }

    @TempDir
    Path plugins;

    Server server;
    File dataFolder;
    World world = new World(World.Environment.NORMAL);
    TestPlayer alice;
    TestPlayer bob;
    TestPlayer carol;

    @BeforeEach
    void setUp() throws Exception {
        // Enabling comes first: joins fire PlayerJoinEvent only to listeners the plugin registered
        // in onEnable, and those store each joining player in targets.yml.
        enable();
        alice = join("Alice", 0, 0);
        bob = join("Bob", 10, -60);
        carol = join("Carol", 30, 40);
    }

    void enable() throws Exception {
        // A second enable in a test makes a new server over the same plugins folder: saved files
        // are read back, but no one is online until they join again.
        server = new Server(plugins.toFile());
        Bukkit.setServer(server);
        // The class loader asks its parent first, so when target/classes is also on the test class
        // path the plugin is the same LewtTrack class whose static fields the tests read and set.
        JavaPlugin plugin = server.loadPlugin(new File("target/classes"));
        plugin.onEnable();
        dataFolder = plugin.getDataFolder();
    }

    TestPlayer join(String name, double x, double z) {
        // The half adds put the player mid-block, standing at y 65 over the y 64 centre that
        // tracker() lays for (0, 0).
        TestPlayer player = new TestPlayer(name, new Location(world, x + 0.5, 65, z + 0.5));
        server.join(player);
        return player;
    }

    List<String> type(TestPlayer player, String command) {
        player.messages.clear();
        server.dispatchCommand(player, command);
        return player.messages;
    }

    static String message(String key) {
        return ChatColor.translateAlternateColorCodes('&', LewtTrack.config.getString(key));
    }

    YamlConfiguration targetsFile() throws Exception {
        YamlConfiguration targets = new YamlConfiguration();
        targets.load(new File(dataFolder, "targets.yml"));
        return targets;
    }

    /** Lays a centre under (0, 0) and an arm of the given blocks from it, its last the cap. */
    Block tracker(Material centre, BlockFace face, Material... arm) {
        // Every call uses the same centre at (0, 64, 0), so a second call resets the centre's
        // material and adds another arm beside the first.
        Block center = world.getBlockAt(0, 64, 0);
        center.setType(centre);
        for (int i = 0; i < arm.length; i++) {
            center.getRelative(face, i + 1).setType(arm[i]);
        }
        return center;
    }

    /** The example's obsidian tracker: north range 100 and east range 50. */
    void obsidianTracker() {
        tracker(Material.DIAMOND_BLOCK, BlockFace.NORTH, Material.OBSIDIAN, Material.OBSIDIAN, Material.OBSIDIAN, Material.GOLD_BLOCK);
        tracker(Material.DIAMOND_BLOCK, BlockFace.EAST, Material.OBSIDIAN, Material.GOLD_BLOCK);
    }

    @Test
    void enablingMakesTheDataFolderAndLoadsSavedTargets() throws Exception {
        assertTrue(new File(dataFolder, "config.yml").isFile());
        assertTrue(new File(dataFolder, "targets.yml").isFile());
        assertTrue(new File(dataFolder, "logs").isDirectory());

        // Bob is saved as Alice's target, then the in-memory map is emptied and the plugin
        // re-enabled, so the red target marking on Bob in the reading can only come from
        // targets.yml.
        type(alice, "track target Bob");
        LewtTrack.targetMap.clear();
        enable();
        server.join(alice);
        server.join(bob);
        obsidianTracker();
        assertTrue(type(alice, "track").get(4).contains(ChatColor.RED + "Bob" + ChatColor.DARK_RED + ": "));

        // A targets file that fails to load is left as it is, not saved over when a player joins.
        Path targetsYml = new File(dataFolder, "targets.yml").toPath();
        Files.write(targetsYml, "broken: [\n".getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);
        List<String> saved = Files.readAllLines(targetsYml);
        enable();
        server.join(alice);
        assertEquals(saved, Files.readAllLines(targetsYml));
    }

    @Test
    void aJoiningPlayerIsStoredByUuid() throws Exception {
        assertEquals("Bob", targetsFile().getString(bob.getUniqueId() + ".name"));
    }

    @Test
    void helpSendsTheHelpLinesTranslated() {
        List<String> help = type(alice, "track help");
        assertEquals(5, help.size());
        assertEquals("\u00A76/track target list\u00A77: list your targets", help.get(3));
    }

    @Test
    void targetTogglesAPlayer() throws Exception {
        String key = alice.getUniqueId() + ".targets";
        // The lowercase bob still finds Bob, and the same command again removes him; the saved
        // list holds UUIDs rather than names.
        assertEquals(Collections.singletonList(message("TargetAddedMessage")), type(alice, "track target bob"));
        assertEquals(Collections.singletonList(bob.getUniqueId().toString()), targetsFile().getStringList(key));
        assertEquals(Collections.singletonList(message("TargetRemovedMessage")), type(alice, "track target Bob"));
        assertEquals(Collections.emptyList(), targetsFile().getStringList(key));
    }

    @Test
    void targetListNamesTheTargets() {
        assertEquals(Collections.singletonList(message("NoTargetsMessage")), type(alice, "track target list"));
        type(alice, "track target Bob");
        assertEquals(Collections.singletonList(ChatColor.YELLOW + "Your Targets" + ChatColor.GRAY + ": " + ChatColor.YELLOW + "Bob" + ChatColor.GRAY), type(alice, "track target list"));
    }

    @Test
    void trackAndTrackAllReadEveryPlayer() {
        obsidianTracker();
        // Dave at (-200, 200) is 200 west and 200 south, where both ranges are 0, so he is left
        // out, as is Alice, who types the command.
        join("Dave", -200, 200);
        for (String command : new String[] {"track", "track all"}) {
            List<String> reading = type(alice, command);
            assertEquals(ChatColor.DARK_AQUA + "[TRACKER]", reading.get(0));
            assertEquals("Center: 0, 64, 0", ChatColor.stripColor(reading.get(1)));
            assertEquals("Range: North 100, South 0, East 50, West 0", ChatColor.stripColor(reading.get(2)));
            String result = reading.get(4);
            // Bob at (10, -60) is 60 north and 10 east, within north 100 and east 50, and reads NE
            // in green; Carol at (30, 40) is 30 east but 40 south against a south range of 0, and
            // reads E alone in yellow.
            assertTrue(result.contains(ChatColor.RESET + "Bob" + ChatColor.GRAY + ": " + ChatColor.GREEN + "NE "));
            assertTrue(result.contains(ChatColor.RESET + "Carol" + ChatColor.GRAY + ": " + ChatColor.YELLOW + "E "));
            assertFalse(result.contains("Dave") || result.contains("Alice"));
        }
    }

    @Test
    void trackAPlayerReadsThatPlayerAlone() {
        obsidianTracker();
        assertEquals(ChatColor.RESET + "Carol" + ChatColor.GRAY + ": " + ChatColor.YELLOW + "E ", type(alice, "track carol").get(4));
    }

    @Test
    void readingsAreLoggedWhenStoreLogsIsOn() throws Exception {
        obsidianTracker();
        type(alice, "track");
        type(alice, "track Carol");
        String log = new String(Files.readAllBytes(new File(dataFolder, "logs/" + alice.getUniqueId() + ".txt").toPath()), StandardCharsets.UTF_8);
        // Two readings of four lines each: a timestamped header, then centre, range and players;
        // split drops the empty text after the last CRLF, leaving 8.
        String[] lines = log.split("\r\n");
        assertEquals(8, lines.length);
        assertTrue(lines[0].endsWith(" Alice tracked [all]"));
        assertEquals("Range: North 100, South 0, East 50, West 0", lines[2]);
        assertTrue(lines[4].endsWith(" Alice tracked Carol"));
        assertEquals("Carol: E ", lines[7]);
        assertFalse(log.contains("\u00A7"));

        // The plugin reads the same static config, so the change takes effect without re-enabling;
        // Bob is moved onto Alice's tracker so his command gives a reading.
        LewtTrack.config.set("StoreLogs", false);
        bob.teleport(alice.getLocation());
        assertEquals(ChatColor.DARK_AQUA + "[TRACKER]", type(bob, "track").get(0));
        assertFalse(new File(dataFolder, "logs/" + bob.getUniqueId() + ".txt").exists());
    }

    @Test
    void ownNamesConsoleSendersAndBadSyntax() {
        obsidianTracker();
        assertEquals(Collections.emptyList(), type(alice, "track target alice"));
        assertEquals(Collections.emptyList(), type(alice, "track Alice"));
        // A sender that is not a player makes the test fail if it is sent any message, yet the
        // command still counts as handled.
        assertTrue(server.dispatchCommand(message -> { throw new AssertionError(message); }, "track"));
        assertEquals(Collections.singletonList(message("PlayerNotFoundMessage")), type(alice, "track target Zed"));
        assertEquals(Collections.singletonList(message("PlayerNotFoundMessage")), type(alice, "track Zed"));
        assertEquals(Collections.singletonList(message("InvalidTargetSyntaxMessage")), type(alice, "track target a b"));
        assertEquals(Collections.singletonList(message("InvalidTrackSyntaxMessage")), type(alice, "track a b"));
    }

    @Test
    void trackersThatCannotBeRead() {
        List<String> invalid = Collections.singletonList(message("InvalidTrackerMessage"));
        // With nothing laid the centre is air, and two obsidian with no gold cap don't make a
        // tracker either.
        assertEquals(invalid, type(alice, "track"));
        tracker(Material.DIAMOND_BLOCK, BlockFace.NORTH, Material.OBSIDIAN, Material.OBSIDIAN);
        assertEquals(invalid, type(alice, "track"));
        // An emerald centre with an iron arm capped in gold reads north 100 until
        // IronTrackersEnabled is turned off.
        tracker(Material.EMERALD_BLOCK, BlockFace.NORTH, Material.IRON_BLOCK, Material.GOLD_BLOCK);
        assertEquals("Range: North 100, South 0, East 0, West 0", ChatColor.stripColor(type(alice, "track").get(2)));
        LewtTrack.config.set("IronTrackersEnabled", false);
        assertEquals(invalid, type(alice, "track"));

        TestPlayer nether = join("Nether", 0, 0);
        nether.teleport(new Location(new World(World.Environment.NETHER), 0, 65, 0));
        assertEquals(Collections.singletonList(message("InvalidWorldMessage")), type(nether, "track"));
    }

    @Test
    void aTemporaryTrackerBreaksItsCountedBlocksAfterOneReading() {
        // An obsidian centre with a cobblestone arm capped in stone makes the purple temporary
        // tracker; the east arm has no cap.
        Block center = tracker(Material.OBSIDIAN, BlockFace.NORTH, Material.COBBLESTONE, Material.STONE);
        tracker(Material.OBSIDIAN, BlockFace.EAST, Material.COBBLESTONE);
        assertEquals(ChatColor.DARK_PURPLE + "[TRACKER]", type(alice, "track").get(0));
        for (Block block : Arrays.asList(center, center.getRelative(BlockFace.NORTH), center.getRelative(BlockFace.NORTH, 2))) {
            assertEquals(Material.AIR, block.getType());
        }
        assertEquals(Material.COBBLESTONE, center.getRelative(BlockFace.EAST).getType());
    }

    @Test
    void creativePlayersAreLeftOut() {
        obsidianTracker();
        bob.setGameMode(GameMode.CREATIVE);
        assertFalse(type(alice, "track").get(4).contains("Bob"));
        assertEquals(Collections.singletonList(message("PlayerNotFoundMessage")), type(alice, "track Bob"));
    }

    @Test
    void armRangesIncludeTheirEdges() {
        obsidianTracker();
        // Bob is exactly 50 east and 101 north, Carol exactly 100 north and 51 east: each is at
        // one range's edge and just past the other's, so each reads one direction.
        bob.teleport(new Location(world, 50, 65, -101));
        carol.teleport(new Location(world, 51, 65, -100));
        String result = type(alice, "track").get(4);
        assertTrue(result.contains("Bob" + ChatColor.GRAY + ": " + ChatColor.YELLOW + "E "));
        assertTrue(result.contains("Carol" + ChatColor.GRAY + ": " + ChatColor.YELLOW + "N "));
    }

}
