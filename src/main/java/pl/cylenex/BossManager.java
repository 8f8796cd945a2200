/*
 * Spawns configured zombie bosses, tags them in their persistent data, and drives each one with a
 * repeating task that updates its boss bar and picks a target. Bars and task lists are kept in
 * memory, keyed by the boss's UUID. Per-player damage totals are stored in the mob's own
 * persistent data as a string, so they stay with the entity. On construction the manager schedules
 * a rescan of all worlds that restarts the tasks of tagged bosses already present. removeBoss
 * releases one boss's bar and tasks; removeAllBosses also deletes the boss entities.
 */
package pl.cylenex;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.NamespacedKey;
import org.bukkit.World;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Mob;
import org.bukkit.entity.Player;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

public class BossManager {

    private CyleNexPlugin plugin;
    // Mapa: UUID Gracza -> Suma Damage
    private Map<UUID, Double> damageMap = new HashMap<>();
    // Mapa: UUID Bossa -> Taski
    private Map<UUID, List<BukkitTask>> bossTasks = new HashMap<>();
    // Mapa: UUID Bossa -> Boss Bar
    private Map<UUID, BossBar> bossBars = new HashMap<>();

    private NamespacedKey bossKey;

    public BossManager(CyleNexPlugin plugin) {
        this.plugin = plugin;
        // Fixed namespace and name; spawnBoss and isBoss must share this exact key so that tagged
        // bosses are still recognised after a restart.
        this.bossKey = new NamespacedKey("cylenex", "boss");

        // Odzyskanie bossów w następnym ticku, gdy światy są już załadowane
        Bukkit.getScheduler().runTask(plugin, () -> loadActiveBosses());
    }

    /**
     * Scans every loaded entity in every world and restarts the brain task of each tagged living
     * entity. Recovered bosses get no boss bar, because only spawnBoss creates one.
     */
    private void loadActiveBosses() {

        for (World world : Bukkit.getWorlds()) {

            for (Entity ent : world.getEntities()) {
                // Sprawdź czy ma nasz tag
                if (ent instanceof LivingEntity && isBoss(ent)) {

                    // JEST TO NASZ BOSS! Uruchom ponownie jego umiejętności.
                    startAbilities((LivingEntity) ent);
                    info("Odzyskano bossa " + ent.getName() + ": " + ent.getUniqueId());
                }

            }
        }
    }

    public void info(String s) {
        plugin.getLogger().info(s);
    }

        /**
         * Reads the name, health and damage from config.yml and the announcement from the strings
         * file, then spawns a zombie at loc, tags it, applies its attributes, creates a red bar
         * and starts its brain task. A null location or world returns without spawning. With no
         * config values the boss gets 300 health and 10 attack damage.
         */
        public void spawnBoss(Location loc) {
            if (loc == null || loc.getWorld() == null) return;

            World world = loc.getWorld();

            // 1. POBRANIE STATYSTYK
            String name = ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("boss.name", "&cBoss"));
            String announce = plugin.getNapisyConfig().getString("boss_spawn", "&cBoss pojawił się na mapie!");
            double hp = plugin.getConfig().getDouble("boss.max_health", 300.0);
            double damage = plugin.getConfig().getDouble("boss.damage", 10.0);

            // 2. SPAWNOWANIE
            LivingEntity boss = (LivingEntity) world.spawnEntity(loc, EntityType.ZOMBIE);

            boss.setCustomName(name);
            boss.setCustomNameVisible(true);

            // Oznaczamy Persistent Data
            boss.getPersistentDataContainer().set(bossKey, PersistentDataType.BYTE, (byte) 1);

            // 3. APLIKOWANIE ATRYBUTÓW
            AttributeInstance maxHealth = boss.getAttribute(Attribute.MAX_HEALTH);
            if (maxHealth != null) {
                // Base max health is raised first because setHealth cannot exceed the current
                // maximum; with hp 300 the zombie starts at 300 of 300.
                maxHealth.setBaseValue(hp);
                boss.setHealth(hp);
            }
            AttributeInstance attack = boss.getAttribute(Attribute.ATTACK_DAMAGE);
            if (attack != null) {
                attack.setBaseValue(damage);
            }

