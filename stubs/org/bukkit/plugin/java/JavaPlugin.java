// Stand-in for Bukkit's JavaPlugin: plugin.yml and config.yml from the jar, its data under plugins/NAME, its commands.
package org.bukkit.plugin.java;

import java.io.*;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin {
	private final YamlConfiguration description = YamlConfiguration.load(resource("plugin.yml"));
	private final Map<String, Command> commands = new HashMap<>();
	private YamlConfiguration config;

	private InputStream resource(String name) {
		return getClass().getResourceAsStream("/" + name);
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public Server getServer() {
		return Bukkit.getServer();
	}

	/**
	 * Bukkit's description also carries the name, commands and more; this one holds only the
	 * version.
	 */
	public PluginDescriptionFile getDescription() {
		return new PluginDescriptionFile(description.getString("version"));
	}

	public File getDataFolder() {
		return new File("plugins", description.getString("name"));
	}

	public Command getCommand(String name) {
		return description.get("commands." + name) == null ? null : commands.computeIfAbsent(name, Command::new);
	}

	public YamlConfiguration getConfig() {
		if (config == null) {
			reloadConfig();
		}
		return config;
	}

	public void reloadConfig() {
		config = YamlConfiguration.loadConfiguration(new File(getDataFolder(), "config.yml"));
		config.setDefaults(YamlConfiguration.load(resource("config.yml")));
	}

	public void saveDefaultConfig() {
		File file = new File(getDataFolder(), "config.yml");
		if (!file.exists()) {
			getDataFolder().mkdirs();
			try (InputStream in = resource("config.yml")) {
				Files.copy(in, file.toPath());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
