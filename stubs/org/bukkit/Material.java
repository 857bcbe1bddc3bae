// Stand-in for the Bukkit API: block materials with their legacy numeric ids.
package org.bukkit;

public enum Material {

    AIR(0),
    STONE(1),
    COBBLESTONE(4),
    GOLD_BLOCK(41),
    IRON_BLOCK(42),
    OBSIDIAN(49),
    DIAMOND_BLOCK(57),
    EMERALD_BLOCK(133);

    private final int id;

    Material(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

}
