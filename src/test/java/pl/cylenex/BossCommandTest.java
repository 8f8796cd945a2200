/*
 * Sends cylenex commands as console lines, with Steve joined as operator, and checks what they
 * leave behind: messages, the spawned boss's name, health and position, the bar, the boss's
 * target, the rewards saved in config.yml and tab completion. output() holds everything printed
 * since setup, so messages are matched by contains or counted. A null from boss(...) means no boss
 * spawned in that world.
 */
package pl.cylenex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Mob;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class BossCommandTest extends ServerTest {

    @BeforeEach
    void enable() throws Exception {
        server.enable();
        server.console("join Steve op");
    }

    @Test
    void helpForNoWordAndUnknownWord() {
        server.console("cylenex");
        server.console("cylenex foo");
        // Splitting on the console tag gives one piece more than its occurrences. Twelve console
        // lines are expected from both calls together, so an unknown word must also print help.
        assertEquals(12, output().split("\\[console\\]").length - 1);
        assertTrue(output().contains("/cylenex clearrewards - czyści listę nagród"));
    }

    @Test
    void spawnAtPlayerStartsBarAndBrain() {
        server.console("as Steve cylenex spawn");
        LivingEntity boss = boss("world");
        assertEquals("\u00a74\u00a7lKról Zombie", boss.getCustomName());
        assertEquals(300.0, boss.getHealth());
        assertTrue(output().contains("[broadcast] Boss pojawił się na mapie!\n[Steve] Boss został przywołany."));
        server.console("hit Steve 150");
        server.console("tick 20");
        // Steve's 150 damage against 300 health should leave the bar at (300 - 150) / 300 = 0.5
        // once twenty ticks have run.
        assertEquals(0.5, server.bars.get(0).progress);
        assertEquals(List.of(server.player("Steve")), server.bars.get(0).players);
        assertEquals(server.player("Steve"), ((Mob) boss).getTarget());
    }

    @Test
    void spawnAtCoordinatesInSendersOrNamedWorld() {
        // The console has no world of its own and must name one, while Steve's form without a
        // world is expected to spawn in world.
        server.console("cylenex spawn 100 70 100 world_nether");
        server.console("as Steve cylenex spawn 5 64 -5");
        Location nether = boss("world_nether").getLocation();
        Location world = boss("world").getLocation();
        assertEquals(List.of(100.0, 70.0, 100.0, 5.0, 64.0, -5.0),
                List.of(nether.getX(), nether.getY(), nether.getZ(), world.getX(), world.getY(), world.getZ()));
    }

    @Test
    void refusalsSpawnNothing() {
        server.console("as Steve cylenex spawn 10 64 abc");
        server.console("join Alex");
        server.console("as Alex cylenex spawn");
        server.console("cylenex spawn");
        server.console("cylenex spawn 1 2 3");
        server.console("cylenex spawn 1 2 3 nowhere");
        server.console("as Steve cylenex addreward");
        assertTrue(output().contains("[Steve] Współrzędne muszą być liczbami."));
        assertTrue(output().contains("[Alex] Nie masz uprawnień do przywołania bossa."));
        assertTrue(output().contains("[console] Z konsoli podaj: /cylenex spawn <x> <y> <z> <świat>"));
        // Expected twice: once for spawn 1 2 3 with no world and once for the unknown world
        // nowhere.
        assertEquals(2, output().split("\\[console\\] Podaj istniejący świat.").length - 1);
        assertTrue(output().contains("[Steve] Musisz trzymać przedmiot w ręce."));
        assertNull(boss("world"));
        assertNull(boss("world_nether"));
    }

    @Test
    void addRewardsAppendsHeldItemsAndClearEmptiesTheList() {
        File config = new File(root, "plugins/CyleNex/config.yml");
        server.console("give Steve DIAMOND 3");
        server.console("as Steve cylenex addreward");
        server.console("give Steve ROTTEN_FLESH 1");
        server.console("as Steve cylenex addreward");
        // config.yml is read back from disk, so each addreward must save at once; rewards keep
        // their order and print as type x amount.
        assertEquals("[DIAMOND x3, ROTTEN_FLESH x1]", YamlConfiguration.loadConfiguration(config).getList("boss.rewards").toString());
        server.console("cylenex clearrewards");
        // Clearing leaves an empty list rather than removing the key, which getList would report
        // as null.
        assertEquals(List.of(), YamlConfiguration.loadConfiguration(config).getList("boss.rewards"));
    }

    @Test
    void reloadAnswersAndPicksUpEditedConfig() throws Exception {
        Path config = root.toPath().resolve("plugins/CyleNex/config.yml");
        // Plain text replacement, so this relies on the saved default health reading exactly
        // 300.0.
        Files.writeString(config, Files.readString(config).replace("300.0", "500.0"));
        server.console("cylenex reload");
        assertTrue(output().contains("[console] [CyleNex] Przeładowano config.yml i napisy.yml."));
        server.console("as Steve cylenex spawn");
        assertEquals(500.0, boss("world").getHealth());
    }

    @Test
    void tabCompletesSubcommandsCoordinatesAndWorlds() {
        Player steve = server.player("Steve");
        assertEquals(List.of("spawn"), server.tabComplete(steve, "cylenex sp"));
        assertEquals(List.of("0"), server.tabComplete(steve, "cylenex spawn "));
        assertEquals(List.of("64"), server.tabComplete(steve, "cylenex spawn 0 "));
        // For the console's fourth argument both world names are expected, world first.
        assertEquals(List.of("world", "world_nether"), server.tabComplete(server.console, "cylenex spawn 0 64 0 "));
        assertEquals(List.of(), server.tabComplete(steve, "cylenex reload "));
    }
}
