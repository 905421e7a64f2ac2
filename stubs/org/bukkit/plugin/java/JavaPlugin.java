// Stand-in for the Bukkit API: a plug-in, with its plugin.yml and the commands it declares.
package org.bukkit.plugin.java;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin {

	/**
	 * This stub reads plugin.yml itself through the class's loader, whereas in Bukkit the plugin
	 * loader supplies the description.
	 */
	private final PluginDescriptionFile description = new PluginDescriptionFile(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
	private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();

	public JavaPlugin(){
		for(String name : description.getCommands().keySet()){
			commands.put(name, new PluginCommand());
		}
	}

	public PluginDescriptionFile getDescription(){
		return description;
	}

	public PluginCommand getCommand(String name){
		return commands.get(name);
	}

	public void onEnable(){
	}

}
