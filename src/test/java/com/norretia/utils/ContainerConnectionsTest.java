/*
 * Plays the container's JNDI role for the three connection pools: a proxy Context answers lookup
 * from the static BOUND map, a system property points new InitialContexts at that factory, and
 * each test clears both afterwards. One test binds an H2 data source under both JNDI names and
 * expects working connections; the other binds nothing and expects each pool to give null rather
 * than throw.
 */
package com.norretia.utils;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import javax.naming.Context;
import javax.naming.NameNotFoundException;
import javax.naming.spi.InitialContextFactory;

import org.h2.jdbcx.JdbcDataSource;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The container's part is played here: the data sources are bound under their JNDI names as jetty-env.xml does. */
class ContainerConnectionsTest {
	/**
	 * Shared by every Context the factory hands out; keys are the full lookup names.
	 */
	static final Map<String, Object> BOUND = new HashMap<>();

	public static class Factory implements InitialContextFactory {
		public Context getInitialContext(Hashtable<?, ?> env) {
			return (Context) Proxy.newProxyInstance(Context.class.getClassLoader(), new Class<?>[] { Context.class },
					(p, m, a) -> {
						// Every method but lookup does nothing and returns null.
						if (!m.getName().equals("lookup")) return null;
						Object found = BOUND.get(String.valueOf(a[0]));
						// An unbound name throws as a real naming context does, which is the path
						// the null-returning test takes.
						if (found == null) throw new NameNotFoundException(String.valueOf(a[0]));
						return found;
					});
		}
	}

	@AfterEach
	void unbind() {
		BOUND.clear();
		// Without this the factory would stay set for later test classes in the same JVM.
		System.clearProperty(Context.INITIAL_CONTEXT_FACTORY);
	}

	static void bindDataSources() throws Exception {
		JdbcDataSource ds = new JdbcDataSource();
		// Both names point at one H2 data source built from the url in dbconfig.properties.
		ds.setURL(FileFunc.getProValue("data/config/dbconfig.properties", "url"));
		ds.setUser("sa");
		BOUND.put("java:comp/env/jdbc/TKIPESource", ds);
		BOUND.put("java:comp/env/jdbc/InsureDBCSM", ds);
		System.setProperty(Context.INITIAL_CONTEXT_FACTORY, Factory.class.getName());
	}

	static void assertWorks(Connection conn) throws Exception {
		// Listing conn among the resources closes it after the query, so no connection is left
		// open.
		try (Connection c = conn; ResultSet rs = c.createStatement().executeQuery("select count(*) from p_member")) {
			assertTrue(rs.next());
		}
	}

	@Test
	void poolsHandOutConnectionsFromTheJndiDataSources() throws Exception {
		bindDataSources();
		assertWorks(ConnectionDB2PoolTOL.getConnection());
		assertWorks(ConnectionPoolTOLNew.getConnection());
		assertWorks(new CsmConnPool().createConnection());
	}

	@Test
	void withoutTheDataSourcesTheyGiveNull() {
		System.setProperty(Context.INITIAL_CONTEXT_FACTORY, Factory.class.getName());
		assertNull(ConnectionDB2PoolTOL.getConnection());
		assertNull(ConnectionPoolTOLNew.getConnection());
		assertNull(new CsmConnPool().createConnection());
	}
}
