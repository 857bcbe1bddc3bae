/*
 * Defines the three tracker builds, each by its center, arm and cap block materials, the reach
 * added per arm block, whether the structure is broken after use, and the colour of its result
 * header.
 */
package valteria.lewttrack;

import org.bukkit.ChatColor;
import org.bukkit.Material;

public enum TrackerTypes {

    /**
     * TEMPORARY and OBSIDIAN give 25 blocks of reach per arm block and IRON gives 50; the center
     * materials all differ, so one block under the player identifies the type.
     */
    TEMPORARY(Material.OBSIDIAN, Material.COBBLESTONE, Material.STONE, 25, true, ChatColor.DARK_PURPLE),
    OBSIDIAN(Material.DIAMOND_BLOCK, Material.OBSIDIAN, Material.GOLD_BLOCK, 25, false, ChatColor.DARK_AQUA),
    IRON(Material.EMERALD_BLOCK, Material.IRON_BLOCK, Material.GOLD_BLOCK, 50, false, ChatColor.GREEN);

    private Material centerMat;
    private Material armMat;
    private Material capMat;
    private int perBlock;
    private boolean temp;
    private ChatColor color;

    TrackerTypes(Material centerMat, Material armMat, Material capMat, int perBlock, boolean temp, ChatColor color){

        this.centerMat = centerMat;
        this.armMat = armMat;
        this.capMat = capMat;
        this.perBlock = perBlock;
        this.temp = temp;
        this.color = color;

    }

    public Material getCenterMat(){

        return centerMat;

    }

    public Material getArmMat(){

        return armMat;

    }

    public Material getCapMat(){

        return capMat;

    }

    public int getPerBlock(){

        return perBlock;

    }

    public boolean isTemp(){

        return temp;

    }

    public ChatColor getColor(){

        return color;

    }

}
