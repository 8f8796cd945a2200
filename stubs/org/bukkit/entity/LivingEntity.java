// Stand-in for the Bukkit API.
package org.bukkit.entity;

import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.projectiles.ProjectileSource;

public interface LivingEntity extends Entity, ProjectileSource {
    AttributeInstance getAttribute(Attribute attribute);

    double getHealth();

    void setHealth(double health);

    void setCanPickupItems(boolean pickup);
}
