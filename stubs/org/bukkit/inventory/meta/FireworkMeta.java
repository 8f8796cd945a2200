// Stand-in for the Bukkit API.
package org.bukkit.inventory.meta;

import org.bukkit.FireworkEffect;

public interface FireworkMeta {
    void addEffect(FireworkEffect effect);

    void setPower(int power);
}
