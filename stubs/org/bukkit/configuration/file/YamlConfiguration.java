// Stand-in for Bukkit's YamlConfiguration over SnakeYAML: dotted paths, numeric keys too, with defaults.
package org.bukkit.configuration.file;

import java.io.*;
import java.util.*;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration {
	private Map<Object, Object> root = new LinkedHashMap<>();
	private YamlConfiguration defaults;

	public static YamlConfiguration load(InputStream in) {
		YamlConfiguration config = new YamlConfiguration();
		Map<Object, Object> map = new Yaml().load(in);
		if (map != null) {
			config.root = map;
		}
		return config;
	}

	public static YamlConfiguration loadConfiguration(File file) {
		try (InputStream in = new FileInputStream(file)) {
			return load(in);
		} catch (IOException e) {
			return new YamlConfiguration();
		}
	}

	public void setDefaults(YamlConfiguration defaults) {
		this.defaults = defaults;
	}

	public YamlConfiguration options() {
		return this;
	}

	/**
	 * Always false, with no setter, whereas Bukkit's options().copyDefaults() reports the flag
	 * that copyDefaults(boolean) sets.
	 */
	public boolean copyDefaults() {
		return false;
	}

	public Object get(String path) {
		Object value = root;
		for (String key : path.split("\\.")) {
			Object next = null;
			if (value instanceof Map) {
				for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
					if (String.valueOf(e.getKey()).equals(key)) {
						next = e.getValue();
					}
				}
			}
			value = next;
		}
		return value == null && defaults != null ? defaults.get(path) : value;
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}

	public double getDouble(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).doubleValue() : 0;
	}

	public long getLong(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).longValue() : 0;
	}

	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<>();
		Object value = get(path);
		if (value instanceof List) {
			for (Object o : (List<?>) value) {
				list.add(String.valueOf(o));
			}
		}
		return list;
	}

	/**
	 * A null value is stored as null here; Bukkit's set removes the key.
	 */
	@SuppressWarnings("unchecked")
	public void set(String path, Object value) {
		Map<Object, Object> map = root;
		String[] keys = path.split("\\.");
		for (int i = 0; i < keys.length - 1; i++) {
			map = (Map<Object, Object>) map.computeIfAbsent(keys[i], k -> new LinkedHashMap<>());
		}
		map.put(keys[keys.length - 1], value);
	}

	public void save(File file) throws IOException {
		try (Writer out = new FileWriter(file)) {
			new Yaml().dump(root, out);
		}
	}
}
