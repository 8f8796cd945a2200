// Stand-in for the Bukkit API.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.inventory.ItemStack;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

    @SuppressWarnings("unchecked")
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try (Reader reader = Files.newBufferedReader(file.toPath())) {
            Object data = convert(new Yaml().load(reader));
            // A top level other than a map leaves the result empty silently, unlike Bukkit, which
            // logs it as invalid.
            if (data instanceof Map) config.root = (Map<String, Object>) data;
        } catch (IOException e) {
            System.out.println("Nie można wczytać " + file + ": " + e);
        }
        return config;
    }

    @Override
    public void save(File file) throws IOException {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        Files.writeString(file.toPath(), new Yaml(options).dump(convert(root)));
    }

    // ItemStack zapisuje się jako mapa z kluczem "==", jak w Bukkit, i z niej wraca
    @SuppressWarnings("unchecked")
    private static Object convert(Object value) {
        if (value instanceof ItemStack) return ((ItemStack) value).serialize();
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<?>) value) list.add(convert(item));
            return list;
        }
        if (value instanceof Map) {
            Map<String, Object> map = (Map<String, Object>) value;
            // Only ItemStack maps come back as objects here; Bukkit rebuilds any registered
            // serializable type.
            if (ItemStack.class.getName().equals(map.get("=="))) return ItemStack.deserialize(map);
            Map<String, Object> copy = new LinkedHashMap<>();
            map.forEach((key, item) -> copy.put(String.valueOf(key), convert(item)));
            return copy;
        }
        return value;
    }
}
