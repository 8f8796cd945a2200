/*
 * Base for the plugin tests: each test gets System.out captured in memory and a fresh
 * StandInServer in a JUnit temporary folder, with the real output restored afterwards.
 */
package pl.cylenex;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.bukkit.Bukkit;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/** Serwer zastępczy w folderze tymczasowym; wszystko, co wypisuje, trafia do output(). */
abstract class ServerTest {
    private final PrintStream realOut = System.out;
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    @TempDir
    File root;
    StandInServer server;

    @BeforeEach
    void startServer() {
        // Redirected before the server is built, so anything printed while it starts is captured
        // too.
        System.setOut(new PrintStream(output, true, StandardCharsets.UTF_8));
        server = new StandInServer(root);
    }

    @AfterEach
    void restoreOut() {
        System.setOut(realOut);
    }

    String output() {
        return output.toString(StandardCharsets.UTF_8);
    }

    LivingEntity boss(String world) {
        for (Entity entity : Bukkit.getWorld(world).getEntities()) {
            // Returns the first entity reported as a boss, or null if none; the named world must
            // exist.
            if (CyleNexPlugin.getInstance().getBossManager().isBoss(entity)) return (LivingEntity) entity;
        }
        return null;
    }
}
