package processes;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import nz.co.solveza.plugins.rulesagree.Main;

import org.bukkit.ChatColor;

/**
 * SQLite store of each player's agreement, by UUID: 0 means not agreed, 1 agreed.
 */
public class p_SQL {
	private static Connection connection;

	// Open the database in the data folder and create the players table
	public static void setup() {
		try {
			// This comes first because SQLite creates the file but not missing folders.
			Main.getInstance().getDataFolder().mkdirs();
			// On failure connection stays null and the error is only logged.
			connection = DriverManager.getConnection("jdbc:sqlite:" + new File(Main.getInstance().getDataFolder(), "players.db"));
			update("CREATE TABLE IF NOT EXISTS players (UUID TEXT PRIMARY KEY, agreed INTEGER NOT NULL)");
		} catch (SQLException e) {
			Main.sendConsole(ChatColor.RED + "Database error: " + e.getMessage());
		}
	}

	// Add a player who has not agreed, unless already stored
	public static void createPlayer(String uuid) {
		// OR IGNORE keeps an existing row, so a stored agreement is not reset.
		update("INSERT OR IGNORE INTO players (UUID, agreed) VALUES (?, 0)", uuid);
	}

	// Stored value, 0 for a player not stored
	public static int hasAgreed(String uuid) {
		try (PreparedStatement statement = connection.prepareStatement("SELECT agreed FROM players WHERE UUID = ?")) {
			statement.setString(1, uuid);
			ResultSet result = statement.executeQuery();
			return result.next() ? result.getInt(1) : 0;
		} catch (SQLException e) {
			Main.sendConsole(ChatColor.RED + "Database error: " + e.getMessage());
			// Errors also read as 0, so a database fault counts as not agreed.
			return 0;
		}
	}

	public static void changeAgree(String uuid, int value) {
		// OR REPLACE adds the row when missing, so the player need not have been created.
		update("INSERT OR REPLACE INTO players (UUID, agreed) VALUES (?, ?)", uuid, value);
	}

	public static void ResetAll() {
		// Rows are kept, and every stored player reads 0 again.
		update("UPDATE players SET agreed = 0");
	}

	/**
	 * This runs sql with values bound in order. Errors are logged, not thrown, so callers cannot
	 * tell a failed write.
	 */
	private static void update(String sql, Object... values) {
		try (PreparedStatement statement = connection.prepareStatement(sql)) {
			for (int i = 0; i < values.length; i++) {
				// JDBC parameters start at 1.
				statement.setObject(i + 1, values[i]);
			}
			statement.executeUpdate();
		} catch (SQLException e) {
			Main.sendConsole(ChatColor.RED + "Database error: " + e.getMessage());
		}
	}
}
