// Stand-in for the Bukkit API.
package org.bukkit.entity;

import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.persistence.PersistentDataContainer;

public interface Entity {
    UUID getUniqueId();

    String getName();

    Location getLocation();

    World getWorld();

    String getCustomName();

    void setCustomName(String name);

    void setCustomNameVisible(boolean flag);

    PersistentDataContainer getPersistentDataContainer();

    List<Entity> getNearbyEntities(double x, double y, double z);

    boolean isDead();

    void remove();
}
