// Stand-in for the Bukkit API: a world of blocks by position, air where none was set.
package org.bukkit;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;

public class World {

    public enum Environment {
        NORMAL,
        NETHER,
        THE_END
    }

    private final Environment environment;
    private final Map<List<Integer>, Block> blocks = new HashMap<>();

    public World(Environment environment) {
        this.environment = environment;
    }

    public Environment getEnvironment() {
        return environment;
    }

    public Block getBlockAt(int x, int y, int z) {
        return blocks.computeIfAbsent(Arrays.asList(x, y, z), position -> new Block(this, x, y, z));
    }

    /**
     * Stands in for the effect that the clients show: it is only printed.
     */
    public void playEffect(Location location, Effect effect, int data) {
        Block block = location.getBlock();
        System.out.println("(effect " + effect + " " + data + " at " + block.getX() + ", " + block.getY() + ", " + block.getZ() + ")");
    }

}
