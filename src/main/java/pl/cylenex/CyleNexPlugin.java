/*
 * Plugin entry point that sets everything up when enabled and removes all bosses when disabled. On
 * enable it writes the default config.yml and napisy.yml, builds the BossManager, and registers
 * the cylenex command and the event listener. It also exposes a static instance and reload helpers
 * for both configuration files.
 */
package pl.cylenex;

import java.io.File;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class CyleNexPlugin extends JavaPlugin {

    private static CyleNexPlugin instance;
    private BossManager bossManager;
    private FileConfiguration napisyConfig;
    private File napisyFile;

    @Override
    public void onEnable() {
        // Inicjalizacja podstawowa
        instance = this;
        // Defaults are written before the manager is built, since spawnBoss reads both config.yml
        // and napisy.yml.
        saveDefaultConfig();
        saveDefaultNapisy();

        bossManager = new BossManager(this);

        // --- REJESTRACJA ---
        // Rejestracja Komend
        BossCommand bossCommand = new BossCommand(this);
        getCommand("cylenex").setExecutor(bossCommand);
        getCommand("cylenex").setTabCompleter(bossCommand);

        // Rejestracja Eventów
        PluginManager pm = getServer().getPluginManager();
        pm.registerEvents(new BossListener(this), this);

        getLogger().info("Plugin CyleNex pomyślnie uruchomiony.");
    }

    @Override
    public void onDisable() {
        // Sprzątanie boss managera
        if (bossManager != null) {
            bossManager.removeAllBosses();
        }
        getLogger().info("Plugin CyleNex wyłączony.");
    }

    // --- GETTERY I KONFIGI ---

    public static CyleNexPlugin getInstance() {
        return instance;
    }

    public BossManager getBossManager() {
        return bossManager;
    }


    /**
     * Copies the bundled napisy.yml only when no file exists, so user edits are kept, then loads
     * it.
     */
    public void saveDefaultNapisy() {
        napisyFile = new File(getDataFolder(), "napisy.yml");
        if (!napisyFile.exists()) {
            saveResource("napisy.yml", false);
        }
        // Ładuje plik bezpośrednio do konfiga
        napisyConfig = YamlConfiguration.loadConfiguration(napisyFile);
    }

    public void reloadNapisy() {
        // Rebuilds the file reference in case a reload runs before saveDefaultNapisy.
        if (napisyFile == null) {
            napisyFile = new File(getDataFolder(), "napisy.yml");
        }
        napisyConfig = YamlConfiguration.loadConfiguration(napisyFile);
    }

    public FileConfiguration getNapisyConfig() {
        return napisyConfig;
    }


    public void reloadConfigurations() {
        reloadConfig(); // Standardowy config.yml
        reloadNapisy();
    }
}
