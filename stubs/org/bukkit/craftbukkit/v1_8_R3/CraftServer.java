// Stand-in for a Spigot 1.8 server: loads the plug-in named by plugin.yml and runs the commands typed on standard input.
package org.bukkit.craftbukkit.v1_8_R3;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class CraftServer implements Server {

	private final Map<String, Player> players = new LinkedHashMap<String, Player>();

	public Collection<? extends Player> getOnlinePlayers(){
		return players.values();
	}

	public Player getPlayer(String name){
		return players.get(name);
	}

	// Each argument is an online player, "name" or "name:perm1,perm2"
	public static void main(String[] args) throws Exception {
		CraftServer server = new CraftServer();
		for(String arg : args){
			String[] parts = arg.split(":", 2);
			server.players.put(parts[0], new CraftPlayer(parts[0], parts.length > 1 ? Arrays.asList(parts[1].split(",")) : Collections.<String>emptyList()));
		}
		Bukkit.setServer(server);

		CommandSender console = new CommandSender(){
			public void sendMessage(String message){
				System.out.println("console: " + message);
			}

			public boolean hasPermission(String name){
				return true;
			}
		};

		String main = new PluginDescriptionFile(CraftServer.class.getClassLoader().getResourceAsStream("plugin.yml")).getMain();
		// Bukkit creates plug-ins through its plugin loader, but this stub builds the main class
		// reflectively and calls onEnable itself.
		JavaPlugin plugin = (JavaPlugin)Class.forName(main).newInstance();
		plugin.onEnable();

		// Each line is "<sender> <command> [args...]", the sender "console" or an online player's name
		BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
		for(String line; (line = input.readLine()) != null;){
			String[] words = line.trim().split(" +");
			CommandSender sender = words[0].equals("console") ? console : server.getPlayer(words[0]);
			PluginCommand command = words.length > 1 ? plugin.getCommand(words[1]) : null;
			if(sender == null || command == null){
				System.out.println("Unknown sender or command: " + line);
				continue;
			}
			command.execute(sender, words[1], Arrays.copyOfRange(words, 2, words.length));
		}
	}

}
