package nz.co.solveza.plugins.rulesagree;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Each test runs the start in a JVM of its own, in a temporary folder, and reads what it prints.
class RulesAgreeTest {
	/**
	 * JUnit gives each test a new empty folder, so saved agreements and updater state never leak
	 * between tests.
	 */
	@TempDir
	Path dir;

	/**
	 * Passes worlds to the server as its world names. Closing standard input ends the server's
	 * read loop, and readAllBytes waits for that. Errors are merged into the output, so stack
	 * traces fail the Exception check.
	 */
	private String run(String lines, String... worlds) throws Exception {
		List<String> command = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"), "org.bukkit.Server"));
		command.addAll(List.of(worlds));
		Process process = new ProcessBuilder(command).directory(dir.toFile()).redirectErrorStream(true).start();
		process.getOutputStream().write(lines.getBytes());
		process.getOutputStream().close();
		String out = new String(process.getInputStream().readAllBytes());
		assertFalse(out.contains("RulesAgreePluginMagicString") || out.contains("Exception"), out);
		return out;
	}

	private void write(String file, String text) throws Exception {
		Files.createDirectories(dir.resolve("plugins/RulesAgree"));
		Files.writeString(dir.resolve("plugins/RulesAgree/" + file), text);
	}

	/**
	 * Each part is searched from where the previous one was found, not after its end. A repeated
	 * identical part therefore matches the same spot: out "ab" with parts "a", "a" passes.
	 */
	private static void assertInOrder(String out, String... parts) {
		int at = 0;
		for (String part : parts) {
			at = out.indexOf(part, at);
			assertTrue(at >= 0, part + " missing, in order, from:\n" + out);
		}
	}

	@Test
	void disabledWithoutItsWorlds() throws Exception {
		write("config.yml", "RulesWorld: nowhere\n");
		String out = run("join Alice\n");
		assertTrue(out.contains("Plugin disabled due to no Rules world found!"));
		assertFalse(out.contains("Creating Commands") || out.contains("Rules (page"), out);
	}

	/**
	 * Two /confirm calls take Bob past both pages to agreement before Alice joins. Once Alice
	 * agrees too, the two see each other.
	 */
	@Test
	void startThenConfirmPagesThroughToAgreement() throws Exception {
		write("config.yml", "MoveToGroup: Members\n");
		String out = run("join Bob\nBob: /confirm\nBob: /confirm\njoin Alice\nAlice: /confirm\nAlice: /confirm\nlook Alice\nlook Bob\nAlice: /confirm\n");
		assertInOrder(out, "Plugin has Loaded ok", "[Alice] Rules (page 1 of 2)", "[Alice] Rules (page 2 of 2)", "[Vault] Alice added to group Members",
				"[Alice] Thank you", "Alice is in world at 0.0 64.0 0.0, sees: Bob\n", "Bob is in world at 0.0 64.0 0.0, sees: Alice\n", "[Alice] You have already agreed");
	}

	/**
	 * The first run stores Bob's agreement, so after the restart his move goes through; an op's
	 * resetall then cancels his next one.
	 */
	@Test
	void agreementIsStoredAcrossRestartsAndReset() throws Exception {
		assertTrue(run("join Bob\nBob: /confirm\nBob: /confirm\nquit Bob\njoin Bob\nmove Bob 1 2 3\n").contains("Bob moved"));
		String out = run("Zed: hi\njoin Bob\nmove Bob 1 2 3\nop Admin\njoin Admin\nAdmin: /rulesadmin resetall confirm\nmove Bob 1 2 3\n");
		assertInOrder(out, "[Zed] Please read the rules", "Bob moved", "Bob move cancelled");
	}

	@Test
	void rulesSendsAPageOrSaysItIsMissing() throws Exception {
		String out = run("op Bob\nBob: /rules\nBob: /rules 2\nBob: /rules 9\n");
		assertInOrder(out, "[Bob] Rules (page 1 of 2)", "[Bob] Rules (page 2 of 2)", "[Bob] There is no rules page 9!");
	}

