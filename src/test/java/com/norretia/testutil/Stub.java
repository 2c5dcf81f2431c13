package com.norretia.testutil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;

/** Test helper: runs the stand-in servers, stubs/OutsideServers.java, and keeps the lines they print. */
public class Stub implements AutoCloseable {

	private final Process process;
	/**
	 * A StringBuffer, because the reader thread appends while the test thread reads.
	 */
	private final StringBuffer out = new StringBuffer();
	private final Thread reader;

	public Stub() throws Exception {
		String java = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
		// Merging stderr into stdout lets startup errors show up in the output.
		process = new ProcessBuilder(java, "stubs/OutsideServers.java").redirectErrorStream(true).start();
		reader = new Thread(() -> {
			try (BufferedReader r = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
				for (String line; (line = r.readLine()) != null; ) out.append(line).append('\n');
			} catch (Exception e) {
				out.append(e).append('\n');
			}
		});
		// The thread is a daemon, so a reader blocked on the pipe cannot keep the JVM alive.
		reader.setDaemon(true);
		reader.start();
		// The constructor throws here, and a try-with-resources would never close the process, so
		// close() is called first.
		if (line("ready").isEmpty()) {
			close();
			throw new IllegalStateException("stand-in did not start: " + out);
		}
	}

	/** The first printed line holding text, waiting up to 10 s for it; "" when none came. */
	public String line(String text) throws InterruptedException {
		// 200 tries of 50 ms each gives the 10 s limit.
		for (int i = 0; i < 200; i++) {
			// Whether the reader has ended is checked before the scan, so lines printed just
			// before the process exits still get one last look.
			boolean ended = !reader.isAlive();
			for (String line : out.toString().split("\n")) {
				if (line.contains(text)) return line;
			}
			if (ended) break;
			Thread.sleep(50);
		}
		return "";
	}

	/** Everything printed so far. */
	public String output() {
		return out.toString();
	}

	@Override
	public void close() throws InterruptedException {
		process.destroy();
		process.waitFor();
	}
}
