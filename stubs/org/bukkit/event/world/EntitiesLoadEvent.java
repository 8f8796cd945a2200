// Stand-in for the Bukkit API.
package org.bukkit.event.world;

import java.util.List;

import org.bukkit.entity.Entity;

public class EntitiesLoadEvent {
    private final List<Entity> entities;

    /**
     * Takes no chunk, unlike Bukkit.
     */
    public EntitiesLoadEvent(List<Entity> entities) {
        this.entities = entities;
    }

    public List<Entity> getEntities() {
        return entities;
    }
}
