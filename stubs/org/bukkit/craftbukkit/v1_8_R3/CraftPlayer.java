// Stand-in for a Spigot 1.8 server's player: prints what it is sent and what it hears.
package org.bukkit.craftbukkit.v1_8_R3;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.Player;

public class CraftPlayer implements Player {

	private final String name;
	private final List<String> permissions;

	public CraftPlayer(String name, List<String> permissions){
		this.name = name;
		this.permissions = permissions;
	}

	public String getName(){
		return name;
	}

	public Location getLocation(){
		return new Location();
	}

	public void sendMessage(String message){
		System.out.println(name + ": " + message);
	}

	public boolean hasPermission(String permission){
		return permissions.contains(permission);
	}

	/**
	 * This stub prints the sound and ignores the location, whereas Bukkit plays the sound to the
	 * client.
	 */
	public void playSound(Location location, Sound sound, float volume, float pitch){
		System.out.println(name + " hears " + sound + " (volume " + volume + ", pitch " + pitch + ")");
	}

}
