// Stand-in Minecraft server (stubs/): loads CyleNex from plugin.yml, passes ticks, fires events, runs the console.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.boss.BossBar;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager, BukkitScheduler {
    public static StandInServer current;

    public final Map<String, StandInWorld> worlds = new LinkedHashMap<>();
    public final List<Player> players = new ArrayList<>();
    public final List<Bar> bars = new ArrayList<>();
    public final List<Task> tasks = new ArrayList<>();
    private final List<Object[]> handlers = new ArrayList<>();
    private final File root;
    private JavaPlugin plugin;
    private long tick;

    public final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            System.out.println("[console] " + strip(message));
        }

        @Override
        public boolean hasPermission(String permission) {
            return true;
        }
    };

    public StandInServer(File root) {
        this.root = root;
        current = this;
        worlds.put("world", new StandInWorld("world"));
        worlds.put("world_nether", new StandInWorld("world_nether"));
    }

    public static String strip(String text) {
        return text.replaceAll("\u00a7.", "");
    }

    // Ładowanie jak na serwerze: klasa główna i komendy z plugin.yml, folder plugins/NAZWA
    public JavaPlugin enable() throws Exception {
        Map<String, Object> description;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getConstructor().newInstance();
        plugin.init(this, description, new File(root, "plugins"));
        plugin.onEnable();
        return plugin;
    }

    public void disable() {
        plugin.onDisable();
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public void registerEvents(Listener listener, Plugin owner) {
        // Only public methods are found here, while Bukkit also registers non-public @EventHandler
        // methods declared on the listener. Handlers then run in registration order, without
        // Bukkit's EventPriority ordering or ignoreCancelled filtering.
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class)) handlers.add(new Object[] {listener, method});
        }
    }

    public void callEvent(Object event) {
        for (Object[] handler : handlers) {
            Method method = (Method) handler[1];
            if (!method.getParameterTypes()[0].isInstance(event)) continue;
            try {
                method.invoke(handler[0], event);
            } catch (IllegalAccessException | InvocationTargetException e) {
                // A throwing handler aborts the whole event here, while Bukkit logs the error and
                // goes on to the remaining handlers.
                throw new IllegalStateException(e.getCause());
            }
        }
    }

    @Override
    public BukkitTask runTask(Plugin owner, Runnable task) {
        return runTaskTimer(owner, task, 0, 0);
    }

    // Opóźnienie 0 oznacza następny tick; okres 0 to zadanie jednorazowe
    @Override
    public BukkitTask runTaskTimer(Plugin owner, Runnable task, long delay, long period) {
        Task scheduled = new Task(task, tick + Math.max(1, delay), period);
        tasks.add(scheduled);
        return scheduled;
    }

    public void tick() {
        tick++;
        for (Task task : new ArrayList<>(tasks)) {
            if (!task.cancelled && task.next <= tick) {
                task.runnable.run();
                task.next = tick + task.period;
                if (task.period == 0) task.cancelled = true;
            }
            if (task.cancelled) tasks.remove(task);
        }
    }

    public Player join(String name, boolean op) {
        StandInWorld world = worlds.get("world");
        Player player = (Player) world.add(new StandInWorld.Human(name, op), EntityType.PLAYER, new Location(world, 0, 64, 0));
        players.add(player);
        return player;
    }

    public Player player(String name) {
        for (Player player : players) {
            if (player.getName().equals(name)) return player;
        }
        throw new IllegalArgumentException("Nie ma gracza " + name);
    }

    public void dispatch(CommandSender sender, String line) {
        String[] words = line.trim().split(" +");
        PluginCommand command = plugin.getCommand(words[0]);
        if (command == null) sender.sendMessage("Nieznana komenda: " + words[0]);
        else command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    public List<String> tabComplete(CommandSender sender, String line) {
        String[] words = line.split(" ", -1);
        return plugin.getCommand(words[0]).tabComplete(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    // Gracz (albo jego strzała) uderza najbliższe żywe stworzenie, które nie jest graczem
    public void hit(Player player, double damage, boolean arrow) {
        LivingEntity target = null;
        for (Entity entity : player.getWorld().getEntities()) {
            if (entity instanceof LivingEntity && !(entity instanceof Player)
                    && (target == null || distanceSquared(player, entity) < distanceSquared(player, target))) target = (LivingEntity) entity;
        }
        if (target == null) return;
        Entity damager = player;
        if (arrow) {
            damager = player.getWorld().spawnEntity(player.getLocation(), EntityType.ARROW);
            ((StandInWorld.Arrow) damager).shooter = player;
        }
        EntityDamageByEntityEvent event = new EntityDamageByEntityEvent(damager, target, damage);
        callEvent(event);
        if (arrow) damager.remove();
        if (event.isCancelled()) return;
        target.setHealth(Math.max(0, target.getHealth() - damage));
        if (target.getHealth() > 0) return;
        List<ItemStack> drops = new ArrayList<>();
        if (target instanceof StandInWorld.Zombie) drops.add(new ItemStack(Material.ROTTEN_FLESH, 1));
        callEvent(new EntityDeathEvent(target, drops));
        System.out.println("Łup: " + drops);
        target.remove();
    }

    private static double distanceSquared(Entity from, Entity to) {
        Location a = from.getLocation();
        Location b = to.getLocation();
        return Math.pow(a.getX() - b.getX(), 2) + Math.pow(a.getY() - b.getY(), 2) + Math.pow(a.getZ() - b.getZ(), 2);
    }

    public void list() {
        for (StandInWorld world : worlds.values()) {
            System.out.println("Świat " + world.getName() + ":");
            for (Entity entity : world.getEntities()) System.out.println("  " + entity);
        }
        for (Bar bar : bars) {
            if (!bar.players.isEmpty()) System.out.println("Pasek " + bar);
        }
        for (Player player : players) {
            StandInWorld.Human human = (StandInWorld.Human) player;
            System.out.println(human.getName() + ": w ręce " + human.hand + ", ekwipunek " + human.items);
        }
    }

    // Jedna linia konsoli, po niej mija jeden tick
    public void console(String line) {
        String[] words = line.trim().split(" +");
        try {
            switch (words[0]) {
                case "join" -> join(words[1], words.length > 2 && words[2].equals("op"));
                case "as" -> dispatch(player(words[1]), line.trim().split(" +", 3)[2]);
                case "tab" -> System.out.println(tabComplete(words[1].equals("console") ? console : player(words[1]), line.split(" +", 3)[2]));
                case "give" -> ((StandInWorld.Human) player(words[1])).hand = new ItemStack(Material.valueOf(words[2]), words.length > 3 ? Integer.parseInt(words[3]) : 1);
                case "hit", "shoot" -> hit(player(words[1]), Double.parseDouble(words[2]), words[0].equals("shoot"));
                case "tick" -> {
                    for (int i = 0; i < Integer.parseInt(words[1]); i++) tick();
                }
                case "unload" -> worlds.get(words[1]).unload();
                case "load" -> worlds.get(words[1]).load();
                case "list" -> list();
                default -> dispatch(console, line);
            }
        } catch (RuntimeException e) {
            System.out.println("Błąd: " + e);
        }
        tick();
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File("."));
        server.enable();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            server.console(line);
        }
        server.disable();
    }

    public static class Task implements BukkitTask {
        private final Runnable runnable;
        private final long period;
        private long next;
        private boolean cancelled;

        Task(Runnable runnable, long next, long period) {
            this.runnable = runnable;
            this.next = next;
            this.period = period;
        }

        @Override
        public void cancel() {
            cancelled = true;
        }
    }

    public static class Bar implements BossBar {
        private final String title;
        public final List<Player> players = new ArrayList<>();
        public double progress = 1;

        public Bar(String title) {
            this.title = title;
        }

        @Override
        public void setProgress(double progress) {
            // Any value is stored here, while Bukkit rejects progress outside 0.0 to 1.0 with
            // IllegalArgumentException.
            this.progress = progress;
        }

        @Override
        public void addPlayer(Player player) {
            players.add(player);
        }

        @Override
        public void removeAll() {
            players.clear();
        }

        @Override
        public String toString() {
            List<String> names = new ArrayList<>();
            for (Player player : players) names.add(player.getName());
            return strip(title) + String.format(" %.2f ", progress) + names;
        }
    }
}
