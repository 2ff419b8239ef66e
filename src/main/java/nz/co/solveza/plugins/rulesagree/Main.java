package nz.co.solveza.plugins.rulesagree;

import Updater.U_JoinNotify;
import Updater.U_PingServers;
import Updater.U_UpdateConfig;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.ProtocolManager;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;
import com.comphenix.protocol.wrappers.WrappedChatComponent;

import commands.C_Confirm;
import commands.C_Rules;
import commands.C_RulesAdmin;

import events.E_JoinLeave;
import events.E_PlayerInteract;
import events.E_PlayerMove;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.milkbowl.vault.permission.Permission;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

import processes.p_SQL;

import schedular.S_UpdatePlayerLocation;

/**
 * Plugin entry point. It also holds shared static state: the players map, the vanish list and the
 * Vault permission handle.
 */
public class Main extends JavaPlugin implements Listener {

	// Setup Method Stuff
	private static Main instance;
	private static Permission perms = null;

	// Save new player files, and player values
	static Map<String, List<Integer>> players;

	@Override
	public void onEnable() {
		sendConsole(ChatColor.RED + "Plugin is Loading");
		instance = this;

		// Create config file
		sendConsole(ChatColor.YELLOW + "Configuring Config");
		// copyDefaults() is called with no argument here. Defaults come from the bundled config
		// file through saveDefaultConfig.
		getConfig().options().copyDefaults();
		saveDefaultConfig();

		// Create hash map
		players = new HashMap<String, List<Integer>>();

		// Check worlds exist
		if (Bukkit.getWorld(Main.getInstance().getConfig().getString("RulesWorld")) == null) {
			sendConsole(ChatColor.RED + "Plugin disabled due to no Rules world found!");
			sendConsole(ChatColor.RED + "Please check your config file is correct!");
			getServer().getPluginManager().disablePlugin(this);
			return;
		}
		if (Bukkit.getWorld(Main.getInstance().getConfig().getString("SpawnWorld")) == null) {
			sendConsole(ChatColor.RED + "Plugin disabled due to no Spawn world found!");
			sendConsole(ChatColor.RED + "Please check your config file is correct!");
			getServer().getPluginManager().disablePlugin(this);
			return;
		}

		// Setup permissions link
		sendConsole(ChatColor.YELLOW + "Setting up Vault Link");
		// The value "nogroup" skips Vault entirely, and getPerms() then stays null.
		if (Main.getInstance().getConfig().getString("MoveToGroup").equalsIgnoreCase("nogroup")) {
			sendConsole(ChatColor.YELLOW + "Vault Disabled due to no group set in config!");
		} else {
			if (!setupPermissions()) {
				sendConsole(ChatColor.RED + "Plugin disabled due to no vault plugin found!");
				getServer().getPluginManager().disablePlugin(this);
				return;
			}
			sendConsole(ChatColor.GREEN + "Vault Enabled!");
		}

		// Create commands
		sendConsole(ChatColor.YELLOW + "Creating Commands");
		getCommand("confirm").setExecutor(new C_Confirm());
		getCommand("rulesadmin").setExecutor(new C_RulesAdmin());
		getCommand("rules").setExecutor(new C_Rules());

		// Setup listeners
		sendConsole(ChatColor.YELLOW + "Loading Listeners");
		getServer().getPluginManager().registerEvents(new E_JoinLeave(this), this);
		getServer().getPluginManager().registerEvents(new E_PlayerMove(), this);
		getServer().getPluginManager().registerEvents(new E_PlayerInteract(), this);

		// Setup packet listeners
		packetListener();

		// Setup Database
		sendConsole(ChatColor.YELLOW + "Directing Database");
		// The database is set up after the listeners are registered.
		p_SQL.setup();

		// Load object scedular to add players to correct place
		sendConsole(ChatColor.YELLOW + "Starting Schedular");
		new S_UpdatePlayerLocation(this);
		
		// Loading Updater
		sendConsole(ChatColor.YELLOW + "Unpacking Updater");
		U_UpdateConfig.setup(this);
		//set time to just greater than an hour ago to force update
		long now = (System.currentTimeMillis() / 1000) - 3601;
		U_UpdateConfig.reload();
		U_UpdateConfig.get().set("LastPing", now);
		U_UpdateConfig.save();
		new U_PingServers(this);
		getServer().getPluginManager().registerEvents(new U_JoinNotify(this), this);

		sendConsole(ChatColor.GREEN + "Plugin has Loaded ok");
	}

