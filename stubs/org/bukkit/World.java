// Stand-in for the Bukkit API.
package org.bukkit;

import java.util.List;

import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;

public interface World {
    String getName();

    List<Entity> getEntities();

    List<Player> getPlayers();

    Entity spawnEntity(Location location, EntityType type);
}
