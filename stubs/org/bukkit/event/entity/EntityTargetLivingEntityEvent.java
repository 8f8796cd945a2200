// Stand-in for the Bukkit API.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;

public class EntityTargetLivingEntityEvent {
    private final Entity entity;
    /**
     * Target cannot be changed here, unlike Bukkit's setTarget.
     */
    private final LivingEntity target;
    private boolean cancelled;

    public EntityTargetLivingEntityEvent(Entity entity, LivingEntity target) {
        this.entity = entity;
        this.target = target;
    }

    public Entity getEntity() {
        return entity;
    }

    public LivingEntity getTarget() {
        return target;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
