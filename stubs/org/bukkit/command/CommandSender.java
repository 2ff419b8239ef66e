// Stand-in for Bukkit's CommandSender, here the console, which is op and holds every permission: what it is sent is printed on the stand-in Server's console, colour codes left out.
package org.bukkit.command;

public class CommandSender {
	private final String name;

	public CommandSender(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public boolean isOp() {
		return true;
	}

	public boolean hasPermission(String permission) {
		return isOp();
	}

	public void sendMessage(String message) {
		System.out.println(message.replaceAll("\u00a7.", ""));
	}
}
