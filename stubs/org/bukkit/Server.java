// Stand-in for a Bukkit server with its plugin, services and scheduler parts, and the start: its main reads console lines.
package org.bukkit;

import com.comphenix.protocol.ProtocolLibrary;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.*;
import java.util.stream.Collectors;

import net.milkbowl.vault.permission.Permission;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.*;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class Server {
	final Map<String, World> worlds = new LinkedHashMap<>();
	final List<Player> online = new ArrayList<>();
	private final Map<String, Player> known = new HashMap<>();
	private final List<Listener> listeners = new ArrayList<>();
	private final Map<Class<?>, Object> services = new HashMap<>();
	public final List<BukkitRunnable> tasks = new ArrayList<>();
	public long ticks;
	private final CommandSender console = new CommandSender("CONSOLE");
	private JavaPlugin plugin;

	public CommandSender getConsoleSender() {
		return console;
	}

	public Server getPluginManager() {
		return this;
	}

	public Server getServicesManager() {
		return this;
	}

	/**
	 * The plugin argument is ignored, and disablePlugin drops every listener and task; Bukkit
	 * tracks them per plugin.
	 */
	public void registerEvents(Listener listener, JavaPlugin plugin) {
		listeners.add(listener);
	}

	public void disablePlugin(JavaPlugin plugin) {
		plugin.onDisable();
		listeners.clear();
		tasks.clear();
	}

	public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
		return services.containsKey(service) ? new RegisteredServiceProvider<>(service.cast(services.get(service))) : null;
	}

	Player player(String name) {
		return known.computeIfAbsent(name.toLowerCase(), k -> new Player(name, new Location(worlds.values().iterator().next(), 0, 64, 0)));
	}

	/**
	 * Handlers run in reflection order with no EventPriority, and ignoreCancelled is not honoured,
	 * so a cancelled event still reaches every later handler. Bukkit orders handlers by priority.
	 */
	private boolean call(PlayerEvent event) {
		for (Listener listener : new ArrayList<>(listeners)) {
			for (Method method : listener.getClass().getDeclaredMethods()) {
				if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
					method.setAccessible(true);
					try {
						method.invoke(listener, event);
					} catch (ReflectiveOperationException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return !event.isCancelled();
	}

	private void broadcast(String message) {
		if (!message.isEmpty()) {
			for (Player p : online) {
				p.sendMessage(message);
			}
		}
	}

	/**
	 * Time advances only here, 20 ticks after each console line, not by the clock as on a Bukkit
	 * server.
	 */
	private void tick() {
		ticks++;
		for (BukkitRunnable task : new ArrayList<>(tasks)) {
			if (task.next <= ticks) {
				if (task.period > 0) {
					task.next += task.period;
				} else {
					tasks.remove(task);
				}
				task.run();
			}
		}
	}

	/**
	 * Executors are called with no permission check, and their return value is ignored, whereas
	 * Bukkit prints the command's usage when onCommand returns false.
	 */
	private void command(CommandSender sender, String text) {
		String[] args = text.substring(1).split(" +");
		Command command = plugin.getCommand(args[0].toLowerCase());
		if (command == null || command.executor == null) {
			sender.sendMessage("Unknown command.");
		} else {
			command.executor.onCommand(sender, command, args[0], Arrays.copyOfRange(args, 1, args.length));
		}
	}

	private void console(String line) {
		String[] w = line.trim().split(" +");
		if (w[0].endsWith(":")) {
			Player p = player(w[0].substring(0, w[0].length() - 1));
			String text = line.substring(line.indexOf(':') + 1).trim();
			if (ProtocolLibrary.getProtocolManager().receive(p, text)) {
				if (!text.startsWith("/")) {
					broadcast("<" + p.getName() + "> " + text);
				} else {
					command(p, text);
				}
			}
			return;
		}
		if (w[0].startsWith("/")) {
			command(console, line.trim());
			return;
		}
		if (w.length < 2) {
			return;
		}
		Player p = player(w[1]);
		switch (w[0]) {
		case "join":
			p.hidden.clear();
			online.add(p);
			PlayerJoinEvent join = new PlayerJoinEvent(p, ChatColor.YELLOW + p.getName() + " joined the game");
			call(join);
			broadcast(join.message);
			break;
		case "quit":
			PlayerQuitEvent quit = new PlayerQuitEvent(p, ChatColor.YELLOW + p.getName() + " left the game");
			call(quit);
			online.remove(p);
			broadcast(quit.message);
			break;
		case "op":
			p.op = true;
			break;
		case "perm":
			p.permissions.add(w[2].toLowerCase());
			break;
		case "move":
			World world = w.length > 5 ? worlds.get(w[2]) : p.getLocation().getWorld();
			boolean moved = call(new PlayerMoveEvent(p));
			if (moved) {
				p.teleport(new Location(world, Double.parseDouble(w[w.length - 3]), Double.parseDouble(w[w.length - 2]), Double.parseDouble(w[w.length - 1])));
			}
			console.sendMessage(p.getName() + (moved ? " moved" : " move cancelled"));
			break;
		case "interact":
			console.sendMessage(p.getName() + (call(new PlayerInteractEvent(p)) ? " interacted" : " interact cancelled"));
			break;
		case "look":
			Location l = p.getLocation();
			console.sendMessage(p.getName() + " is in " + l.getWorld().name + " at " + l.x + " " + l.y + " " + l.z + ", sees:"
					+ online.stream().filter(o -> o != p && !p.hidden.contains(o)).map(o -> " " + o.getName()).collect(Collectors.joining()));
			break;
		default:
			console.sendMessage("Unknown console line: " + line);
		}
	}

	public static void main(String[] args) throws Exception {
		Server server = Bukkit.getServer();
		for (String name : args.length > 0 ? args : new String[] { "world" }) {
			server.worlds.put(name, new World(name));
		}
		server.services.put(Permission.class, new Permission() {
			public boolean playerAddGroup(Player player, String group) {
				server.console.sendMessage("[Vault] " + player.getName() + " added to group " + group);
				return true;
			}
		});
		String main = YamlConfiguration.load(Server.class.getResourceAsStream("/plugin.yml")).getString("main");
		server.plugin = (JavaPlugin) Class.forName(main).getDeclaredConstructor().newInstance();
		server.plugin.onEnable();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			try {
				server.console(line);
				for (int i = 0; i < 20; i++) {
					server.tick();
				}
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
	}
}
