/*
 * Handles the track command: 'target list' and 'target <name>' show or toggle the sender's saved
 * targets, 'help' prints configured lines, and any other single argument or none reads a tracker
 * structure built beneath the sender. getArmLengths measures the capped arms, each length times
 * the type's per-block value gives a reach, and checkWithin tests online players against those
 * reaches to build a direction string per player. Results are sent to the sender, optionally
 * logged through Util, and temporary trackers are then broken.
 */
package valteria.lewttrack;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Effect;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class TrackCommand implements CommandExecutor {

    /**
     * Prefix for a result lying along a single arm, i.e. one direction letter.
     */
    private final ChatColor singleDirectionColor = ChatColor.YELLOW;
    /**
     * Prefix when a player lies along two or more arms, as in 'NE'.
     */
    private final ChatColor multipleDirectionsColor = ChatColor.GREEN;

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {

        // Console and other non-player senders are ignored without a message.
        if (!(sender instanceof Player)) {
            return true;
        }

        Player player = (Player) sender;

        // Name written to the log; set below to '[all]' or to the requested name.
        String targetLogName = "";

        // Two or more arguments are valid only as 'target ...'; shorter forms fall through to the
        // help and tracker code below.
        if(args.length > 1) {

            if (args[0].equalsIgnoreCase("target")){

                // 'target' takes exactly one further argument, as in 'track target Steve'.
                if(args.length != 2){
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', LewtTrack.config.getString("InvalidTargetSyntaxMessage")));
                    return true;
                }

                if(args[1].equalsIgnoreCase("list")){
                    
                    HashSet<String> targetList = LewtTrack.targetMap.get(player.getUniqueId().toString());

                    String result = "";

                    // Each saved UUID is shown by the name recorded for it at that player's last
                    // join.
                    for(String targetUUID : targetList) {

                        String name = LewtTrack.targets.getString(targetUUID + ".name");

                        result += ChatColor.YELLOW + name + ChatColor.GRAY + ", ";

                    }

                    // An empty string means no targets; otherwise every name added a trailing ', '
                    // that the substring below removes.
                    if(result.length() == 0){

                        player.sendMessage(ChatColor.translateAlternateColorCodes('&', LewtTrack.config.getString("NoTargetsMessage")));
                        return true;

                    }

                    // For targets A and B the text ends in 'A, B, ', so dropping two characters
                    // leaves 'A, B' with its colour codes.
                    result = result.substring(0, result.length() - 2);

                    player.sendMessage(ChatColor.YELLOW + "Your Targets" + ChatColor.GRAY + ": " + result);

                    return true;

                }

                String targetName = args[1];

                // Naming oneself returns without a message.
                if (targetName.equalsIgnoreCase(player.getName())) {
                    return true;
                }

                String targetUUID = null;

                // Names are matched case-insensitively against the stored join names, so a player
                // can be targeted only after joining at least once; the first matching key wins.
                for (String key : LewtTrack.targets.getKeys(false)) {

                    String name = LewtTrack.targets.getString(key + ".name");

                    if (name.equalsIgnoreCase(targetName)) {
                        targetUUID = key;
                        break;
                    }
                }

                if (targetUUID == null) {
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', LewtTrack.config.getString("PlayerNotFoundMessage")));
                    return true;
                }

                // The saved list, not targetMap, decides between add and remove; both are then
                // updated together and the file saved.
                List<String> targetList = LewtTrack.targets.getStringList(player.getUniqueId().toString() + ".targets");

                // An existing target is toggled off, otherwise it is added
                for (String savedTarget : targetList) {
                    
                    if (savedTarget.equalsIgnoreCase(targetUUID)) {
                        
                        LewtTrack.targetMap.get(player.getUniqueId().toString()).remove(targetUUID);
                        // Returning straight after the removal keeps the loop from going on over
                        // the changed list.
                        targetList.remove(targetUUID);
                        LewtTrack.targets.set(player.getUniqueId().toString() + ".targets", targetList);
                        
                        try {LewtTrack.targets.save(LewtTrack.targetFile);} catch (IOException e) {e.printStackTrace();}
                        
                        player.sendMessage(ChatColor.translateAlternateColorCodes('&', LewtTrack.config.getString("TargetRemovedMessage")));
                        return true;
                    }
                }

                // The UUID goes into both the set and the saved list so the highlighting and the
                // file stay in step.
                LewtTrack.targetMap.get(player.getUniqueId().toString()).add(targetUUID);
                targetList.add(targetUUID);
                LewtTrack.targets.set(player.getUniqueId().toString() + ".targets", targetList);
                
                try {LewtTrack.targets.save(LewtTrack.targetFile);} catch (IOException e) {e.printStackTrace();}
                
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', LewtTrack.config.getString("TargetAddedMessage")));
                return true;
            }

            // Multi-argument forms other than 'target' end here.
            player.sendMessage(ChatColor.translateAlternateColorCodes('&', LewtTrack.config.getString("InvalidTrackSyntaxMessage")));
            return true;
        }

        if(args.length == 1 && args[0].equalsIgnoreCase("help")) {
            for(String line : LewtTrack.config.getStringList("HelpMessage")){
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', line));
            }
            return true;
        }

        // Only the Nether is refused when OverworldOnly is set; other environments such as the End
        // pass this check.
        if(player.getWorld().getEnvironment() == World.Environment.NETHER && LewtTrack.overworldOnly){
            player.sendMessage(ChatColor.translateAlternateColorCodes('&', LewtTrack.config.getString("InvalidWorldMessage")));
            return true;
        }

        TrackerTypes trackerType = null;

        // The tracker's center is the block directly under the sender's feet.
        Block center = player.getLocation().getBlock().getRelative(BlockFace.DOWN);

        // The three types have distinct center materials, so at most one matches.
        for(TrackerTypes type : TrackerTypes.values()){
            if(type.getCenterMat() == center.getType()){
                trackerType = type;
                break;
            }
        }

        // Iron trackers additionally need IronTrackersEnabled to be true in the config.
        if(trackerType == null || (trackerType == TrackerTypes.IRON && !LewtTrack.config.getBoolean("IronTrackersEnabled"))){
            player.sendMessage(ChatColor.translateAlternateColorCodes('&', LewtTrack.config.getString("InvalidTrackerMessage")));
            return true;
        }

        // getArmLengths reports 0 for every uncapped arm, and checkArmLengths needs at least one
        // arm above 0.
        HashMap<Direction, Integer> armLengths = getArmLengths(trackerType, center);

        if(!checkArmLengths(armLengths)){
            player.sendMessage(ChatColor.translateAlternateColorCodes('&', LewtTrack.config.getString("InvalidTrackerMessage")));
            return true;
        }

        HashMap<Direction, Integer> distanceTracked = new HashMap<>();

        // Reach is arm length times the type's per-block value: an obsidian arm of two obsidian
        // blocks plus a gold cap has length 3 and reaches 3 * 25 = 75 blocks.
        for(Direction d : armLengths.keySet()){

            distanceTracked.put(d, armLengths.get(d) * trackerType.getPerBlock());

        }

        HashMap<Player, String> trackedPlayers = new HashMap<>();

        // No argument or 'all' scans every online player; any other single argument names one
        // player.
        if(args.length == 0 || args[0].equalsIgnoreCase("all")){

            trackedPlayers = getTrackedPlayers(player, center, distanceTracked, trackerType);

            targetLogName = "[all]";

        } else {

            String targetName = args[0];

            if (targetName.equalsIgnoreCase(player.getName())) {
                return true;
            }

            targetLogName = targetName;

            boolean invalid = true;

            // Only players online now can be tracked by name, matched case-insensitively; a
            // creative-mode match is answered as not found.
            for(Player target : Bukkit.getServer().getOnlinePlayers()){

                if(!target.getName().equalsIgnoreCase(targetName)){

                    continue;

                }

                if(target.getGameMode() == GameMode.CREATIVE){

                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', LewtTrack.config.getString("PlayerNotFoundMessage")));
                    return true;

                }

                trackedPlayers = getTrackedPlayer(player, center, distanceTracked, trackerType, target);

                invalid = false;

                break;

            }

            // Still true when no online player had the requested name.
            if(invalid){

                player.sendMessage(ChatColor.translateAlternateColorCodes('&', LewtTrack.config.getString("PlayerNotFoundMessage")));
                return true;

            }

        }

        String result ="";

        // Each entry becomes 'name: letters ', with the direction letters already carrying their
        // colour prefix.
        for(Player p : trackedPlayers.keySet()) {

            ChatColor nameColor = ChatColor.RESET, colonColor = ChatColor.GRAY;

            // Marked targets are highlighted
            if(LewtTrack.targetMap.get(player.getUniqueId().toString()).contains(p.getUniqueId().toString())) {

                nameColor = ChatColor.RED;
                colonColor = ChatColor.DARK_RED;

            }

            result += nameColor + p.getName() + colonColor + ": " + trackedPlayers.get(p) + " ";

        }

        player.sendMessage(trackerType.getColor()+"[TRACKER]");
        // Shows the block coordinates of the center block.
        player.sendMessage("Center"+ChatColor.GRAY+": "+ChatColor.WHITE+center.getX()+ChatColor.GRAY+", "+ChatColor.WHITE+center.getY()+ChatColor.GRAY+", "+ChatColor.WHITE+center.getZ());
        player.sendMessage("Range"+ChatColor.GRAY+": North "+ChatColor.WHITE+distanceTracked.get(Direction.North)+ChatColor.GRAY+", South "+ChatColor.WHITE+distanceTracked.get(Direction.South)+ChatColor.GRAY+ChatColor.GRAY+", East "+ChatColor.WHITE+distanceTracked.get(Direction.East)+ChatColor.GRAY+", West "+ChatColor.WHITE+distanceTracked.get(Direction.West));
        player.sendMessage(ChatColor.GRAY+""+ChatColor.STRIKETHROUGH+"----"+ChatColor.RESET+""+ChatColor.YELLOW+" RESULTS "+ChatColor.GRAY+""+ChatColor.STRIKETHROUGH+"----");
        player.sendMessage(result);

        // With StoreLogs on, the same report with colour codes stripped goes to Util.logToFile
        // together with the target name and the sender's UUID and name.
        if(LewtTrack.config.getBoolean("StoreLogs")) {

            Util.logToFile(targetLogName, "Center: " + center.getX() + ", " + center.getY() + ", " + center.getZ() + "\r\nRange: North " + distanceTracked.get(Direction.North) + ", South " + distanceTracked.get(Direction.South) + ", East " + distanceTracked.get(Direction.East) + ", West " + distanceTracked.get(Direction.West) + "\r\n" + ChatColor.stripColor(result) + "\r\n", player.getUniqueId(), player.getName());

        }

        // Temporary trackers are used up: the center and every counted arm block, cap included,
        // turn to air with a block-break effect.
        if(trackerType.isTemp()) {

            center.getWorld().playEffect(center.getLocation(), Effect.STEP_SOUND, center.getTypeId());
            center.setType(Material.AIR);

            for (Direction d : armLengths.keySet()) {

                // Uncapped arms were counted as 0, so their blocks stay in place.
                if (armLengths.get(d) == 0) {
                    continue;
                }

                for (int i = 1; i <= armLengths.get(d); i++) {


                    // Upper-cased direction names match BlockFace constants, so North becomes
                    // NORTH.
                    Block block = center.getRelative(BlockFace.valueOf(d.toString().toUpperCase()), i);
                    block.getWorld().playEffect(block.getLocation(), Effect.STEP_SOUND, block.getTypeId());
                    block.setType(Material.AIR);

                }

            }

        }

        return true;
    }

    /**
     * Tests every online player other than the sender and not in creative against each arm with a
     * nonzero reach, appending the first letter of each matching direction in North, South, East,
     * West order; players matching no arm are left out of the map.
     */
    private HashMap<Player, String> getTrackedPlayers(Player player, Block center, HashMap<Direction, Integer> distanceTracked, TrackerTypes trackerType){

        HashMap<Player, String> trackedPlayers = new HashMap<>();

        for(Player p : Bukkit.getOnlinePlayers()) {

            if (p.getUniqueId() == player.getUniqueId()) {
                continue;
            }

            if (p.getGameMode() == GameMode.CREATIVE) {
                continue;
            }

            for(Direction d : Direction.values()) {

                if (distanceTracked.containsKey(d)) {

                    int distance = distanceTracked.get(d);

                    if(distance != 0) {

                        if (checkWithin(center, d, p, distance)) {

                            if (trackedPlayers.containsKey(p)) {

                                // A player inside both the North and the East bands ends up with
                                // 'NE'.
                                trackedPlayers.put(p, trackedPlayers.get(p) + d.toString().substring(0, 1).toUpperCase());

                            } else {

                                trackedPlayers.put(p, d.toString().substring(0, 1).toUpperCase());

                            }

                        }

                    }

                }

            }

        }

        // A put on an existing key does not change HashMap's structure, so iterating the key set
        // while replacing values keeps working.
        for(Player p : trackedPlayers.keySet()){

            // One letter takes the single-direction colour, two or more the multiple-directions
            // colour.
            if(trackedPlayers.get(p).length() == 1) {
                trackedPlayers.put(p, singleDirectionColor + trackedPlayers.get(p));
            } else {
                trackedPlayers.put(p, multipleDirectionsColor + trackedPlayers.get(p));
            }

        }

        return trackedPlayers;

    }

    /**
     * Same scan as getTrackedPlayers for one named player; the map comes back empty when the
     * target is the sender, is in creative, or lies along no arm, and the caller then prints an
     * empty result line.
     */
    private HashMap<Player, String> getTrackedPlayer(Player player, Block center, HashMap<Direction, Integer> distanceTracked, TrackerTypes trackerType, Player target){

        HashMap<Player, String> trackedPlayers = new HashMap<>();

        if (target.getUniqueId() == player.getUniqueId()) {
            return trackedPlayers;
        }

        if (target.getGameMode() == GameMode.CREATIVE) {
            return trackedPlayers;
        }

        for(Direction d : Direction.values()) {

            if (distanceTracked.containsKey(d)) {

                int distance = distanceTracked.get(d);

                if(distance != 0) {

                    if (checkWithin(center, d, target, distance)) {

                        if (trackedPlayers.containsKey(target)) {

                            trackedPlayers.put(target, trackedPlayers.get(target) + d.toString().substring(0, 1).toUpperCase());

                        } else {

                            trackedPlayers.put(target, d.toString().substring(0, 1).toUpperCase());

                        }

                    }

                }

            }

        }

        for(Player p : trackedPlayers.keySet()){

            if(trackedPlayers.get(p).length() == 1) {
                trackedPlayers.put(p, singleDirectionColor + trackedPlayers.get(p));
            } else {
                trackedPlayers.put(p, multipleDirectionsColor + trackedPlayers.get(p));
            }

        }

        return trackedPlayers;

    }

    /**
     * Each arm covers a band bounded only along its own axis, with no limit on the other
     * horizontal axis and no height check. Example: center z 100, distance 75, a player at z 40
     * matches North because 40 <= 100 and 40 >= 25, whatever its x. A player on the center's own z
     * row matches both North and South.
     */
    private boolean checkWithin(Block center, Direction d, Player p, int distance){

        int x = p.getLocation().getBlockX();
        int z = p.getLocation().getBlockZ();

        if(d == Direction.North){

            if(z <= center.getZ() && z >= center.getZ()-distance){

                return true;

            }

        } else if(d == Direction.South){

            if(z >= center.getZ() && z <= center.getZ()+distance){

                return true;

            }

        } else if(d == Direction.West){

            if(x <= center.getX() && x >= center.getX()-distance){

                return true;

            }

        } else if(d == Direction.East){

            if(x >= center.getX() && x <= center.getX()+distance){

                return true;

            }

        }

        return false;

    }

    /**
     * Walks outward from the center in each direction counting arm blocks; a cap block ends the
     * arm and counts toward its length, while any other block ends it uncapped. For an obsidian
     * tracker, obsidian, obsidian, gold gives 3, while obsidian, obsidian, air gives 0.
     */
    private HashMap<Direction, Integer> getArmLengths(TrackerTypes trackerType, Block center){

        HashMap<Direction, Integer> armLengths = new HashMap<Direction, Integer>();

        for(Direction direction : Direction.values()){

            int length = 0;

            boolean capped = false;

            // The walk gives up after 9999 blocks, and an arm still uncapped then counts as 0.
            for(int i = 1; i < 10000; i++){

                Block next = center.getRelative(BlockFace.valueOf(direction.toString().toUpperCase()), i);

                if(next.getType() == trackerType.getArmMat()){

                    length++;

                } else if(next.getType() == trackerType.getCapMat()){

                    length++;
                    capped = true;
                    break;

                } else {break;}

            }

            // An arm without a cap block does not count
            if(!capped){

                length = 0;

            }

            armLengths.put(direction, length);

        }

        return armLengths;

    }

    /**
     * True when at least one arm has a positive length.
     */
    private boolean checkArmLengths(HashMap<Direction, Integer> armLengths){

        for(Direction direction : armLengths.keySet()){

            if(armLengths.get(direction) > 0){

                return true;

            }

        }

        return false;

    }

}
