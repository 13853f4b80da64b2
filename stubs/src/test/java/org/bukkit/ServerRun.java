// Test helper for the parts: runs the server stand-in in its own process, in a folder under target/
// that holds the part's jar in plugins/, and types console lines into it as a user would.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import org.yaml.snakeyaml.Yaml;

public class ServerRun implements AutoCloseable {
	private static final String UNKNOWN = "Unknown command. Type \"/help\" for help.";
	private final BlockingQueue<String> output = new LinkedBlockingQueue<String>();
	private final Process process;
	private final PrintWriter console;
	/** plugins/dropHead/config.sve in the server folder. */
	public final Path config;

	/** Starts the server in target/NAME, with config.sve holding config unless it is null. */
	public ServerRun(String name, String config) throws Exception {
		Path dir = Paths.get("target", name);
		if (Files.exists(dir))
			try (Stream<Path> old = Files.walk(dir)) {
				old.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
			}
		Files.createDirectories(dir.resolve("plugins"));
		try (DirectoryStream<Path> jars = Files.newDirectoryStream(Paths.get("target"), "*.jar")) {
			for (Path jar : jars)
				Files.copy(jar, dir.resolve("plugins").resolve(jar.getFileName()));
		}
		this.config = dir.resolve("plugins/dropHead/config.sve");
		if (config != null) {
			Files.createDirectories(this.config.getParent());
			Files.writeString(this.config, config);
		}
		String classpath = location(Server.class) + File.pathSeparator + location(Yaml.class);
		process = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(), "-cp",
				classpath, Server.class.getName()).directory(dir.toFile()).redirectErrorStream(true).start();
		console = new PrintWriter(new OutputStreamWriter(process.getOutputStream(), StandardCharsets.UTF_8), true);
		Thread reader = new Thread(() -> {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
				for (String line; (line = in.readLine()) != null;)
					output.add(line);
			} catch (Exception e) {
				output.add(e.toString());
			}
		});
		reader.setDaemon(true);
		reader.start();
	}

	private static String location(Class<?> type) throws Exception {
		return Paths.get(type.getProtectionDomain().getCodeSource().getLocation().toURI()).toString();
	}

	/** Types the lines, then returns all that the server printed up to the end of the last one. */
	public String type(String... lines) throws Exception {
		for (String line : lines)
			console.println(line);
		console.println("sync");
		StringBuilder printed = new StringBuilder();
		for (String line; !(line = next()).equals(UNKNOWN);)
			printed.append(line).append('\n');
		return printed.toString();
	}

	/** The next line that the server prints, waiting up to five seconds for it. */
	public String next() throws Exception {
		String line = output.poll(5, TimeUnit.SECONDS);
		if (line == null)
			throw new AssertionError("the server printed nothing more");
		return line;
	}

	@Override
	public void close() throws Exception {
		console.println("stop");
		if (!process.waitFor(5, TimeUnit.SECONDS))
			process.destroyForcibly();
	}
}
