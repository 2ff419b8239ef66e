/*
 * Looks up the list under Rules.<page>.Message in the plug-in config and sends each line, with &
 * colour codes translated and the plug-in's marker string in front, to whoever ran the command,
 * player or console.
 */
package commands;

import java.util.List;

import nz.co.solveza.plugins.rulesagree.Main;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

/**
 * Handles /rules [page]: sends a rules page again, page 1 when none is given.
 */
public class C_Rules implements CommandExecutor {

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		String page = args.length == 0 ? "1" : args[0];
		List<String> message = Main.getInstance().getConfig().getStringList("Rules." + page + ".Message");
		// The argument is used as typed, so a page such as 9 or abc that has no list gets this
		// error, and the loop below then sends nothing.
		if (message.isEmpty()) {
			sender.sendMessage(ChatColor.RED + "There is no rules page " + page + "!");
		}
		for (String line : message) {
			sender.sendMessage("RulesAgreePluginMagicString" + ChatColor.translateAlternateColorCodes('&', line));
		}
		return true;
	}

}
