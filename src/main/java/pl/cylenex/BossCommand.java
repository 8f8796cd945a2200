/*
 * Handles the /cylenex command: the first argument picks a subcommand that spawns a boss through
 * the plugin's boss manager, edits the boss.rewards item list in config.yml, or reloads config.yml
 * and napisy.yml. Each branch checks its own permission before it acts and answers the sender in
 * chat. Tab completion suggests the subcommands, the player's block coordinates and loaded world
 * names for the spawn arguments. Every path returns true, so Bukkit never prints the plugin.yml
 * usage text; unknown or missing subcommands show the help list instead.
 */
package pl.cylenex;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BossCommand implements CommandExecutor, TabCompleter {

    /**
     * Plugin instance that gives access to the boss manager, config.yml and napisy.yml.
     */
    private CyleNexPlugin plugin;

    public BossCommand(CyleNexPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        if (args.length == 0) {
            sendHelp(sender);
            return true;
        }
        // Lowercased once so subcommands match regardless of case, e.g. SPAWN or Spawn both reach
        // the spawn branch.
        String sub = args[0].toLowerCase();

        if (sub.equals("spawn")) {
            if (!sender.hasPermission("cylenex.spawn")) {
                sender.sendMessage(ChatColor.RED + "Nie masz uprawnień do przywołania bossa.");
                return true;
            }
            Location loc;
            // Fewer than four arguments counts as no coordinates at all: /cylenex spawn 10 64 has
            // three arguments, so both numbers are ignored and the boss appears at the player.
            if (args.length < 4) {
                // Bez współrzędnych boss pojawia się przy graczu
                if (!(sender instanceof Player)) {
                    sender.sendMessage(ChatColor.RED + "Z konsoli podaj: /cylenex spawn <x> <y> <z> <świat>");
                    return true;
                }
                loc = ((Player) sender).getLocation();
            } else {
                try {
                    // Any coordinate that is not a number, e.g. 10 abc 5, throws
                    // NumberFormatException and stops the command before anything spawns.
                    double x = Double.parseDouble(args[1]);
                    double y = Double.parseDouble(args[2]);
                    double z = Double.parseDouble(args[3]);
                    // The world name is optional for players, who fall back to their current
                    // world; from the console with exactly four arguments the world stays null,
                    // and Bukkit.getWorld also gives null for an unknown name, so both cases end
                    // at the check below.
                    World world = args.length > 4 ? Bukkit.getWorld(args[4])
                            : sender instanceof Player ? ((Player) sender).getWorld() : null;
                    if (world == null) {
                        sender.sendMessage(ChatColor.RED + "Podaj istniejący świat.");
                        return true;
                    }
                    loc = new Location(world, x, y, z);
                } catch (NumberFormatException e) {
                    sender.sendMessage(ChatColor.RED + "Współrzędne muszą być liczbami.");
                    return true;
                }
            }
            // Reached only with a location whose world is set; spawning itself is left to the boss
            // manager.
            plugin.getBossManager().spawnBoss(loc);
            sender.sendMessage(ChatColor.GREEN + "Boss został przywołany.");
            return true;
        }

        if (sub.equals("addreward")) {
            if (!sender.hasPermission("cylenex.rewards")) {
                sender.sendMessage(ChatColor.RED + "Nie masz uprawnień do zmiany nagród.");
                return true;
            }
            if (!(sender instanceof Player)) {
                sender.sendMessage(ChatColor.RED + "Tylko gracz może dodać przedmiot z ręki.");
                return true;
            }
            // An empty hand gives an AIR stack, which the check below rejects.
            ItemStack item = ((Player) sender).getInventory().getItemInMainHand();
            if (item.getType() == Material.AIR) {
                sender.sendMessage(ChatColor.RED + "Musisz trzymać przedmiot w ręce.");
                return true;
            }
            // Nagrody trzymane w config.yml jako lista przedmiotów
            @SuppressWarnings("unchecked")
            List<ItemStack> rewards = (List<ItemStack>) plugin.getConfig().getList("boss.rewards");
            // getList returns null when boss.rewards is missing, e.g. in a fresh config, so the
            // list then starts empty.
            if (rewards == null) rewards = new ArrayList<>();
            rewards.add(item);
            // Writing the list back and saving at once keeps the new reward after a restart; the
            // death handler reads the same key.
            plugin.getConfig().set("boss.rewards", rewards);
            plugin.saveConfig();
            sender.sendMessage(ChatColor.GREEN + "Dodano nagrodę: " + item);
            return true;
        }

        if (sub.equals("clearrewards")) {
            if (!sender.hasPermission("cylenex.rewards")) {
                sender.sendMessage(ChatColor.RED + "Nie masz uprawnień do zmiany nagród.");
                return true;
            }
            // Stores an empty list rather than removing the key, so readers of boss.rewards find a
            // list with no entries.
            plugin.getConfig().set("boss.rewards", new ArrayList<>());
            plugin.saveConfig();
            sender.sendMessage(ChatColor.GREEN + "Wyczyszczono nagrody.");
            return true;
        }

        if (sub.equals("reload")) {
            if (!sender.hasPermission("cylenex.reload")) {
                // Denial text comes from napisy.yml, with & colour codes translated before
                // sending.
                String noPermission = plugin.getNapisyConfig().getString("no_permission", "&cNie masz uprawnień.");
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', noPermission));
                return true;
            }
            // Reloads before the messages are read, so the reply already uses the new napisy.yml
            // text.
            plugin.reloadConfigurations();
            String prefix = plugin.getNapisyConfig().getString("prefix", "&8[&4CyleNex&8] ");
            String reloaded = plugin.getNapisyConfig().getString("reload", "&aPrzeładowano config.yml i napisy.yml.");
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + reloaded));
            return true;
        }

        // Any unknown subcommand lands here and gets the help list.
        sendHelp(sender);
        return true;
    }

    @Nullable
    @Override
    public List<String> onTabComplete(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        if (args.length == 1) {
            // Filters by prefix, e.g. typing re suggests only reload.
            return Arrays.asList("spawn", "addreward", "clearrewards", "reload").stream()
                    .filter(s -> s.startsWith(args[0].toLowerCase()))
                    .collect(Collectors.toList());
        }
        // Past the first argument only spawn has suggestions.
        if (!args[0].equalsIgnoreCase("spawn")) return Collections.emptyList();

        // Podpowiedź współrzędnych: bloki, na których stoi gracz
        if (sender instanceof Player) {
            Location loc = ((Player) sender).getLocation();
            // Each coordinate slot suggests the player's own block coordinate, e.g. standing at x
            // 12.7 suggests 12; console senders get no coordinate hints.
            if (args.length == 2) return Collections.singletonList(String.valueOf(loc.getBlockX()));
            if (args.length == 3) return Collections.singletonList(String.valueOf(loc.getBlockY()));
            if (args.length == 4) return Collections.singletonList(String.valueOf(loc.getBlockZ()));
        }
        // The world slot suggests every loaded world for any sender, including the console.
        if (args.length == 5) {
            return Bukkit.getWorlds().stream().map(World::getName).collect(Collectors.toList());
        }
        return Collections.emptyList();
    }

    /**
     * Help text matches the branches above, including the optional world for spawn.
     */
    private void sendHelp(CommandSender sender) {
        sender.sendMessage(ChatColor.GOLD + "--- CyleNex ---");
        sender.sendMessage(ChatColor.YELLOW + "/cylenex spawn" + ChatColor.GRAY + " - przywołuje bossa przy tobie");
        sender.sendMessage(ChatColor.YELLOW + "/cylenex spawn <x> <y> <z> [świat]" + ChatColor.GRAY + " - przywołuje bossa w podanym miejscu");
        sender.sendMessage(ChatColor.YELLOW + "/cylenex addreward" + ChatColor.GRAY + " - dodaje przedmiot z ręki do nagród");
        sender.sendMessage(ChatColor.YELLOW + "/cylenex clearrewards" + ChatColor.GRAY + " - czyści listę nagród");
        sender.sendMessage(ChatColor.YELLOW + "/cylenex reload" + ChatColor.GRAY + " - przeładowuje config.yml i napisy.yml");
    }
}