	/**
	 * Admin, not op, must agree too. After each reset Alice is back on page 1 and held at 100 64
	 * 100.
	 */
	@Test
	void rulesAdminResetsPlayersWhoMustAgreeAgain() throws Exception {
		String agree = "Alice: /confirm\nAlice: /confirm\n";
		String out = run("perm Admin RulesAgree.ResetPlayer\nperm Admin RulesAgree.ResetAll\njoin Admin\nAdmin: /confirm\nAdmin: /confirm\njoin Alice\n" + agree
				+ "Admin: /rulesadmin resetPlayer Alice confirm\nlook Alice\nmove Alice 1 2 3\n" + agree + "Alice: /rulesadmin resetall confirm\nAdmin: /rulesadmin resetall confirm\nmove Alice 1 2 3\nAlice: /confirm\n/rulesadmin reload\n");
		assertInOrder(out, "[Alice] Thank you", "[Alice] The rules have been reset", "[Alice] Rules (page 1 of 2)", "Alice is in world at 100.0 64.0 100.0", "Alice move cancelled",
				"[Alice] Thank you", "[Alice] You do not have permission", "[Alice] The rules have been reset", "Alice move cancelled", "[Alice] Rules (page 2 of 2)", "Config Reloaded!");
	}

	/**
	 * Olga is op and Ovid holds Override, so neither is held; Nick is held, unannounced and sees
	 * nobody.
	 */
	@Test
	void playersWhoHaveNotAgreedAreHeld() throws Exception {
		String out = run("op Olga\njoin Olga\nperm Ovid RulesAgree.Override\njoin Ovid\njoin Nick\nlook Nick\nlook Olga\nmove Nick 1 2 3\ninteract Nick\n"
				+ "move Olga 1 2 3\ninteract Ovid\nNick: hi\nNick: /rules\nNick: /confirm\nOlga: hello\nquit Ovid\n");
		assertInOrder(out, "[Olga] Olga joined the game!", "[Olga] Ovid joined the game!", "Nick is in world at 100.0 64.0 100.0, sees:\n", "Olga is in world at 0.0 64.0 0.0, sees: Ovid\n",
				"Nick move cancelled", "Nick interact cancelled", "Olga moved", "Ovid interacted", "[Nick] Please read the rules", "[Nick] Please read the rules",
				"[Nick] Rules (page 2 of 2)", "[Ovid] <Olga> hello", "[Olga] Ovid left the game!");
		assertFalse(out.contains("Nick joined") || out.contains("[Nick] <Olga>"), out);
	}

	@Test
	void holdsAreLiftedByTheConfig() throws Exception {
		write("config.yml", "CanMove: true\nCanInteract: true\nCanTalk: true\nCanUseCommands: true\nCanReceiveMessages: true\n");
		String out = run("join Nick\nmove Nick 1 2 3\ninteract Nick\nNick: hi\nNick: /rules 2\n");
		assertInOrder(out, "[Nick] Rules (page 1 of 2)", "Nick moved", "Nick interacted", "[Nick] <Nick> hi", "[Nick] Rules (page 2 of 2)");
	}

	/**
	 * Players start in world, the first world named. The once-a-second task sends the unagreed
	 * Nick back to rules within the 20 ticks after his move.
	 */
	@Test
	void playersWhoHaveNotAgreedAreSentBackToTheRulesWorld() throws Exception {
		write("config.yml", "RulesWorld: rules\nCanMove: true\n");
		String out = run("join Bob\nBob: /confirm\nBob: /confirm\nmove Bob 5 64 5\nlook Bob\njoin Nick\nmove Nick world 5 64 5\nlook Nick\n", "world", "rules");
		assertInOrder(out, "Bob is in world at 5.0 64.0 5.0", "Nick moved", "Nick is in rules at 100.0 64.0 100.0");
	}

	/**
	 * Rewriting updater.yml drops the LastPing saved by the first run, so getLong gives 0 and the
	 * check runs again.
	 */
	@Test
	void updaterTellsOpsOfANewVersionOrThatTheCheckFailed() throws Exception {
		Files.writeString(dir.resolve("version.txt"), "2.0\n");
		write("updater.yml", "UpdateURL: " + dir.resolve("version.txt").toUri() + "\n");
		String out = run("op Olga\njoin Olga\njoin Nick\n");
		assertInOrder(out, "A new version is available: 2.0", "[Olga] A new version of RulesAgree is available: 2.0");
		assertFalse(out.contains("[Nick] A new"), out);
		write("updater.yml", "UpdateURL: " + dir.resolve("missing.txt").toUri() + "\n");
		assertInOrder(run("join Nick\n"), "[Nick] Rules (page 1 of 2)", "Update check failed");
	}
}
