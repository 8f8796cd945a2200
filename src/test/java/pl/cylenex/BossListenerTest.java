/*
 * Checks the plugin's event handling on a live boss with Steve and Alex joined as operators. It
 * covers which damage counts toward the attacker record kept in the boss's persistent data and
 * that the boss only targets players. It also covers what the boss's death brings: messages, a
 * firework, cleared loot, a reward for the top damager and an emptied bar. The last test makes
 * sure players and ordinary zombies die unchanged.
 */
package pl.cylenex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.World;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Mob;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class BossListenerTest extends ServerTest {
    private World world;

    @BeforeEach
    void enable() throws Exception {
        server.enable();
        server.console("join Steve op");
        server.console("join Alex op");
        world = Bukkit.getWorld("world");
    }

    /**
     * An untagged zombie at x = 40, used as a non-player attacker or target.
     */
    private Mob zombie() {
        return (Mob) world.spawnEntity(new Location(world, 40, 64, 0), EntityType.ZOMBIE);
    }

    @Test
    void playerHitsAndPlayersArrowsCountOtherHitsDoNot() {
        server.console("as Steve cylenex spawn");
        server.console("hit Alex 50");
        server.console("shoot Alex 30");
        server.callEvent(new EntityDamageByEntityEvent(zombie(), boss("world"), 10));
        NamespacedKey attackers = new NamespacedKey("cylenex", "cylenex_attackers");
        // Alex's hit of 50 and arrow of 30 sum to 80.0, while the zombie's 10 is left out. Steve
        // spawned the boss but never hit it, so Alex's is the only entry, stored as uuid:damage.
        assertEquals(server.player("Alex").getUniqueId() + ":80.0", boss("world").getPersistentDataContainer().get(attackers, PersistentDataType.STRING));
    }

    @Test
    void bossTargetsPlayersOnly() {
        server.console("as Steve cylenex spawn");
        Mob boss = (Mob) boss("world");
        assertEquals(server.player("Steve"), boss.getTarget());
        assertTrue(output().contains("[Steve] Król Zombie obrał cię za cel!"));
        Mob zombie = zombie();
        boss.setTarget(zombie);
        zombie.setTarget(boss);
        // The boss is expected to refuse the zombie and stay on Steve, while the ordinary zombie
        // may still target the boss.
        assertEquals(server.player("Steve"), boss.getTarget());
        assertEquals(boss, zombie.getTarget());
    }

    @Test
    void deathRewardsTopDamager() {
        server.console("give Steve DIAMOND 3");
        server.console("as Steve cylenex addreward");
        server.console("as Steve cylenex spawn");
        server.console("hit Alex 50");
        server.console("hit Steve 120");
        // Alex's 50 and Steve's 120 leave the boss at 300 - 170 = 130, so Steve's 200 kills it,
        // and Steve leads with 320 against 50.
        server.console("hit Steve 200");
        server.console("list");
        assertTrue(output().contains("[Alex] Boss pokonany! | Najwięcej obrażeń: Steve"));
        assertTrue(output().contains("[Steve] Odbierasz nagrody za pokonanie bossa, Steve!"));
        assertTrue(output().contains("[broadcast] Boss pokonany! Najwięcej obrażeń zadał: Steve\nŁup: []"));
        assertTrue(output().contains("FIREWORK_ROCKET moc 1 [BALL_LARGE"));
        // give puts items only in the hand, as the next test's empty inventory shows, so the
        // DIAMOND x3 in Steve's inventory is the reward.
        assertTrue(output().contains("Steve: w ręce DIAMOND x3, ekwipunek [DIAMOND x3]\nAlex: w ręce AIR x1, ekwipunek []"));
        assertTrue(server.bars.get(0).players.isEmpty());
    }

    @Test
    void deathWithoutTopDamagerIsAnnouncedWithoutReward() {
        server.console("give Steve DIAMOND 3");
        server.console("as Steve cylenex addreward");
        server.console("as Steve cylenex spawn");
        // Calling the death event directly, with no recorded hits, leaves no top damager.
        server.callEvent(new EntityDeathEvent(boss("world"), new ArrayList<>()));
        server.console("list");
        assertTrue(output().contains("[broadcast] Boss pokonany! Najwięcej obrażeń zadał: nikt"));
        assertTrue(output().contains("Steve: w ręce DIAMOND x3, ekwipunek []"));
    }

    @Test
    void playersAndOrdinaryZombiesDieAsUsual() {
        List<ItemStack> drops = new ArrayList<>(List.of(new ItemStack(Material.DIAMOND, 1)));
        server.callEvent(new EntityDeathEvent((LivingEntity) server.player("Steve"), drops));
        zombie();
        server.console("hit Steve 20");
        // A player's death keeps its single diamond, and the zombie's rotten flesh stays in its
        // loot with nothing broadcast.
        assertEquals(1, drops.size());
        assertTrue(output().contains("Łup: [ROTTEN_FLESH x1]"));
        assertFalse(output().contains("[broadcast]"));
    }
}
