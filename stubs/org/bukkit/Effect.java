// Stand-in for the Bukkit API: effects that a world plays to its players.
package org.bukkit;

public enum Effect {

    STEP_SOUND

}
