// Stand-in for the Bukkit API.
package org.bukkit.entity;

public interface Mob extends LivingEntity {
    LivingEntity getTarget();

    void setTarget(LivingEntity target);
}
