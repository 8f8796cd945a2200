// Stand-in for the Bukkit API.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public interface Player extends LivingEntity, CommandSender {
    PlayerInventory getInventory();

    void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut);
}
