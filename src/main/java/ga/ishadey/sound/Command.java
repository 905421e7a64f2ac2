/*
 * Handles the sound command: the first argument picks a subcommand that lists, searches or plays
 * server Sound constants, and every message goes through trans so '&' colour codes render. Sounds
 * are addressed by name or by their position in Sound.values(), and getId gives that same position
 * back for search results, so ids shown by list and find can be passed to play. Each branch checks
 * its own permission before parsing, and play, playall and playother read arguments in the same
 * order: sound, optional volume, then optional pitch.
 */
package ga.ishadey.sound;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Command implements CommandExecutor {

	// Server version taken from the CraftBukkit package name, e.g. "1.8"
	private String version = Bukkit.getServer().getClass().getPackage().getName().substring(24, Bukkit.getServer().getClass().getPackage().getName().length() - 3).replace("_", ".");
	
	/**
	 * Routing depends on argument count as well as the subcommand: list matches at any length,
	 * playother needs at least three arguments and the others at least two; anything else,
	 * including playother with only two, falls through to the help text.
	 */
	@Override
	public boolean onCommand(CommandSender sender, org.bukkit.command.Command command, String label, String[] args) {
		if(args.length == 0){
			sender.sendMessage(trans("&c&lSoundPlayer&f by &eSoundDev&f on SpigotMC"));
			return false;
		}
		
		if(args.length > 0 && args[0].equalsIgnoreCase("list")){
			if(!(sender.hasPermission("sound.list"))){
				sender.sendMessage(trans("&cInsufficient permission."));
				return false;
			}
			
			int page = 1;
			// A missing or non-numeric page argument throws inside the try and leaves page at 1.
			try{page = Integer.parseInt(args[1]);}catch(Exception e){}
			
			// Eight sounds per page, so for example 197 constants give ceil(24.625) = 25 pages.
			int pages = (int)Math.ceil(Sound.values().length / 8.0);
			if(page < 1){
				page = 1;
			}
			
			if(page > pages){
				page = pages;
			}
			
			sender.sendMessage(trans("&6&lListing all sounds for version &e&l" + this.version + " &7(page " + page + "/" + pages + ")"));

			// Page 3 covers indices 16 to 23; on a short last page the array access runs past the
			// end, throws, and the empty catch ends the listing.
			int i = page * 8 - 8;
			try{
				for(; i < page * 8; i++){
					sender.sendMessage(trans("&c&l" + i + ". &f" + Sound.values()[i].name()));
				}
			}catch(Exception e){}
		}else if(args.length > 1 && !args[0].equalsIgnoreCase("playother")){
			if(args[0].equalsIgnoreCase("play")){
				if(!sender.hasPermission("sound.play")){
					sender.sendMessage(trans("&cInsufficient permission."));
					return false;
				}
				
				if(!(sender instanceof Player)){
					return false;
				}
				
				Sound toPlay;
				
				// A number is taken as an index into Sound.values(); a non-number or out-of-range
				// index throws, and the argument is then tried as a name with valueOf, upper-cased
				// so matching ignores case.
				try{
					toPlay = Sound.values()[Integer.parseInt(args[1])];
				}catch(Exception e){
					try{
						toPlay = Sound.valueOf(args[1].toUpperCase());
					}catch(Exception f){
						sender.sendMessage(trans("&cInvalid sound name or id '" + args[1] + "' (not case sensetive)."));
						return false;
					}
				}
				
				double volume = 1.0;
				double pitch = 1.0;
				
				// Volume and pitch default to 1.0, and pitch is only read when volume is given
				// because the arguments are positional.
				if(args.length > 2){
					try{
						volume = Double.parseDouble(args[2]);
						if(volume < 0){
							// Parsing "a" throws NumberFormatException, so a negative volume lands
							// in the same catch and message as unparsable text.
							volume = Double.parseDouble("a");
						}
					}catch(Exception e){
						sender.sendMessage(trans("&cInvalid volume '" + args[2] + "' (Must be a decimal or whole number above 0)."));
						return false;
					}
					
					if(args.length > 3){
						try{
							pitch = Double.parseDouble(args[3]);
							if(pitch < 0){
								pitch = Double.parseDouble("a");
							}
						}catch(Exception e){
							sender.sendMessage(trans("&cInvalid pitch '" + args[3] + "' (Must be a decimal or whole number above 0)."));
							return false;
						}
					}
				}
				
				((Player)sender).playSound(((Player)sender).getLocation(), toPlay, (float)volume, (float)pitch);
			}else if(args[0].equalsIgnoreCase("playall")){
				if(!(sender.hasPermission("sound.playall"))){
					sender.sendMessage(trans("&cInsufficient permission."));
					return false;
				}
				
				Sound toPlay;
				
				try{
					toPlay = Sound.values()[Integer.parseInt(args[1])];
				}catch(Exception e){
					try{
						toPlay = Sound.valueOf(args[1].toUpperCase());
					}catch(Exception f){
						sender.sendMessage(trans("&cInvalid sound name or id '" + args[1] + "' (not case sensetive)."));
						return false;
					}
				}
				
				double volume = 1.0;
				double pitch = 1.0;
				
				if(args.length > 2){
					try{
						volume = Double.parseDouble(args[2]);
						if(volume < 0){
							volume = Double.parseDouble("a");
						}
					}catch(Exception e){
						sender.sendMessage(trans("&cInvalid volume '" + args[2] + "' (Must be a decimal or whole number above 0)."));
						return false;
					}
					
					if(args.length > 3){
						try{
							pitch = Double.parseDouble(args[3]);
							if(pitch < 0){
								pitch = Double.parseDouble("a");
							}
						}catch(Exception e){
							sender.sendMessage(trans("&cInvalid pitch '" + args[3] + "' (Must be a decimal or whole number above 0)."));
							return false;
						}
					}
				}
				
				// Each online player hears the sound at their own location rather than the
				// sender's.
				for(Player p : Bukkit.getOnlinePlayers()){
					p.playSound(p.getLocation(), toPlay, (float)volume, (float)pitch);
				}
			}else if(args[0].equalsIgnoreCase("find")){
				if(!(sender.hasPermission("sound.find"))){
					sender.sendMessage(trans("&cInsufficient permission."));
					return false;
				}
				
				String query = "";
				int page = 1;
				
				// Words after the subcommand are joined with underscores to form the query, and
				// the last one becomes the page instead when it parses as an integer; find note
				// bass 2 gives query note_bass and page 2.
				for(int i = 0; i < args.length; i++){
					if(i == 0){
						continue;
					}
					
					if(i == args.length - 1){
						try{
							page = Integer.parseInt(args[i]);
							continue;
						}catch(Exception e){}
					}
					
					query = query + "_" + args[i];
				}
				
				// Removes only the underscore added before the first word.
				query = query.replaceFirst("_", "");
				
				List<String> sounds = new ArrayList<String>();
				
				for(Sound s : Sound.values()){
					if(s.name().contains(query.toUpperCase())){
						String bold = s.name();
						// Bolds the first occurrence of the query and restores normal weight with
						// &f for the rest, so BASS in NOTE_BASS_DRUM becomes NOTE_&lBASS&f_DRUM.
						bold = bold.substring(0, bold.indexOf(query.toUpperCase())) + "&l" + query.toUpperCase() + "&f" + bold.substring(bold.indexOf(query.toUpperCase()) + query.length());
						// getId supplies the same index that play accepts.
						sounds.add("&c&l" + getId(s) + ". &f" + bold);
					}
				}
				
				int pages = (int)Math.ceil(sounds.size() / 8.0);
				
				if(sounds.size() == 0){
					sender.sendMessage(trans("&c&lFailed to find any sounds containing \"" + query + "\"."));
					return false;
				}
				
				if(page > pages){
					sender.sendMessage(trans("&c&lPage is higher than the max pages! (" + page + " > " + pages + ")"));
					return false;
				}
				
				sender.sendMessage(" ");
				sender.sendMessage(trans("&b&lFound " + sounds.size() + " sounds. &7(page " + page + "/" + pages + ")"));

				// Same eight-per-page window as list; sounds.get throwing on a short last page
				// ends the loop.
				int i = page * 8 - 8;
				try{
					for(; i < page * 8; i++){
						sender.sendMessage(trans(sounds.get(i)));
					}
				}catch(Exception e){}
				
				if(pages > 1 && page < pages){
					// The hint is rebuilt from the joined query, so a multi-word search reappears
					// with underscores, which matches the same names.
					sender.sendMessage(trans("&ePerform &d/" + label + " " + args[0] + " " + query + " " + (page + 1) + " &eto view the next page."));
				}
			}else{
				sendHelp(sender, label);
			}
		}else if(args.length > 2 && args[0].equalsIgnoreCase("playother")){
			if(!(sender.hasPermission("sound.playother"))){
				sender.sendMessage(trans("&cInsufficient permission."));
				return false;
			}
			
			Sound toPlay;
			
			try{
				toPlay = Sound.values()[Integer.parseInt(args[1])];
			}catch(Exception e){
				try{
					toPlay = Sound.valueOf(args[1].toUpperCase());
				}catch(Exception f){
					sender.sendMessage(trans("&cInvalid sound name or id '" + args[1] + "' (not case sensetive)."));
					return false;
				}
			}
			
			// Resolves an online player by name; null means no match.
			Player playTo = Bukkit.getPlayer(args[2]);
			
			if(playTo == null){
				sender.sendMessage(trans("&cPlayer is offline."));
				return false;
			}
			
			double volume = 1.0;
			double pitch = 1.0;
			
			// Volume and pitch sit one position later here because args[2] names the target
			// player.
			if(args.length > 3){
				try{
					volume = Double.parseDouble(args[3]);
					if(volume < 0){
						volume = Double.parseDouble("a");
					}
				}catch(Exception e){
					sender.sendMessage(trans("&cInvalid volume '" + args[3] + "' (Must be a decimal or whole number above 0)."));
					return false;
				}
				
				if(args.length > 4){
					try{
						pitch = Double.parseDouble(args[4]);
						if(pitch < 0){
							pitch = Double.parseDouble("a");
						}
					}catch(Exception e){
						sender.sendMessage(trans("&cInvalid pitch '" + args[4] + "' (Must be a decimal or whole number above 0)."));
						return false;
					}
				}
			}
			
			playTo.playSound(playTo.getLocation(), toPlay, (float)volume, (float)pitch);
		}else{
			sendHelp(sender, label);
		}
		
		return false;
	}
	
	/**
	 * Counts through Sound.values() to find the position of sound, the same index the play lookups
	 * accept; -1 only if the scan never meets it.
	 */
	private int getId(Sound sound){
		int id = 0;
		for(Sound s : Sound.values()){
			if(s == sound){
				return id;
			}
			
			id++;
		}
		
		return -1;
	}
	
	private void sendHelp(CommandSender sender, String label){
		sender.sendMessage(trans("&d&l/" + label + " help &7- Show this page"));
		sender.sendMessage(trans("&d&l/" + label + " list [page] &7- List all sounds"));
		sender.sendMessage(trans("&d&l/" + label + " play <sound> [volume] [pitch] &7- Plays <sound> to you"));
		sender.sendMessage(trans("&d&l/" + label + " playother <sound> <player> [volume] [pitch] &7- Plays <sound> to <player>"));
		sender.sendMessage(trans("&d&l/" + label + " playall <sound> [volume] [pitch] &7- Plays <sound> to everyone"));
		sender.sendMessage(trans("&d&l/" + label + " find <query> &7- List all sounds containing <query>"));
		sender.sendMessage(trans("&eDid you know that <sound> can be a Bukkit sound name or an ID from /" + label + " list?"));
	}
	
	/**
	 * Turns '&' colour codes into chat formatting codes.
	 */
	private String trans(String text){
		return ChatColor.translateAlternateColorCodes('&', text);
	}

}
