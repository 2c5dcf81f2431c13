/*
 * Starts the servers of stubs/OutsideServers.java through Stub and sends content with EbaSend,
 * checking from the printed log that the request arrived and got status 200, that an empty
 * function name fails, and, by counting this process's socket descriptors, that sends do not leave
 * connections open.
 */
package com.norretia.utils;

import static org.junit.jupiter.api.Assertions.*;

import com.norretia.testutil.Db;
import com.norretia.testutil.Stub;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

class EbaSendTest {

	@Test
	void sendIsTrueWhenTheEndpointAnswers200() throws Exception {
		String content = "<insure><name>" + Db.unique("张三") + "</name></insure>";
		try (Stub stub = new Stub()) {
			assertTrue(new EbaSend().send("INSURE_AUTO", content));
			assertTrue(stub.line(content).contains("{func=INSURE_AUTO, content=" + content + ", xml=} -> 200"));
			assertFalse(new EbaSend().send("", content));
			long before = openSockets();
			for (int i = 0; i < 5; i++) assertTrue(new EbaSend().send("INSURE_AUTO", content));
			// Five sends must add fewer than five sockets.
			assertTrue(openSockets() < before + 5, "each send closes its connection");
		}
	}

	/** Sockets this process holds open (Linux). */
	static long openSockets() throws IOException {
		try (Stream<Path> fds = Files.list(Paths.get("/proc/self/fd"))) {
			// A descriptor closed between listing and reading its link throws and is simply not
			// counted.
			return fds.filter(fd -> {
				try {
					return Files.readSymbolicLink(fd).toString().startsWith("socket:");
				} catch (IOException e) {
					return false;
				}
			}).count();
		}
	}
}
