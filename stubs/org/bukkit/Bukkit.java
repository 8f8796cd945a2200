// Stand-in for the Bukkit API.
package org.bukkit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarFlag;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitScheduler;

import standin.StandInServer;

public final class Bukkit {

    public static BukkitScheduler getScheduler() {
        return StandInServer.current;
    }

    public static List<World> getWorlds() {
        return new ArrayList<>(StandInServer.current.worlds.values());
    }

    public static World getWorld(String name) {
        return StandInServer.current.worlds.get(name);
    }

    /**
     * Colour, style and flags are ignored here, unlike Bukkit.
     */
    public static BossBar createBossBar(String title, BarColor color, BarStyle style, BarFlag... flags) {
        StandInServer.Bar bar = new StandInServer.Bar(title);
        StandInServer.current.bars.add(bar);
        return bar;
    }

    public static int broadcastMessage(String message) {
        // Only printed to standard output, not sent to players as in Bukkit.
        System.out.println("[broadcast] " + StandInServer.strip(message));
        return getOnlinePlayers().size();
    }

    public static Player getPlayer(UUID id) {
        for (Player player : getOnlinePlayers()) {
            if (player.getUniqueId().equals(id)) return player;
        }
        return null;
    }

    public static Collection<? extends Player> getOnlinePlayers() {
        return StandInServer.current.players;
    }
}
