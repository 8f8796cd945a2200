// Stand-in for the Bukkit API.
package org.bukkit.attribute;

public interface Attribute {
    Attribute MAX_HEALTH = new Attribute() { };
    Attribute ATTACK_DAMAGE = new Attribute() { };
}
