// Stand-in Minecraft server (stubs/): a world with its entities, players and their data, kept in memory.
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.FireworkEffect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.World;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Firework;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Mob;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.entity.EntityTargetLivingEntityEvent;
import org.bukkit.event.world.EntitiesLoadEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.projectiles.ProjectileSource;

public class StandInWorld implements World {
    private final String name;
    private final List<Entity> entities = new ArrayList<>();
    private final List<Entity> unloaded = new ArrayList<>();

    StandInWorld(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public List<Entity> getEntities() {
        return new ArrayList<>(entities);
    }

    @Override
    public List<Player> getPlayers() {
        List<Player> players = new ArrayList<>();
        for (Entity entity : entities) {
            if (entity instanceof Player) players.add((Player) entity);
        }
        return players;
    }

    @Override
    public Entity spawnEntity(Location location, EntityType type) {
        // Any type other than ZOMBIE or FIREWORK_ROCKET gives an Arrow here, while Bukkit spawns
        // the type asked for.
        return add(type == EntityType.ZOMBIE ? new Zombie() : type == EntityType.FIREWORK_ROCKET ? new Rocket() : new Arrow(), type, location);
    }

    // Gracze odeszli: chunki rozładowane, stworzenia znikają ze świata, ale zostają zapisane
    public void unload() {
        for (Entity entity : getEntities()) {
            if (entity instanceof Player) continue;
            entity.remove();
            unloaded.add(entity);
        }
    }

    // Chunki wczytane znowu: zapisane stworzenia wracają, serwer ogłasza je zdarzeniem
    public void load() {
        for (Entity entity : unloaded) {
            ((Base) entity).dead = false;
            entities.add(entity);
        }
        StandInServer.current.callEvent(new EntitiesLoadEvent(new ArrayList<>(unloaded)));
        unloaded.clear();
    }

    Base add(Base entity, EntityType type, Location location) {
        entity.type = type;
        entity.location = location;
        entities.add(entity);
        return entity;
    }

    public static class Base implements Entity {
        private final UUID uuid = UUID.randomUUID();
        private final Map<String, Object[]> data = new HashMap<>();
        EntityType type;
        Location location;
        private String customName;
        private boolean dead;

        @Override
        public UUID getUniqueId() {
            return uuid;
        }

        @Override
        public String getName() {
            return customName != null ? customName : type.name();
        }

        @Override
        public Location getLocation() {
            return location;
        }

        @Override
        public World getWorld() {
            return location.getWorld();
        }

        @Override
        public String getCustomName() {
            return customName;
        }

        @Override
        public void setCustomName(String name) {
            customName = name;
        }

        /**
         * The flag is ignored here, while Bukkit stores it on the entity.
         */
        @Override
        public void setCustomNameVisible(boolean flag) {
        }

        // Wartości trzymane pod kluczem razem z typem, którym je zapisano
        @Override
        public PersistentDataContainer getPersistentDataContainer() {
            return new PersistentDataContainer() {
                @Override
                public <P, C> void set(NamespacedKey key, PersistentDataType<P, C> type, C value) {
                    data.put(key.toString(), new Object[] {type, value});
                }

                @Override
                public <P, C> boolean has(NamespacedKey key, PersistentDataType<P, C> type) {
                    Object[] entry = data.get(key.toString());
                    // Types match here only when they are the same object, and get then yields
                    // null on a mismatch. Bukkit compares the stored primitive type instead, and
                    // its get throws IllegalArgumentException for a mismatched type.
                    return entry != null && entry[0] == type;
                }

                @Override
                @SuppressWarnings("unchecked")
                public <P, C> C get(NamespacedKey key, PersistentDataType<P, C> type) {
                    return has(key, type) ? (C) data.get(key.toString())[1] : null;
                }
            };
        }

        @Override
        public List<Entity> getNearbyEntities(double x, double y, double z) {
            List<Entity> near = new ArrayList<>();
            for (Entity other : getWorld().getEntities()) {
                Location at = other.getLocation();
                if (other != this && Math.abs(at.getX() - location.getX()) <= x && Math.abs(at.getY() - location.getY()) <= y
                        && Math.abs(at.getZ() - location.getZ()) <= z) near.add(other);
            }
            return near;
        }

        @Override
        public boolean isDead() {
            return dead;
        }

        @Override
        public void remove() {
            dead = true;
            ((StandInWorld) getWorld()).entities.remove(this);
        }

        @Override
        public String toString() {
            return type + (getName().equals(type.name()) ? "" : " \"" + StandInServer.strip(getName()) + "\"");
        }
    }

    public static class Living extends Base implements LivingEntity {
        private final Map<Attribute, Value> attributes = new HashMap<>();
        private double health = 20;

        Living(double attackDamage) {
            attributes.put(Attribute.MAX_HEALTH, new Value(20));
            attributes.put(Attribute.ATTACK_DAMAGE, new Value(attackDamage));
        }

        @Override
        public AttributeInstance getAttribute(Attribute attribute) {
            return attributes.get(attribute);
        }

        @Override
        public double getHealth() {
            return health;
        }

        // Jak na serwerze: zdrowie ponad maksimum rzuca wyjątek
        @Override
        public void setHealth(double health) {
            if (health < 0 || health > getAttribute(Attribute.MAX_HEALTH).getValue()) {
                throw new IllegalArgumentException("Zdrowie poza zakresem: " + health);
            }
            // A health of 0 is only stored here, while on Bukkit it kills the entity.
            this.health = health;
        }

        /**
         * The setting is ignored here, while Bukkit stores it.
         */
        @Override
        public void setCanPickupItems(boolean pickup) {
        }

        @Override
        public String toString() {
            return super.toString() + " " + health + "/" + getAttribute(Attribute.MAX_HEALTH).getValue();
        }
    }

    static class Value implements AttributeInstance {
        private double base;

        Value(double base) {
            this.base = base;
        }

        @Override
        public double getValue() {
            // The base value is returned as it is, while Bukkit's getValue also applies attribute
            // modifiers.
            return base;
        }

        @Override
        public void setBaseValue(double value) {
            base = value;
        }
    }

    public static class Zombie extends Living implements Mob {
        private LivingEntity target;

        Zombie() {
            super(3);
        }

        @Override
        public LivingEntity getTarget() {
            return target;
        }

        // Jak w grze: wybór celu przechodzi przez zdarzenie, anulowane zostawia stary cel
        @Override
        public void setTarget(LivingEntity target) {
            EntityTargetLivingEntityEvent event = new EntityTargetLivingEntityEvent(this, target);
            StandInServer.current.callEvent(event);
            if (!event.isCancelled()) this.target = target;
        }

        @Override
        public String toString() {
            return super.toString() + " cel: " + (target != null ? target.getName() : "brak");
        }
    }

    public static class Human extends Living implements Player, PlayerInventory {
        private final String name;
        private final boolean op;
        final List<ItemStack> items = new ArrayList<>();
        ItemStack hand = new ItemStack(Material.AIR, 1);

        Human(String name, boolean op) {
            super(1);
            this.name = name;
            this.op = op;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public void sendMessage(String message) {
            System.out.println("[" + name + "] " + StandInServer.strip(message));
        }

        @Override
        public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
            sendMessage(title + " | " + subtitle);
        }

        @Override
        public boolean hasPermission(String permission) {
            // Every permission follows op status alone here, while Bukkit also honours permission
            // defaults and attachments.
            return op;
        }

        @Override
        public PlayerInventory getInventory() {
            return this;
        }

        @Override
        public HashMap<Integer, ItemStack> addItem(ItemStack... stacks) {
            // All stacks are appended with no merging and no leftovers, while Bukkit merges into
            // matching stacks and returns what did not fit.
            items.addAll(Arrays.asList(stacks));
            return new HashMap<>();
        }

        @Override
        public ItemStack getItemInMainHand() {
            return hand;
        }
    }

    static class Arrow extends Base implements Projectile {
        ProjectileSource shooter;

        @Override
        public ProjectileSource getShooter() {
            return shooter;
        }
    }

    static class Rocket extends Base implements Firework, FireworkMeta {
        private final List<FireworkEffect> effects = new ArrayList<>();
        private int power;

        @Override
        public FireworkMeta getFireworkMeta() {
            // The rocket itself is returned, so edits apply at once and setFireworkMeta ignores
            // its argument. Bukkit hands out a copy that takes effect only through
            // setFireworkMeta.
            return this;
        }

        @Override
        public void setFireworkMeta(FireworkMeta meta) {
        }

        @Override
        public void addEffect(FireworkEffect effect) {
            effects.add(effect);
        }

        @Override
        public void setPower(int power) {
            this.power = power;
        }

        @Override
        public String toString() {
            return super.toString() + " moc " + power + " " + effects;
        }
    }
}
