// Stand-in for Bukkit's CommandSender: what it is sent is printed on the stand-in Server's console, colour codes left out.
package org.bukkit.command;

public class CommandSender {
	private final String name;

	public CommandSender(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void sendMessage(String message) {
		System.out.println(message.replaceAll("\u00a7.", ""));
	}
}
