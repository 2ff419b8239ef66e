package events;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import nz.co.solveza.plugins.rulesagree.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

import processes.p_SQL;

/**
 * Join and quit handling: gates new players behind the rules and filters join and quit messages.
 */
public class E_JoinLeave implements Listener {
	private JavaPlugin plugin;

	public E_JoinLeave(JavaPlugin p) {
		this.plugin = p;
		
	}
	@EventHandler
	private void playerJoin(PlayerJoinEvent e) {

		Player player = e.getPlayer();
		// Creates the database row before hasAgreed is read below.
		p_SQL.createPlayer(player.getUniqueId().toString());
		if (Main.getInstance().getConfig().getBoolean("HidePlayer")) {
			// Hide Player from vanished users
			ArrayList<String> vanish = Main.getVanished();
			// A joining player and every online vanished player are hidden from each other both
			// ways.
			for (int i = 0; i < vanish.size(); i++) {
				if (Bukkit.getPlayer(UUID.fromString(vanish.get(i))) != null) {
					player.hidePlayer(Bukkit.getPlayer(UUID.fromString(vanish.get(i))));
					Bukkit.getPlayer(UUID.fromString(vanish.get(i))).hidePlayer(player);
				}
			}
		}
		// The stored value 0 means not agreed. The check below treats any other value as agreed,
		// but the message filters further down require exactly 1.
		int agreed = p_SQL.hasAgreed(player.getUniqueId().toString());
		// If player is not op or don't have admin override, and have not agreed
		if (player.isOp() || player.hasPermission("RulesAgree.Override") || agreed != 0) {
		} else {
			if (Main.getInstance().getConfig().getBoolean("HidePlayer")) {
				// Hide player from all online users
				for (Player p : Bukkit.getOnlinePlayers()) {
					p.hidePlayer(player);
				}
				// Hide all online users from player
				for (Player p : Bukkit.getOnlinePlayers()) {
					player.hidePlayer(p);
				}
				// Add player to vanish list
				Main.addVanished(e.getPlayer().getUniqueId().toString());
			}
			// Teleport player to the rules area one tick later
			if (Main.getInstance().getConfig().getBoolean("EnableRulesWorld")) {
				// The teleport is delayed by one tick (runTaskLater with 1) rather than run inside
				// the join event.
				new BukkitRunnable() {
					public void run() {
						player.teleport(new Location(Bukkit.getWorld(Main.getInstance().getConfig().getString("RulesWorld")),Main.getInstance().getConfig().getDouble("RulesX"),Main.getInstance().getConfig().getDouble("RulesY"),Main.getInstance().getConfig().getDouble("RulesZ")));
					}
				}.runTaskLater(this.plugin, 1);
			}
			// Add player to hashmap to watch extended stay
			Main.addPlayer(player.getUniqueId().toString(), 1, (int) (System.currentTimeMillis() / 1000));
			//Send messages to player
			List<String> message = Main.getInstance().getConfig().getStringList("Rules.1.Message");
			String[] array = message.toArray(new String[0]);
			for (int i = 0; i < array.length; i++) {
				// The marker prefix lets the chat packet filter in Main deliver this line to a
				// player who has not agreed. The filter strips the marker before sending.
				player.sendMessage("RulesAgreePluginMagicString" + ChatColor.translateAlternateColorCodes('&', array[i]));
			}
		}
		//Show join messages only to players who have agreed
		if (Main.getInstance().getConfig().getBoolean("HideJoinLeave")) {
			// The default join message is cleared and replaced by a private one sent only to
			// qualifying players.
			e.setJoinMessage("");
			if (player.isOp() || player.hasPermission("RulesAgree.Override") || agreed == 1) {
				for (Player p : Bukkit.getOnlinePlayers()) {
					// One database read per online player for each join.
					int pagreed = p_SQL.hasAgreed(p.getUniqueId().toString());
					if (p.isOp() || p.hasPermission("RulesAgree.Override") || pagreed == 1) {
						p.sendMessage("RulesAgreePluginMagicString" + ChatColor.YELLOW + player.getName() + " joined the game!");
					}
				}
			}
			
		}
	}
	//Hide Quit messages
	@EventHandler
	private void playerLeave(PlayerQuitEvent e) {
		// Take the player off the vanish list, so a returning player is not listed twice
		Main.removeVanished(e.getPlayer().getUniqueId().toString());
		if (Main.getInstance().getConfig().getBoolean("HideJoinLeave")) {
			// Same rule as on join: the quit notice only goes to, and only comes from, ops,
			// Override holders or players whose value is 1.
			e.setQuitMessage("");
			Player player = e.getPlayer();
			int agreed = p_SQL.hasAgreed(player.getUniqueId().toString());
			if (player.isOp() || player.hasPermission("RulesAgree.Override") || agreed == 1) {
				for (Player p : Bukkit.getOnlinePlayers()) {
					int pagreed = p_SQL.hasAgreed(p.getUniqueId().toString());
					if (p.isOp() || p.hasPermission("RulesAgree.Override") || pagreed == 1) {
						p.sendMessage("RulesAgreePluginMagicString" + ChatColor.YELLOW + player.getName() + " left the game!");
					}
				}
			}
		}
	}

}
