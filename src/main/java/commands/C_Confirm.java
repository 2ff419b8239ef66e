package commands;

import java.util.List;

import nz.co.solveza.plugins.rulesagree.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import processes.p_SQL;

/**
 * Handles /confirm: sends a player who has not agreed the next rules page, and on the last page
 * stores the agreement and lets the player into the server.
 */
public class C_Confirm implements CommandExecutor {

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		//Convert sender to player
		Player player = Bukkit.getPlayer(sender.getName());
		String uuid = player.getUniqueId().toString();
		// Ops, override holders and any non-zero stored value count as agreed. A player not stored
		// reads 0.
		if (player.isOp() || player.hasPermission("RulesAgree.Override") || p_SQL.hasAgreed(uuid) != 0) {
			player.sendMessage(ChatColor.GREEN + "You have already agreed to the rules!");
			return true;
		}
		// The page the player is on is index 0 of their watch list entry
		int page = Main.returnVal(uuid, 0) + 1;
		// This is the stored page plus one: stored 1 reads Rules.2.Message.
		List<String> message = Main.getInstance().getConfig().getStringList("Rules." + page + ".Message");
		// A missing or empty page counts as past the last one, so pages must be numbered without
		// gaps.
		if (!message.isEmpty()) {
			// Move on to the next page
			Main.replacePlayer(uuid, page, (int) (System.currentTimeMillis() / 1000));
			for (String line : message) {
				player.sendMessage("RulesAgreePluginMagicString" + ChatColor.translateAlternateColorCodes('&', line));
			}
		} else {
			// Last page read, so the player agrees
			p_SQL.changeAgree(uuid, 1);
			Main.removePlayer(uuid);
			if (Main.getInstance().getConfig().getBoolean("HidePlayer")) {
				// Show player to, and let them see, everyone who is not vanished
				Main.removeVanished(uuid);
				for (Player p : Bukkit.getOnlinePlayers()) {
					if (!Main.getVanished().contains(p.getUniqueId().toString())) {
						p.showPlayer(player);
						player.showPlayer(p);
					}
				}
			}
			if (Main.getPerms() != null) {
				Main.getPerms().playerAddGroup(player, Main.getInstance().getConfig().getString("MoveToGroup"));
			}
			if (Main.getInstance().getConfig().getBoolean("EnableRulesWorld")) {
				// An unknown SpawnWorld gives a null world, and missing coordinates read as 0.
				player.teleport(new Location(Bukkit.getWorld(Main.getInstance().getConfig().getString("SpawnWorld")),Main.getInstance().getConfig().getDouble("SpawnX"),Main.getInstance().getConfig().getDouble("SpawnY"),Main.getInstance().getConfig().getDouble("SpawnZ")));
			}
			player.sendMessage(ChatColor.GREEN + "Thank you for agreeing to the rules!");
		}
		return true;
	}

}
