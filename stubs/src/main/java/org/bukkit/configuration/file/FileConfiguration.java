package org.bukkit.configuration.file;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the server API's configuration types: values read from YAML over defaults, where a
 * dotted path reads nested keys. A section is a FileConfiguration over the nested maps.
 */
public class FileConfiguration {

    private final Map<String, Object> values;
    private final Map<String, Object> defaults;
    private boolean copyDefaults;

    public FileConfiguration(Map<String, Object> values, Map<String, Object> defaults) {
        this.values = values;
        this.defaults = defaults;
    }

    /** The options live on the configuration itself. */
    public FileConfiguration options() {
        return this;
    }

    public void copyDefaults(boolean copyDefaults) {
        this.copyDefaults = copyDefaults;
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    /** The list at the path, or an empty list where none is set. */
    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        if (get(path) instanceof List<?> value) {
            // Every item is added via String.valueOf, nulls as "null"; Bukkit keeps only strings
            // and primitive wrappers.
            value.forEach(item -> list.add(String.valueOf(item)));
        }
        return list;
    }

    public FileConfiguration getConfigurationSection(String path) {
        Object value = find(values, path);
        Object fallback = find(defaults, path);
        if (!(value instanceof Map) && !(fallback instanceof Map)) {
            return null;
        }
        return new FileConfiguration(asMap(value), asMap(fallback));
    }

    /**
     * deep is ignored and default keys are always included, unlike Bukkit, which lists nested
     * paths when deep is set and adds defaults only with copyDefaults.
     */
    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<>(defaults.keySet());
        keys.addAll(values.keySet());
        return keys;
    }

    /** What saveConfig writes: the values, with the defaults filled in where copyDefaults is set. */
    public Map<String, Object> toSave() {
        if (copyDefaults) {
            fill(values, defaults);
        }
        return values;
    }

    private Object get(String path) {
        Object value = find(values, path);
        return value != null ? value : find(defaults, path);
    }

    private static Object find(Map<String, Object> map, String path) {
        Object node = map;
        for (String key : path.split("\\.")) {
            node = node instanceof Map<?, ?> section ? section.get(key) : null;
        }
        return node;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> asMap(Object value) {
        return value instanceof Map ? (Map<String, Object>) value : new LinkedHashMap<>();
    }

    private static void fill(Map<String, Object> values, Map<String, Object> defaults) {
        defaults.forEach((key, fallback) -> {
            Object value = values.get(key);
            if (value == null) {
                values.put(key, fallback);
            } else if (value instanceof Map && fallback instanceof Map) {
                fill(asMap(value), asMap(fallback));
            }
        });
    }
}
