package pl.cylenex;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityTargetLivingEntityEvent;

/**
 * Listener is only a marker interface. The handlers below receive events only after an instance
 * has been passed to the plugin manager's registerEvents.
 */
public class BossListener implements Listener {

    private CyleNexPlugin plugin;

    public BossListener(CyleNexPlugin plugin) {
        throw new Error("Unresolved compilation problems: \n\tThe type java.lang.Object cannot be resolved. It is indirectly referenced from required .class files\n\tThe import java.util.List cannot be resolved\n\tThe hierarchy of the type BossListener is inconsistent\n\tImplicit super constructor Object() is undefined. Must explicitly invoke another constructor\n\tThe method getCustomName() from the type Nameable refers to the missing type String\n\tString cannot be resolved to a type\n\tThe method getString(String, String) from the type MemorySection refers to the missing type String\n\tThe method getCustomName() from the type Nameable refers to the missing type String\n\tThe method getDrops() from the type EntityDeathEvent refers to the missing type List\n\tThe method getUniqueId() from the type Entity refers to the missing type UUID\n\tString cannot be resolved to a type\n\tThe method getName() from the type Player refers to the missing type String\n\tString cannot be resolved to a type\n\tThe method getString(String, String) from the type MemorySection refers to the missing type String\n\tString cannot be resolved to a type\n\tThe method getString(String, String) from the type MemorySection refers to the missing type String\n\tThe method getOnlinePlayers() from the type Bukkit refers to the missing type Collection\n\tThe method getConfig() is undefined for the type CyleNexPlugin\n\tThe method addEffect(FireworkEffect) from the type FireworkMeta refers to the missing type IllegalArgumentException\n\tThe method withColor(Color) from the type FireworkEffect.Builder refers to the missing type IllegalArgumentException\n\tThe method withColor(Color) from the type FireworkEffect.Builder refers to the missing type IllegalArgumentException\n\tThe method with(FireworkEffect.Type) from the type FireworkEffect.Builder refers to the missing type IllegalArgumentException\n\tThe method withFade(Color) from the type FireworkEffect.Builder refers to the missing type IllegalArgumentException\n\tThe method setPower(int) from the type FireworkMeta refers to the missing type IllegalArgumentException\n\tString cannot be resolved to a type\n\tThe method getString(String, String) from the type MemorySection refers to the missing type String\n\tThe method getName() from the type Player refers to the missing type String\n\tList cannot be resolved to a type\n\tThe method getConfig() is undefined for the type CyleNexPlugin\n\tObject cannot be resolved to a type\n\tThe method addItem(ItemStack...) from the type Inventory refers to the missing type HashMap\n\tString cannot be resolved to a type\n\tThe method getString(String, String) from the type MemorySection refers to the missing type String\n\tThe method broadcastMessage(String) from the type Bukkit refers to the missing type String\n");
    }

    @EventHandler
    public void onTarget(EntityTargetLivingEntityEvent event) {
        throw new Error("Unresolved compilation problems: \n\tThe method getCustomName() from the type Nameable refers to the missing type String\n\tString cannot be resolved to a type\n\tThe method getString(String, String) from the type MemorySection refers to the missing type String\n\tThe method getCustomName() from the type Nameable refers to the missing type String\n");
    }

    /**
     * This event fires only when the damage has an entity as its source. For a projectile hit,
     * getDamager returns the projectile itself rather than the entity that shot it. Cancelling the
     * event prevents the damage.
     */
    @EventHandler
    public void onDamage(EntityDamageByEntityEvent event) {
        throw new Error("Unresolved compilation problem: \n");
    }

    /**
     * EntityDeathEvent cannot be cancelled. Changes made here to the drop list and to the dropped
     * experience take effect because the server spawns them after the handlers return. Player
     * deaths also reach this handler, because PlayerDeathEvent is a subclass of EntityDeathEvent.
     */
    @EventHandler
    public void onDeath(EntityDeathEvent event) {
        throw new Error("Unresolved compilation problems: \n\tThe method getDrops() from the type EntityDeathEvent refers to the missing type List\n\tThe method getUniqueId() from the type Entity refers to the missing type UUID\n\tString cannot be resolved to a type\n\tThe method getName() from the type Player refers to the missing type String\n\tString cannot be resolved to a type\n\tThe method getString(String, String) from the type MemorySection refers to the missing type String\n\tString cannot be resolved to a type\n\tThe method getString(String, String) from the type MemorySection refers to the missing type String\n\tThe method getOnlinePlayers() from the type Bukkit refers to the missing type Collection\n\tThe method getConfig() is undefined for the type CyleNexPlugin\n\tThe method addEffect(FireworkEffect) from the type FireworkMeta refers to the missing type IllegalArgumentException\n\tThe method withColor(Color) from the type FireworkEffect.Builder refers to the missing type IllegalArgumentException\n\tThe method withColor(Color) from the type FireworkEffect.Builder refers to the missing type IllegalArgumentException\n\tThe method with(FireworkEffect.Type) from the type FireworkEffect.Builder refers to the missing type IllegalArgumentException\n\tThe method withFade(Color) from the type FireworkEffect.Builder refers to the missing type IllegalArgumentException\n\tThe method setPower(int) from the type FireworkMeta refers to the missing type IllegalArgumentException\n\tString cannot be resolved to a type\n\tThe method getString(String, String) from the type MemorySection refers to the missing type String\n\tThe method getName() from the type Player refers to the missing type String\n\tList cannot be resolved to a type\n\tThe method getConfig() is undefined for the type CyleNexPlugin\n\tObject cannot be resolved to a type\n\tThe method addItem(ItemStack...) from the type Inventory refers to the missing type HashMap\n\tString cannot be resolved to a type\n\tThe method getString(String, String) from the type MemorySection refers to the missing type String\n\tThe method broadcastMessage(String) from the type Bukkit refers to the missing type String\n");
    }

}
