// The start: plays the server's part on the Bukkit stand-in in stubs/. It loads the plugin that
// target/classes/plugin.yml names, enables it, lets three players join, lays an obsidian tracker
// under Alice and has her type /track in its forms. Each message a player is sent is printed.

import java.io.File;
import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Player;

public class Example {

    public static void main(String[] args) throws Exception {
        // A new empty temporary folder on every run, so the plugin finds no config or targets from
        // an earlier run and writes fresh ones.
        File plugins = Files.createTempDirectory("lewttrack-plugins").toFile();
        System.out.println("plugins folder: " + plugins);
        Server server = new Server(plugins);
        // Set before loading, as Bukkit.getServer returns null until then for any code that
        // reaches the server through it.
        Bukkit.setServer(server);
        // The classes folder is found relative to the working directory, so the project must be
        // compiled and the program started from its root.
        server.loadPlugin(new File("target/classes")).onEnable();

        World world = new World(World.Environment.NORMAL);
        Player alice = new Player("Alice", new Location(world, 0.5, 65, 0.5));
        // Joining fires PlayerJoinEvent only to listeners registered when the plugin was enabled,
        // so players join after onEnable.
        server.join(alice);
        server.join(new Player("Bob", new Location(world, 10.5, 65, -60.5)));
        server.join(new Player("Carol", new Location(world, 30.5, 65, 40.5)));

        // A diamond block centre under Alice, a north arm of three obsidian and an east arm of
        // one, each ending in a gold block: ranges north 100 and east 50.
        world.getBlockAt(0, 64, 0).setType(Material.DIAMOND_BLOCK);
        // North is -z, so this lays z -1 to -3 and the gold cap goes at -4.
        for (int z = -1; z >= -3; z--) {
            world.getBlockAt(0, 64, z).setType(Material.OBSIDIAN);
        }
        world.getBlockAt(0, 64, -4).setType(Material.GOLD_BLOCK);
        world.getBlockAt(1, 64, 0).setType(Material.OBSIDIAN);
        world.getBlockAt(2, 64, 0).setType(Material.GOLD_BLOCK);

        for (String command : new String[] {"track help", "track target Bob", "track target list", "track", "track Carol"}) {
            System.out.println("Alice types /" + command);
            server.dispatchCommand(alice, command);
        }
    }

}
