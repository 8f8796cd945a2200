/*
 * Reacts to server events for entities the boss manager recognises as bosses. It limits their
 * targets to players, credits players with damage dealt directly or by their projectiles, and on
 * death announces the top damager, launches an optional firework and gives that player the item
 * rewards from config.yml. When a chunk's entities load, any boss among them gets its abilities
 * started again. Messages come from napisy.yml with built-in fallback texts, & colour codes
 * translated and placeholders replaced.
 */
package pl.cylenex;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Firework;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityTargetLivingEntityEvent;
import org.bukkit.event.world.EntitiesLoadEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.FireworkMeta;

public class BossListener implements Listener {

    private CyleNexPlugin plugin;

    public BossListener(CyleNexPlugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onTarget(EntityTargetLivingEntityEvent event) {
        if (!plugin.getBossManager().isBoss(event.getEntity())) return;
        // Boss celuje tylko w graczy
        if (!(event.getTarget() instanceof Player)) {
            // Cancelling stops the boss from locking onto mobs or other non-player targets.
            event.setCancelled(true);
            return;
        }
        // String.replace throws NullPointerException on a null replacement, so the message is sent
        // only when the boss has a custom name.
        if (event.getEntity().getCustomName() != null) {
            String text = plugin.getNapisyConfig().getString("boss_target", "&c%boss% &7obrał cię za cel!");
            ((Player) event.getTarget()).sendMessage(ChatColor.translateAlternateColorCodes('&', text).replace("%boss%", event.getEntity().getCustomName()));
        }
    }

    @EventHandler
    public void onDamage(EntityDamageByEntityEvent event) {
        // The LivingEntity check makes the cast in the addDamage call below valid.
        if (!(event.getEntity() instanceof LivingEntity) || !plugin.getBossManager().isBoss(event.getEntity())) return;
        Player player = null;
        if (event.getDamager() instanceof Player) {
            player = (Player) event.getDamager();
        } else if (event.getDamager() instanceof Projectile && ((Projectile) event.getDamager()).getShooter() instanceof Player) {
            player = (Player) ((Projectile) event.getDamager()).getShooter();
        }
        if (player != null) {
            // getDamage is the raw amount before armour and other reductions, so totals can exceed
            // the boss's health.
            plugin.getBossManager().addDamage((LivingEntity) event.getEntity(), player, event.getDamage());
        }
    }

    @EventHandler
    public void onDeath(EntityDeathEvent event) {
        LivingEntity boss = event.getEntity();
        BossManager bossManager = plugin.getBossManager();
        if (!bossManager.isBoss(boss)) return;

        // Boss nie zostawia zwykłego łupu, pasek i taski znikają
        event.getDrops().clear();
        bossManager.removeBoss(boss.getUniqueId());

        Player top = bossManager.getTopDamager(boss);
        // With no player damage the top damager is null and nikt is shown in its place.
        String winner = top != null ? top.getName() : "nikt";
        String title = plugin.getNapisyConfig().getString("boss_death_title", "&6Boss pokonany!");
        String subtitle = plugin.getNapisyConfig().getString("boss_death_subtitle", "&7Najwięcej obrażeń: &e%player%");
        // Title times are in ticks: fade in 10, stay 70, fade out 20, i.e. half a second, three
        // and a half seconds and one second.
        for (Player p : Bukkit.getOnlinePlayers()) {
            p.sendTitle(ChatColor.translateAlternateColorCodes('&', title),
                    ChatColor.translateAlternateColorCodes('&', subtitle).replace("%player%", winner), 10, 70, 20);
        }

        // The firework is on by default when boss.firework is absent.
        if (plugin.getConfig().getBoolean("boss.firework", true)) {
            Firework firework = (Firework) boss.getWorld().spawnEntity(boss.getLocation(), EntityType.FIREWORK_ROCKET);
            FireworkMeta meta = firework.getFireworkMeta();
            meta.addEffect(FireworkEffect.builder()
                    .withColor(Color.RED)
                    .withColor(Color.ORANGE)
                    .with(FireworkEffect.Type.BALL_LARGE)
                    .withFade(Color.YELLOW)
                    .build());
            // Power 1 gives a short flight before the burst.
            meta.setPower(1);
            firework.setFireworkMeta(meta);
        }

        // Nagrody z config.yml dostaje gracz z największymi obrażeniami
        if (top != null) {
            String reward = plugin.getNapisyConfig().getString("boss_reward", "&aOdbierasz nagrody za pokonanie bossa, %player%!");
            top.sendMessage(ChatColor.translateAlternateColorCodes('&', reward).replace("%player%", top.getName()));
            List<?> rewards = plugin.getConfig().getList("boss.rewards");
            if (rewards != null) {
                for (Object item : rewards) {
                    // Entries that are not ItemStacks are skipped rather than cast.
                    if (item instanceof ItemStack) top.getInventory().addItem((ItemStack) item);
                }
            }
        }
        String broadcast = plugin.getNapisyConfig().getString("boss_killed", "&eBoss pokonany! Najwięcej obrażeń zadał: &6%player%");
        // The broadcast goes to everyone, while the items above go only to the top damager.
        Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', broadcast).replace("%player%", winner));
    }

    // Boss wraca z wczytanym chunkiem: jego umiejętności ruszają od nowa, jak po starcie serwera
    @EventHandler
    public void onEntitiesLoad(EntitiesLoadEvent event) {
        for (Entity ent : event.getEntities()) {
            // Only living entities are passed on, matching the cast that startAbilities needs.
            if (ent instanceof LivingEntity && plugin.getBossManager().isBoss(ent)) plugin.getBossManager().startAbilities((LivingEntity) ent);
        }
    }

}
