/*
 * Drives AttackFilter through a full init and doFilter using JDK dynamic proxies for the filter
 * config, request, session and response, so no servlet container is needed. filter() gives the
 * written page when the filter refuses a request, or null when it calls the chain. The cases cover
 * SQL keywords as whole words against keywords inside longer words, refused characters, the
 * key_group exemption read from d_functiondetail, and the init parameter that switches checking
 * on. Refused values are also looked for in sqlAttack.log.
 */
package com.norretia.filters;

import static org.junit.jupiter.api.Assertions.*;

import com.norretia.testutil.Db;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.junit.jupiter.api.Test;

/** Runs AttackFilter through init and doFilter as the web host does. */
class AttackFilterTest {
	/**
	 * The expected refusal page text, compared after trimming.
	 */
	static final String REFUSAL = "URL\u5b58\u5728\u975e\u6cd5\u5b57\u7b26\uff01";

	/** What one request through the filter gave: the page text, or null when it was passed on. */
	static String filter(String ignore, String servletPath, String name, String value) throws Exception {
		AttackFilter filter = new AttackFilter();
		// Every init parameter name answers with the same ignore value, so the test does not
		// depend on which parameter name the filter reads.
		filter.init(proxy(FilterConfig.class, (m, a) -> m.equals("getInitParameter") ? ignore : null));
		Map<String, String> params = new HashMap<>();
		params.put(name, value);
		HttpSession session = proxy(HttpSession.class, (m, a) -> m.equals("getId") ? "s1" : null);
		// Any method not listed returns null; a method with a primitive return type would then
		// throw NullPointerException from the proxy.
		HttpServletRequest request = proxy(HttpServletRequest.class, (m, a) -> {
			switch (m) {
			case "getSession": return session;
			case "getServletPath": return servletPath;
			case "getRemoteAddr": return "127.0.0.1";
			case "getParameterNames": return Collections.enumeration(params.keySet());
			case "getParameter": return params.get(a[0]);
			case "getScheme": return "http";
			case "getServerName": return "localhost";
			case "getServerPort": return 8080;
			case "getRequestURI": return servletPath;
			// The query string is rebuilt from the single parameter without URL encoding.
			case "getQueryString": return name + "=" + value;
			default: return null;
			}
		});
		StringWriter page = new StringWriter();
		HttpServletResponse response = proxy(HttpServletResponse.class,
				(m, a) -> m.equals("getWriter") ? new PrintWriter(page, true) : null);
		// A one-element array lets the chain lambda record that it ran, since captured locals must
		// be effectively final.
		boolean[] passed = { false };
		FilterChain chain = (ServletRequest req, ServletResponse res) -> passed[0] = true;
		filter.doFilter(request, response, chain);
		// trim removes the line ending that println adds to the page.
		return passed[0] ? null : page.toString().trim();
	}

	interface Answer { Object answer(String method, Object[] args); }

	@SuppressWarnings("unchecked")
	static <T> T proxy(Class<T> type, Answer answer) {
		// Calls are routed to the Answer by method name only, so overloads of a method get the
		// same answer.
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type },
				(p, m, a) -> answer.answer(m.getName(), a));
	}

	static String attackLog() throws Exception {
		// Read from the working directory and decoded as GBK.
		return new String(Files.readAllBytes(Paths.get("sqlAttack.log")), Charset.forName("GBK"));
	}

	@Test
	void sqlKeywordIsRefusedAndLogged() throws Exception {
		// The unique suffix lets the log check find this run's entry among those of earlier runs.
		String marker = Db.unique("select * from t where x=");
		assertEquals(REFUSAL, filter("false", "/index.jsp", "q", marker));
		assertTrue(attackLog().contains("para:[q][" + marker + "]"));
	}

	@Test
	void plainValuePasses() throws Exception {
		assertNull(filter("false", "/index.jsp", "q", "hello"));
	}

	@Test
	void keywordStandingAsAWordIsRefused() throws Exception {
		assertEquals(REFUSAL, filter("false", "/index.jsp", "q", "drop"));
		assertEquals(REFUSAL, filter("false", "/index.jsp", "q", "1 or 1"));
		// A keyword at the very end of the value is refused as well.
		assertEquals(REFUSAL, filter("false", "/index.jsp", "q", "1 or"));
	}

	@Test
	void keywordInsideALongerWordPasses() throws Exception {
		assertNull(filter("false", "/index.jsp", "q", "selected"));
		assertNull(filter("false", "/index.jsp", "q", "color"));
	}

	@Test
	void keywordAloneIsFoundAfterOneInsideAWord() throws Exception {
		// The value has a keyword standing alone as well as keyword letters inside a longer word;
		// the refusal shows that the standalone keyword is still found.
		assertEquals(REFUSAL, filter("false", "/index.jsp", "q", "1 or 1=1 description"));
	}

	@Test
	void refusedCharacterIsRefusedUnlessTheUrlIsMarkedKeyGroup() throws Exception {
		String value = Db.unique("a;b");
		assertEquals(REFUSAL, filter("false", "/index.jsp", "q", value));
		assertTrue(attackLog().contains("para:[q][" + value + "]"));
		String url = Db.unique("/keygroup/");
		// Registering the servlet path with auth_level key_group exempts it from the character
		// check, but the next assertion shows that keywords are still refused.
		Db.exec("insert into d_functiondetail (url_name, auth_level) values (?, ?)", url, "key_group");
		assertNull(filter("false", url, "q", "a'b<c;"));
		assertEquals(REFUSAL, filter("false", url, "q", "drop"));
	}

	@Test
	void filterPassesEverythingUnlessIgnoreIsSetOff() throws Exception {
		// Of the tested values only "false" turns checking on; with null or "yes", even a keyword
		// followed by ';' passes.
		assertNull(filter(null, "/index.jsp", "q", "drop table t;"));
		assertNull(filter("yes", "/index.jsp", "q", "drop table t;"));
	}
}
