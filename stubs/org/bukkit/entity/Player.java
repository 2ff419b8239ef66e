// Stand-in for Bukkit's Player: op, granted permissions, what it sees and where it is; its messages pass ProtocolLib's stand-in.
package org.bukkit.entity;

import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.wrappers.WrappedChatComponent;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.*;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

public class Player extends CommandSender implements OfflinePlayer {
	public boolean op;
	public final Set<String> permissions = new HashSet<>();
	public final Set<Player> hidden = new HashSet<>();
	private Location location;

	public Player(String name, Location location) {
		super(name);
		this.location = location;
	}

	public UUID getUniqueId() {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + getName()).getBytes(StandardCharsets.UTF_8));
	}

	public boolean isOp() {
		return op;
	}

	/**
	 * An op passes every check here; Bukkit denies ops permissions whose default is false.
	 */
	public boolean hasPermission(String permission) {
		return permissions.contains(permission.toLowerCase()) || op;
	}

	public void hidePlayer(Player player) {
		hidden.add(player);
	}

	public void showPlayer(Player player) {
		hidden.remove(player);
	}

	public Location getLocation() {
		return location;
	}

	public void teleport(Location location) {
		this.location = location;
	}

	public void sendMessage(String message) {
		for (WrappedChatComponent c : ProtocolLibrary.getProtocolManager().send(this, message)) {
			super.sendMessage("[" + getName() + "] " + JsonParser.parseString(c.getJson()).getAsJsonObject().get("text").getAsString());
		}
	}
}