            // Zapobieganie podnoszeniu
            boss.setCanPickupItems(false);

            // 4. BOSS BAR
            BossBar bar = Bukkit.createBossBar(name, BarColor.RED, BarStyle.SOLID);
            bar.setProgress(1.0);

            // Dodaj graczy z tego samego świata
            for (Player p : world.getPlayers()) {
                // Only players in the world at spawn time see the bar; later arrivals are not
                // added here.
                bar.addPlayer(p);
            }
            bossBars.put(boss.getUniqueId(), bar);

            // 5. STARTOWANIE AI (Skill System)
            startAbilities(boss);

            // 6. ANNOUNCE
            Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', announce));
        }

        /**
         * Any byte stored under the key counts, not just the value 1 that spawnBoss writes.
         */
        public boolean isBoss (Entity e){
            return e.getPersistentDataContainer().has(bossKey, PersistentDataType.BYTE);
        }

        /**
         * Leaves the entity and its stored damage totals untouched; an unknown UUID does nothing.
         */
        public void removeBoss (UUID uuid){
            // Usuń Boss Bar
            if (bossBars.containsKey(uuid)) {
                bossBars.get(uuid).removeAll();
                bossBars.remove(uuid);
            }

            // Anuluj taski (skille bossa)
            if (bossTasks.containsKey(uuid)) {
                for (BukkitTask t : bossTasks.get(uuid)) t.cancel();
                bossTasks.remove(uuid);
            }
        }

        /**
         * Bars are hidden first, then every tagged entity in every loaded world is deleted, then
         * all brain tasks are cancelled, leaving both maps empty.
         */
        public void removeAllBosses () {
            // Usuń wszystkie paski bossów
            for (Map.Entry<UUID, BossBar> entry : bossBars.entrySet()) {
                entry.getValue().removeAll();
            }
            bossBars.clear();

            // Usuń moby bossów ze wszystkich światów
            for (World world : Bukkit.getWorlds()) {
                for (Entity ent : world.getEntities()) {
                    if (isBoss(ent)) {
                        ent.remove();
                    }
                }
            }

            // Anuluj taski (skille bossów)
            for (List<BukkitTask> tasks : bossTasks.values()) {
                for (BukkitTask t : tasks) t.cancel();
            }
            bossTasks.clear();
        }

        // Obrażenia graczy są zapisywane w mobku jako "uuid:suma;uuid:suma"
        private Map<UUID, Double> getDamageMap (LivingEntity boss){
            // Parses the stored string into a fresh map on each call, e.g.
            // "<uuidA>:12.5;<uuidB>:30.0" gives two entries. A pair with a bad UUID, a bad number
            // or no colon is skipped by the catch, so an empty string yields an empty map.
            Map<UUID, Double> damageMap = new HashMap<>();
            var container = boss.getPersistentDataContainer();
            NamespacedKey key = new NamespacedKey("cylenex", "cylenex_attackers");

            if (container.has(key, PersistentDataType.STRING)) {
                String serial = container.get(key, PersistentDataType.STRING);
                String[] pairs = serial.split(";");
                for (String pair : pairs) {
                    try {
                        String[] split = pair.split(":");
                        damageMap.put(UUID.fromString(split[0]), Double.parseDouble(split[1]));
                    } catch (Exception ignored) {}
                }
            }
            return damageMap;
        }

        /**
         * Overwrites the whole stored string with every entry joined by semicolons, in the map's
         * iteration order.
         */
        void saveDamageMap (LivingEntity boss, Map < UUID, Double > damageMap) {
            var container = boss.getPersistentDataContainer();
            NamespacedKey key = new NamespacedKey("cylenex", "cylenex_attackers");

            StringBuilder sb = new StringBuilder();
            for (Map.Entry<UUID, Double> entry : damageMap.entrySet()) {
                if (sb.length() > 0) sb.append(";");
                sb.append(entry.getKey()).append(":").append(entry.getValue());
            }
            container.set(key, PersistentDataType.STRING, sb.toString());
        }

        /**
         * Read-modify-write on the entity's data: a player's first hit starts from 0.0, so hits of
         * 4.0 and 6.5 leave a total of 10.5.
         */
        public void addDamage (LivingEntity boss, Player player,double amount){
            // Pobierz stan z mobka
            Map<UUID, Double> currentMap = getDamageMap(boss);

            // Dodaj obrażenia
            currentMap.put(player.getUniqueId(), currentMap.getOrDefault(player.getUniqueId(), 0.0) + amount);

            // Zapisz nową mapę do mobka
            saveDamageMap(boss, currentMap);
        }

        /**
         * Picks the highest strictly positive total; ties keep the first entry met in HashMap
         * order. Returns null when there are no totals. It also returns null when the top player
         * is offline, because maxDmg still rises to that player's total and lower online players
         * cannot replace them.
         */
        public Player getTopDamager (LivingEntity boss){
            Map<UUID, Double> currentMap = getDamageMap(boss);
            Player top = null;
            double maxDmg = 0.0;
            for (Map.Entry<UUID, Double> entry : currentMap.entrySet()) {
                if (entry.getValue() > maxDmg) {
                    maxDmg = entry.getValue();
                    top = Bukkit.getPlayer(entry.getKey());
                }
            }
            return top;
        }


        // --- SYSTEM UMIEJĘTNOŚCI (SKILLS) ---

        void startAbilities (LivingEntity boss){
            // Builds a one-element task list that replaces any earlier list stored for this UUID
            // in bossTasks.
            List<BukkitTask> tasks = new ArrayList<>();
            // Chunk wczytany ponownie, zanim stary mózg zauważył rozładowanie: zatrzymaj stary
            if (bossTasks.containsKey(boss.getUniqueId())) for (BukkitTask t : bossTasks.get(boss.getUniqueId())) t.cancel();

            // Runs at once and then every 20 ticks, until the boss is dead or the task is
            // cancelled through removeBoss.
            BukkitTask brain = new BukkitRunnable() {
                @Override
                public void run () {
                    // Fires on death, on removal and when the chunk unloads. The task cancels itself
                    // and then clears the bar and task list; BossListener restarts it when the chunk
                    // loads again.
                    if (boss.isDead()) {
                        this.cancel();
                        removeBoss(boss.getUniqueId());
                        return;
                    }

                    // Update BossBar
                    if (bossBars.containsKey(boss.getUniqueId())) {
                        BossBar bar = bossBars.get(boss.getUniqueId());
                        AttributeInstance attr = boss.getAttribute(Attribute.MAX_HEALTH);
                        // Progress is health over the current max health, clamped to 0..1; 150
                        // health out of 300 shows 0.5.
                        double maxHp = (attr != null) ? attr.getValue() : 300.0; // Zabezpieczenie
                        bar.setProgress(Math.max(0, Math.min(1.0, boss.getHealth() / maxHp)));
                    }

                    // Bez celu: wybierz pierwszego gracza w pobliżu
                    if (boss instanceof Mob && ((Mob) boss).getTarget() == null) {
                        Mob mob = (Mob) boss;
                        // Searches a box reaching 25 blocks out on each axis and targets the first
                        // player in list order, not necessarily the nearest one.
                        List<Entity> near = boss.getNearbyEntities(25, 25, 25);
                        for (Entity e : near) if (e instanceof Player) {
                            mob.setTarget((Player) e);
                            break;
                        }
                    }
                }
            }.runTaskTimer(plugin, 0L, 20L);

            tasks.add(brain);
            bossTasks.put(boss.getUniqueId(), tasks);
        }

}
