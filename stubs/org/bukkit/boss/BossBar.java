// Stand-in for the Bukkit API.
package org.bukkit.boss;

import org.bukkit.entity.Player;

public interface BossBar {
    void setProgress(double progress);

    void addPlayer(Player player);

    void removeAll();
}
