/*
 * Keeps the updater's YAML file as static state shared by the updater classes. setup names and
 * creates the file, reload reads it into memory, get hands out that in-memory copy, and save
 * writes it back. get returns null until reload has run after setup.
 */
package Updater;

import java.io.File;
import java.io.IOException;

import nz.co.solveza.plugins.rulesagree.Main;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Holds updater.yml in the data folder: UpdateURL, LastPing and LatestVersion.
 */
public class U_UpdateConfig {
	private static File file;
	private static YamlConfiguration config;

	// Name the file and create it when missing
	public static void setup(JavaPlugin plugin) {
		file = new File(plugin.getDataFolder(), "updater.yml");
		try {
			// Leaves an existing file and its contents alone; a failure here is only reported.
			file.createNewFile();
		} catch (IOException e) {
			Main.sendConsole(ChatColor.RED + "Could not create updater.yml: " + e.getMessage());
		}
	}

	public static YamlConfiguration get() {
		return config;
	}

	public static void reload() {
		config = YamlConfiguration.loadConfiguration(file);
	}

	public static void save() {
		try {
			config.save(file);
		} catch (IOException e) {
			Main.sendConsole(ChatColor.RED + "Could not save updater.yml: " + e.getMessage());
		}
	}
}
