// Stand-in for Bukkit's ChatColor: the colours the project uses, as section-sign codes.
package org.bukkit;

public enum ChatColor {
	GREEN('a'), RED('c'), YELLOW('e'), RESET('r');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	public String toString() {
		return "\u00a7" + code;
	}

	public static String translateAlternateColorCodes(char alt, String text) {
		return text.replaceAll(alt + "(?=[0-9a-fk-orA-FK-OR])", "\u00a7");
	}
}