	@Override
	public void onDisable() {

	}
	private void packetListener() {
		//Packet Listener to intercept packets (Disable commands)
		ProtocolManager manager = ProtocolLibrary.getProtocolManager();
		// Incoming chat covers both commands and plain messages. The first string field holds the
		// raw text.
		manager.addPacketListener(new PacketAdapter(this, new PacketType[] { PacketType.Play.Client.CHAT }) {
			public void onPacketReceiving(PacketEvent event) {
				// Grab packet
				PacketContainer packet = event.getPacket();
				String string = packet.getStrings().read(0);
				// Grab player
				Player p = event.getPlayer();
				// Check packet contents, if command
				if (string.startsWith("/")) {
					// check if commands disabled in config, if they are start
					// with confirm and player is not op
					if (Main.this.getConfig().getBoolean("CanUseCommands") || string.startsWith("/confirm") || p.isOp()
							|| p.hasPermission("RulesAgree.Override") || p_SQL.hasAgreed(p.getUniqueId().toString()) != 0) {
					} else {
						// Cancel packet, message player to agree
						event.setCancelled(true);
						p.sendMessage("RulesAgreePluginMagicString" + ChatColor.translateAlternateColorCodes('&',
								Main.getInstance().getConfig().getString("PleaseAgreeMessage")));
					}
				} else {
					// if talking not enabled in config and player not op or
					// overriding
					if (Main.this.getConfig().getBoolean("CanTalk") || p.isOp() || p.hasPermission("RulesAgree.Override")) {
					} else {
						// Check has player agreed, if yes do nothing, if no
						// cancel packet and send message
						int agreed = p_SQL.hasAgreed(p.getUniqueId().toString());
						if (agreed != 0) {
						} else {
							// Cancel packet, message player to agree
							event.setCancelled(true);
							p.sendMessage("RulesAgreePluginMagicString" + ChatColor.translateAlternateColorCodes('&',
									Main.getInstance().getConfig().getString("PleaseAgreeMessage")));
						}

					}
				}
			}

		});
		//Recevie message listener to block recevied messages
		manager.addPacketListener(new PacketAdapter(this, new PacketType[] { PacketType.Play.Server.CHAT }) {
		
		// Outgoing chat: when CanReceiveMessages is false, a player who has not agreed only
		// receives messages carrying the marker. The marker is removed for every receiver.
		public void onPacketSending(PacketEvent event) {
					if (Main.this.getConfig().getBoolean("CanReceiveMessages") || event.getPlayer().isOp() || event.getPlayer().hasPermission("RulesAgree.Override")) {
						//Strip the marker from forced messages
						List<WrappedChatComponent> components = event.getPacket().getChatComponents().getValues();
						for (WrappedChatComponent component : components) {
							if (component.getJson().contains("RulesAgreePluginMagicString")) {
								component.setJson(component.getJson().replace("RulesAgreePluginMagicString", ""));
								// The cleaned component is written back at its list index so the
								// packet carries the stripped text.
								event.getPacket().getChatComponents().write(components.indexOf(component), component);
							}
						}
					} else {
						//check player's agreement status
						int agreed = p_SQL.hasAgreed(event.getPlayer().getUniqueId().toString());
						if (agreed == 0) {
							//If has not agreed, block all messages ecept the ones that force sent
							List<WrappedChatComponent> components = event.getPacket().getChatComponents().getValues();
							for (WrappedChatComponent component : components) {
								if (component.getJson().contains("RulesAgreePluginMagicString")) {
									component.setJson(component.getJson().replace("RulesAgreePluginMagicString", ""));
									event.getPacket().getChatComponents().write(components.indexOf(component), component);
								} else {
									//if not forced, cancel the event
									event.setCancelled(true);
									
								}
							}
						} else {
							//Have agreed, so just strip the marker from forced messages
							List<WrappedChatComponent> components = event.getPacket().getChatComponents().getValues();
							for (WrappedChatComponent component : components) {
								if (component.getJson().contains("RulesAgreePluginMagicString")) {
									component.setJson(component.getJson().replace("RulesAgreePluginMagicString", ""));
									event.getPacket().getChatComponents().write(components.indexOf(component), component);

								}
							}
						}
							
						

					}
			}

		});
		
	}

	// Setup Method Stuff
	public static Main getInstance() {
		return instance;
	}

	// Simpler send console message
	public static void sendConsole(String message) {
		// Send message to console
		Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.YELLOW + "{RulesAgree} " + ChatColor.RESET + message);
	}

	// Add player to hashmap
	public static void addPlayer(String UUID, int value, int time) {
		// The value list is fixed size: index 0 holds the state and index 1 holds the time in
		// seconds.
		players.put(UUID, Arrays.asList(value, time));
	}

	public static void removePlayer(String UUID) {
		players.remove(UUID);
	}

	// Replace value in Array list
	public static void replacePlayer(String UUID, int value, int time) {
		// replace() does nothing when the UUID is absent.
		players.replace(UUID, Arrays.asList(value, time));
	}

	// return possition value from array
	public static int returnVal(String UUID, int val) {
		// Fails on an unknown UUID, because get returns null.
		return players.get(UUID).get(val);
	}

	// Vault private code
	private boolean setupPermissions() {
		RegisteredServiceProvider<Permission> rsp;
		rsp = getServer().getServicesManager().getRegistration(Permission.class);
		if (rsp == null) {
			return false;
		}
		perms = rsp.getProvider();
		return perms != null;
	}

	// Allow other functioms to call permissions
	public static Permission getPerms() {
		return perms;
	}
	
	// Vanished users list
	public static ArrayList<String> vanish = new ArrayList<String>();

	// Allow other functions to get vanished list
	public static ArrayList<String> getVanished() {
		return vanish;
	}

	// Allow other functions to add to vanished list
	public static void addVanished(String uuid) {
		vanish.add(uuid);
	}

	// Allow other functions to remove from vanished list
	public static void removeVanished(String uuid) {
		// Removes one matching entry.
		vanish.remove(uuid);
	}
}
