// Stand-in for Bukkit's World: a named world of the stand-in Server.
package org.bukkit;

public class World {
	public final String name;

	public World(String name) {
		this.name = name;
	}
}
