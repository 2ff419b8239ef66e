/*
 * Handles the /rulesadmin command by passing a broad permission gate, then matching args[0]
 * against resetall, resetPlayer and reload, each of which checks its own permission node. The two
 * resets clear stored agreement through p_SQL. For affected online players they then teleport them
 * to the configured rules location, record them in Main's tracked-player map, and resend the first
 * rules page.
 */
package commands;

import java.util.List;

import nz.co.solveza.plugins.rulesagree.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import processes.p_SQL;

public class C_RulesAdmin implements CommandExecutor{

	/**
	 * Every path returns true, so Bukkit never shows the command's usage text from plugin.yml.
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		//Check for our command
		if (command.getName().equalsIgnoreCase("RulesAdmin")) {
			
			//Check permissions, if not op or permissions exit
			if (sender.isOp() || sender.hasPermission("RulesAgree.ResetPlayer") || sender.hasPermission("RulesAgree.ResetAll") || sender.hasPermission("RulesAgree.Reload")) {
				
				if (args.length == 0) {
					sender.sendMessage("Avalibale commands:");
					sender.sendMessage("/rulesadmin resetall");
					sender.sendMessage("/rulesadmin resetPlayer PlayerName");
					
				} else {
					//RULESADMIN RESETALL
					if (args[0].equalsIgnoreCase("resetall")) {
						if (sender.hasPermission("RulesAgree.ResetAll")) {
							// Resetting everyone takes two steps: one argument only prints the
							// prompt, and exactly two with "confirm" performs it. Any other second
							// word does nothing silently.
							if (args.length == 1) {
								sender.sendMessage("Are you sure, type '/rulesadmin resetall confirm' to continue");
							}
							if (args.length == 2) {
								if (args[1].equalsIgnoreCase("confirm")) {
									// The database is cleared before online players are handled,
									// so the later hasAgreed checks in the listeners already see
									// them as not agreed.
									p_SQL.ResetAll();
									for (Player p: Bukkit.getOnlinePlayers()) {
										// Only players who are neither op nor hold
										// RulesAgree.Override are pushed back to the rules area.
										if (!(p.isOp() || p.hasPermission("RulesAgree.Override"))) {
											// Push Player to Rules
											p.teleport(new Location(Bukkit.getWorld(Main.getInstance().getConfig().getString("RulesWorld")),Main.getInstance().getConfig().getDouble("RulesX"),Main.getInstance().getConfig().getDouble("RulesY"),Main.getInstance().getConfig().getDouble("RulesZ")));
											// Value 1 and the current epoch time in seconds, cast
											// to int, are the same entry the join handler records
											// for a player who has not agreed.
											Main.addPlayer(p.getUniqueId().toString(), 1, (int) (System.currentTimeMillis() / 1000));
											// Main's outgoing chat listener strips this marker and
											// lets marked messages through to players who have not
											// agreed, while it cancels unmarked ones.
											p.sendMessage("RulesAgreePluginMagicString" + ChatColor.RED + "The rules have been reset, please agree again to continue");
											List<String> message = Main.getInstance().getConfig().getStringList("Rules.1.Message");
											String[] array = message.toArray(new String[0]);
											for (int i = 0; i < array.length; i++) {
												// '&' colour codes from the config are translated,
												// so "&cRead" arrives red.
												p.sendMessage("RulesAgreePluginMagicString" + ChatColor.translateAlternateColorCodes('&', array[i]));
											}
										}
									}
								}
							}
						} else {
							sender.sendMessage(Main.getInstance().getConfig().getString("NoPermissions"));
						}
					}
					//RULESADMIN RESETPLAYER
					if (args[0].equalsIgnoreCase("resetPlayer")) {
						if (sender.hasPermission("RulesAgree.ResetPlayer")) {
							if (args.length == 1) { 
								sender.sendMessage("Please enter a player name");
							}
							if (args.length == 2) {
								sender.sendMessage("Are you sure, type '/rulesadmin resetplayer [PlayerName] confirm' to continue");
							}
							// Expected form is resetPlayer, name, confirm; any other third word is
							// ignored.
							if (args.length == 3) {
								if (args[2].equalsIgnoreCase("confirm")) {
									// Looking up by name yields a UUID even for a player who is
									// offline, so the stored value can be cleared either way.
									OfflinePlayer offlinePlayer = Bukkit.getOfflinePlayer(args[1]);
									// Sets the stored agreement value to 0 by UUID. This works
									// whether or not the player is online.
									p_SQL.changeAgree(offlinePlayer.getUniqueId().toString(), 0);
									// Null when the player is offline, in which case only the
									// database changes and the join handler applies the rules on
									// their next login.
									Player p = Bukkit.getPlayer(args[1]);
									if (p != null) {
										// Push Player to Rules
										p.teleport(new Location(Bukkit.getWorld(Main.getInstance().getConfig().getString("RulesWorld")),Main.getInstance().getConfig().getDouble("RulesX"),Main.getInstance().getConfig().getDouble("RulesY"),Main.getInstance().getConfig().getDouble("RulesZ")));
										Main.addPlayer(p.getUniqueId().toString(), 1, (int) (System.currentTimeMillis() / 1000));
										p.sendMessage("RulesAgreePluginMagicString" + ChatColor.RED + "The rules have been reset, please agree again to continue");
										List<String> message = Main.getInstance().getConfig().getStringList("Rules.1.Message");
										String[] array = message.toArray(new String[0]);
										for (int i = 0; i < array.length; i++) {
											p.sendMessage("RulesAgreePluginMagicString" + ChatColor.translateAlternateColorCodes('&', array[i]));
										}
									}
								
								}
								
							}
						} else {
							sender.sendMessage(Main.getInstance().getConfig().getString("NoPermissions"));
						}
					}
					//RULESADMIN RELOAD
					if (args[0].equalsIgnoreCase("reload")) {
						if (sender.hasPermission("RulesAgree.Reload")) {
						// Listeners read getConfig() on each event, so reloaded values take effect
						// at once.
						Main.getInstance().reloadConfig();
						sender.sendMessage("Config Reloaded!");
						} else {
							sender.sendMessage(Main.getInstance().getConfig().getString("NoPermissions"));
						}
					}
				}
				
			} else {
				// Reached only when the sender is not op and lacks all three permission nodes.
				sender.sendMessage(Main.getInstance().getConfig().getString("NoPermissions"));
			}
		}
		return true;
	}

}
