// Stand-in for the game server that hosts Bukkit plug-ins, which no reachable registry serves: it loads
// the jars in plugins/, keeps one flat world and its players, and takes console lines from standard input.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final World world = new World();
	private final Map<String, Player> players = new HashMap<String, Player>();
	private final List<JavaPlugin> plugins = new ArrayList<JavaPlugin>();
	private final Map<String, Command> commands = new HashMap<String, Command>();
	private final Map<String, JavaPlugin> commandOwners = new HashMap<String, JavaPlugin>();
	/** The console has every permission and prints what it is sent. */
	private final CommandSender console = new CommandSender() {
		public boolean hasPermission(String name) {
			return true;
		}

		public void sendMessage(String message) {
			System.out.println(message);
		}
	};

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public Collection<Player> getOnlinePlayers() {
		return players.values();
	}

	/** Run in the server folder: java -jar stubs-1.0.jar; "stop" or the end of input ends it. */
	public static void main(String[] args) throws Exception {
		System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
		Server server = new Server();
		Bukkit.setServer(server);
		server.loadPlugins(new File("plugins"));
		BlockingQueue<String> lines = new LinkedBlockingQueue<String>();
		Thread reader = new Thread(() -> {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
				for (String line; (line = in.readLine()) != null;)
					lines.add(line.trim());
			} catch (IOException e) {
				e.printStackTrace(System.out);
			}
			lines.add("stop");
		});
		reader.setDaemon(true);
		reader.start();
		// The main thread takes the console lines as they come and runs a scheduler tick every 50 ms.
		long nextTick = System.nanoTime();
		for (String line; !"stop".equals(line = lines.poll(nextTick - System.nanoTime(), TimeUnit.NANOSECONDS));)
			if (line != null)
				server.console(line.split("\\s+"));
			else {
				server.scheduler.tick();
				nextTick += 50_000_000;
			}
		for (JavaPlugin plugin : server.plugins)
			plugin.onDisable();
		System.exit(0);
	}

	/** Each jar's plugin.yml names its main class and its commands; then the plug-in is enabled. */
	@SuppressWarnings("unchecked")
	private void loadPlugins(File folder) {
		File[] jars = folder.listFiles((dir, name) -> name.endsWith(".jar"));
		if (jars == null)
			return;
		Arrays.sort(jars);
		for (File jar : jars) {
			try {
				ClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, Server.class.getClassLoader());
				Map<String, Object> yaml = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
				JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) yaml.get("main")).getDeclaredConstructor().newInstance();
				plugin.init(new PluginDescriptionFile(yaml));
				Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) yaml.get("commands");
				for (Map.Entry<String, Map<String, Object>> entry : declared.entrySet()) {
					commands.put(entry.getKey().toLowerCase(), new Command(entry.getKey(), (String) entry.getValue().get("usage")));
					commandOwners.put(entry.getKey().toLowerCase(), plugin);
				}
				plugins.add(plugin);
				plugin.onEnable();
			} catch (Exception e) {
				System.out.println("Error while loading " + jar.getName() + ":");
				e.printStackTrace(System.out);
			}
		}
	}

	private void console(String[] words) {
		try {
			switch (words[0]) {
			// Unlike a Bukkit server, where a player exists only after connecting, the stub
			// creates one from the console word join and places them at 0.5 64 0.5. The hurt and
			// kill words likewise fire damage and death events directly, with no real damage or
			// death. A second word after kill names the killer, and none leaves the killer null.
			// Any other first word goes to the plug-in commands.
			case "join" -> players.put(words[1], new Player(words[1], new Location(world, 0.5, 64, 0.5)));
			case "op" -> players.get(words[1]).setOp(true);
			case "tp" -> players.get(words[1]).teleport(new Location(world, Double.parseDouble(words[2]),
					Double.parseDouble(words[3]), Double.parseDouble(words[4])));
			case "as" -> dispatch(players.get(words[1]), Arrays.copyOfRange(words, 2, words.length));
			case "hurt" -> pluginManager.callEvent(new EntityDamageEvent(players.get(words[1])));
			case "kill" -> {
				Player victim = players.get(words[1]);
				victim.setKiller(words.length > 2 ? players.get(words[2]) : null);
				PlayerDeathEvent event = new PlayerDeathEvent(victim);
				pluginManager.callEvent(event);
				for (ItemStack item : event.getDrops())
					world.dropItemNaturally(victim.getLocation(), item);
			}
			default -> dispatch(console, words);
			}
		} catch (Exception e) {
			System.out.println("An internal error occurred:");
			e.printStackTrace(System.out);
		}
	}

	/** The first word names the command; when its plug-in returns false, the usage is shown. */
	private void dispatch(CommandSender sender, String[] words) {
		String name = words[0].toLowerCase();
		Command command = commands.get(name);
		if (command == null)
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
		else if (!commandOwners.get(name).onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length)))
			sender.sendMessage(command.getUsage().replace("<command>", words[0]));
	}
}
