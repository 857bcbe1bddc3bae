/*
 * Records each joining player's current name under their UUID in targets.yml, gives a player
 * without a saved list an empty targetMap set, and saves the file.
 */
package valteria.lewttrack;

import java.io.IOException;
import java.util.HashSet;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class TargetManager implements Listener{

    @EventHandler
    public void onJoin(PlayerJoinEvent e) throws IOException {

        Player p = e.getPlayer();

        LewtTrack.targets.set(p.getUniqueId().toString() + ".name", e.getPlayer().getName());

        // Players with an existing list already got their set from the load at enable.
        if(LewtTrack.targets.get(p.getUniqueId().toString() + ".targets") == null){LewtTrack.targetMap.put(p.getUniqueId().toString(), new HashSet<String>());}

        LewtTrack.targets.save(LewtTrack.targetFile);

    }

}
