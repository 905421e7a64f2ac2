/*
 * Checks once, when constructed, whether a newer release of the plug-in is published. It reads one
 * line from the update address with the resource number appended, and reports the result through
 * Main.console.
 */
package ga.ishadey.web;

import ga.ishadey.sound.Main;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

import org.bukkit.plugin.java.JavaPlugin;

public class SpigotUpdater {

	// Asks SpigotMC (or the address in the spigot.api property) for the latest version of the resource
	public SpigotUpdater(JavaPlugin plugin, int resource){
		String name = plugin.getDescription().getName();
		String version = plugin.getDescription().getVersion();
		try{
			BufferedReader reader = new BufferedReader(new InputStreamReader(new URL(System.getProperty("spigot.api", "https://api.spigotmc.org/legacy/update.php?resource=") + resource).openStream()));
			// An empty reply gives a null line here, so trim throws and the catch below reports it
			// as a failed check.
			String latest = reader.readLine().trim();
			reader.close();
			
			// This is plain text equality, so any other string counts as news, even an older
			// number such as 0.9 against 1.0.
			if(!latest.equals(version)){
				Main.console("%s v%s is out (you have v%s): https://www.spigotmc.org/resources/%s", name, latest, version, resource);
			}
		}catch(Exception e){
			// Any exception is reported here rather than thrown, so the plug-in goes on enabling.
			Main.console("Update check for %s failed: %s", name, e);
		}
	}
	
}
