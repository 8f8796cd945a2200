// Stand-in for the Bukkit API.
package org.bukkit.persistence;

public interface PersistentDataType<P, C> {
    PersistentDataType<Byte, Byte> BYTE = new PersistentDataType<>() { };
    PersistentDataType<String, String> STRING = new PersistentDataType<>() { };
}
