/*
 * Runs the plug-in end to end inside the stub server. Each test feeds command lines on standard
 * input, captures everything printed, and checks the text that the stub players and console
 * produce. The update address points at a temporary folder, so the update check reads a local file
 * named after the resource number, or fails when no such file exists. The process-wide standard
 * streams are swapped for each run and restored afterwards, so two runs at once would mix their
 * input and output.
 */
package ga.ishadey.sound;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;

import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MainTest {

	@Rule
	public TemporaryFolder spigot = new TemporaryFolder();

	// Starts the stand-in server with the plug-in, as the README's start does, and types the lines
	private String run(String... lines) throws Exception {
		// A directory's file URI ends in a slash, so appending resource -1 makes the updater open
		// the file named -1 in this folder.
		System.setProperty("spigot.api", spigot.getRoot().toURI().toString());
		InputStream in = System.in;
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Lines are joined with newlines. With no lines the stream is empty, and the server stops
		// reading as soon as the plug-in has enabled.
		System.setIn(new ByteArrayInputStream(String.join("\n", lines).getBytes("UTF-8")));
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try{
			// builder holds all five sound permissions and miner holds none, which the permission
			// checks below depend on.
			CraftServer.main(new String[]{"builder:sound.list,sound.find,sound.play,sound.playother,sound.playall", "miner"});
		}finally{
			// This restore runs even when the server throws, so later tests see the real streams
			// again.
			System.setIn(in);
			System.setOut(out);
		}
		return printed.toString("UTF-8");
	}

	@Test
	public void enablesWhenTheUpdateCheckFails() throws Exception {
		// No file named -1 exists in this test, so the update check must fail, yet the plug-in
		// still has to answer commands afterwards.
		String out = run("console sound", "builder sound nope x");
		assertTrue(out.startsWith("Loading SoundPlayer v1.0 by SoundDev\nUpdate check for SoundPlayer failed: "));
		assertTrue(out.contains("console: \u00a7c\u00a7lSoundPlayer\u00a7f by \u00a7eSoundDev\u00a7f on SpigotMC"));
		assertTrue(out.contains("builder: \u00a7d\u00a7l/sound playall <sound> [volume] [pitch]"));
	}

	@Test
	public void tellsOfANewerVersion() throws Exception {
		Files.write(new File(spigot.getRoot(), "-1").toPath(), "1.1\n".getBytes("UTF-8"));
		// Running with no command lines only enables the plug-in, which is enough to trigger the
		// update notice.
		assertTrue(run().contains("\nSoundPlayer v1.1 is out (you have v1.0): https://www.spigotmc.org/resources/-1\n"));
	}

	@Test
	public void listsPages() throws Exception {
		String out = run("builder sound list 2", "builder sound list 99");
		// Page 2 opening at entry 8 means seven sounds per page, so 41 sounds round up to 6 pages.
		// Only pages 2 and 99 are requested, so the page 6/6 output must come from 99 being
		// clamped to the last page.
		assertTrue(out.contains("version \u00a7e\u00a7l1.8 \u00a77(page 2/6)\nbuilder: \u00a7c\u00a7l8. \u00a7fCHEST_CLOSE\n"));
		assertTrue(out.contains("(page 6/6)\nbuilder: \u00a7c\u00a7l40. \u00a7fPISTON_RETRACT\nbuilder: \u00a7c\u00a7l41. \u00a7fPORTAL\n"));
	}

	@Test
	public void findsSounds() throws Exception {
		String out = run("builder sound find note", "builder sound find zzz", "builder sound find note 2");
		// The matched part of each name is set in bold. All 7 matches fit on one page, which is
		// why the later request for page 2 is rejected.
		assertTrue(out.contains("Found 7 sounds. \u00a77(page 1/1)\nbuilder: \u00a7c\u00a7l31. \u00a7f\u00a7lNOTE\u00a7f_BASS\n"));
		assertTrue(out.contains("Failed to find any sounds containing \"zzz\"."));
		assertTrue(out.contains("Page is higher than the max pages! (2 > 1)"));
	}

	@Test
	public void playsToTheSender() throws Exception {
		// These lines cover, in turn: play by id with volume and pitch, a lower-case name, an
		// unknown name, a negative volume, and a sender without permission.
		String out = run("builder sound play 5 0.5 2", "builder sound play note_pling", "builder sound play nope", "builder sound play 1 -1", "miner sound play 1");
		assertTrue(out.contains("builder hears ANVIL_USE (volume 0.5, pitch 2.0)"));
		assertTrue(out.contains("builder hears NOTE_PLING (volume 1.0, pitch 1.0)"));
		assertTrue(out.contains("Invalid sound name or id 'nope'"));
		assertTrue(out.contains("Invalid volume '-1'"));
		assertTrue(out.contains("miner: \u00a7cInsufficient permission."));
		assertFalse(out.contains("miner hears"));
	}

	@Test
	public void playsToOthers() throws Exception {
		String out = run("builder sound playother NOTE_PIANO miner", "builder sound playother 1 nobody", "console sound playall 3");
		assertTrue(out.contains("miner hears NOTE_PIANO"));
		assertTrue(out.contains("builder: \u00a7cPlayer is offline."));
		// The order follows the command-line order of players, because the stub server keeps them
		// in insertion order.
		assertTrue(out.contains("builder hears ANVIL_BREAK (volume 1.0, pitch 1.0)\nminer hears ANVIL_BREAK (volume 1.0, pitch 1.0)\n"));
	}

}
