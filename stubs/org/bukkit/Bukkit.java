// Stand-in for Bukkit's static server access, over the one stand-in Server of this process.
package org.bukkit;

import java.util.Collection;
import java.util.UUID;

import org.bukkit.entity.Player;

public final class Bukkit {
	private static final Server server = new Server();

	public static Server getServer() {
		return server;
	}

	public static World getWorld(String name) {
		return server.worlds.get(name);
	}

	/**
	 * Exact, case-insensitive match here; Bukkit's getPlayer also accepts a name prefix.
	 */
	public static Player getPlayer(String name) {
		return server.online.stream().filter(p -> p.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
	}

	public static Player getPlayer(UUID id) {
		return server.online.stream().filter(p -> p.getUniqueId().equals(id)).findFirst().orElse(null);
	}

	public static Collection<Player> getOnlinePlayers() {
		return server.online;
	}

	public static OfflinePlayer getOfflinePlayer(String name) {
		return server.player(name);
	}
}
