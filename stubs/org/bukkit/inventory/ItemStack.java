// Stand-in for the Bukkit API.
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Material;

public class ItemStack {
    private final Material type;
    private final int amount;

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() {
        return type;
    }

    public Map<String, Object> serialize() {
        Map<String, Object> map = new LinkedHashMap<>();
        // Unlike Bukkit's serialize, adds the "==" key and always writes the amount.
        map.put("==", ItemStack.class.getName());
        map.put("type", type.name());
        map.put("amount", amount);
        return map;
    }

    public static ItemStack deserialize(Map<String, Object> args) {
        return new ItemStack(Material.valueOf((String) args.get("type")), ((Number) args.getOrDefault("amount", 1)).intValue());
    }

    @Override
    public String toString() {
        return type + " x" + amount;
    }
}
