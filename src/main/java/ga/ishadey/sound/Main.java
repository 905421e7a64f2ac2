/*
 * Plugin entry point: on enable it logs name, version and first author, then binds the sound
 * command to Command.
 */
package ga.ishadey.sound;

import ga.ishadey.web.SpigotUpdater;

import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

	public void onEnable(){
		console("Loading %s v%s by %s", getDescription().getName(), getDescription().getVersion(), getDescription().getAuthors().get(0));
		
		getCommand("sound").setExecutor(new Command());
		new SpigotUpdater(this, -1);
	}
	
	/**
	 * Turns literal \n sequences into newlines before formatting.
	 */
	public static void console(String format, Object... args){
		System.out.println(String.format(format.replace("\\n", "\n"), args));
	}
	
}
