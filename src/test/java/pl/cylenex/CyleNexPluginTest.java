/*
 * Covers the plugin's life cycle across four cases. They are a first enable with a folder that
 * already holds an edited napisy.yml, a disable with a live boss, recovery of boss-tagged zombies
 * that exist before enable, and renewed tracking after the boss's world unloads and loads again.
 * These tests call server.enable() themselves, since what exists before it matters.
 */
package pl.cylenex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.NamespacedKey;
import org.bukkit.World;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Mob;
import org.bukkit.entity.Player;
import org.bukkit.persistence.PersistentDataType;
import org.junit.jupiter.api.Test;

class CyleNexPluginTest extends ServerTest {

    @Test
    void enableWritesDefaultsKeepsEditedFileAndRegistersCommandAndListenerOnce() throws Exception {
        File folder = new File(root, "plugins/CyleNex");
        folder.mkdirs();
        // A pre-written napisy.yml must survive enable; its &c text is expected in the spawn
        // broadcast with the colour code gone.
        Files.writeString(new File(folder, "napisy.yml").toPath(), "boss_spawn: '&cWłasny tekst'\n");
        server.enable();
        assertTrue(new File(folder, "config.yml").exists());
        assertTrue(output().contains("[CyleNex] Plugin CyleNex pomyślnie uruchomiony."));

        Player steve = server.join("Steve", true);
        server.console("as Steve cylenex spawn");
        server.console("hit Steve 50");
        assertTrue(output().contains("[broadcast] Własny tekst"));
        NamespacedKey attackers = new NamespacedKey("cylenex", "cylenex_attackers");
        // A single 50.0 for one 50-damage hit is how the test checks the listener was registered
        // only once.
        assertEquals(steve.getUniqueId() + ":50.0", boss("world").getPersistentDataContainer().get(attackers, PersistentDataType.STRING));
    }

    @Test
    void disableRemovesBossesBarsAndTasks() throws Exception {
        server.enable();
        server.console("join Steve op");
        server.console("as Steve cylenex spawn");
        server.disable();
        assertNull(boss("world"));
        assertTrue(server.bars.get(0).players.isEmpty());
        // One tick after disable must find no scheduled task left.
        server.tick();
        assertTrue(server.tasks.isEmpty());
        assertTrue(output().contains("[CyleNex] Plugin CyleNex wyłączony."));
    }

    @Test
    void taggedZombieIsRecoveredAndTargetsPlayerWithin25Blocks() throws Exception {
        Player steve = server.join("Steve", true);
        World world = Bukkit.getWorld("world");
        Mob near = (Mob) world.spawnEntity(new Location(world, 20, 64, 0), EntityType.ZOMBIE);
        Mob far = (Mob) world.spawnEntity(new Location(world, 30, 64, 0), EntityType.ZOMBIE);
        for (Mob zombie : new Mob[] {near, far}) {
            // The boss tag is set by hand before enable, so only recovery can find these zombies.
            zombie.getPersistentDataContainer().set(new NamespacedKey("cylenex", "boss"), PersistentDataType.BYTE, (byte) 1);
        }
        server.enable();
        server.tick();
        server.tick();
        assertTrue(output().contains("Odzyskano bossa ZOMBIE: " + near.getUniqueId()));
        assertEquals(steve, near.getTarget());
        // Only the zombie at x = 20 should take Steve as target; the one at x = 30 stays without
        // one.
        assertNull(far.getTarget());
    }

    @Test
    void bossIsTrackedAgainWhenItsChunkLoadsAfterUnload() throws Exception {
        server.enable();
        server.console("cylenex spawn 0 64 0 world");
        Mob boss = (Mob) boss("world");
        server.console("unload world");
        server.console("tick 20");
        // Steve joins while the world is unloaded, so the boss can only target him if it is
        // tracked again after load world.
        Player steve = server.join("Steve", true);
        server.console("load world");
        server.console("tick 20");
        assertEquals(steve, boss.getTarget());
    }
}
