/*
 * Starts the web app under src/main/webapp in an embedded Jetty server, reached in-process through
 * a LocalConnector, with the database property pointed at an in-memory H2 database. The tests then
 * drive the PutJson and GetJson servlets with raw HTTP/1.0 POSTs that carry the caller's login id
 * in the X-Login-Id header. post() reduces each reply to its body or its status code. One server
 * and one database serve the whole class, so entries outlive the test that wrote them, and each
 * writing test uses its own uid.
 */
package com.calvodex.uid;

import static org.junit.Assert.assertEquals;

import org.eclipse.jetty.server.LocalConnector;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.webapp.WebAppContext;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Runs both servlets as web.xml joins them, on an in-memory database.
 */
public class JsonStorageTest
{
	private static Server server;
	private static LocalConnector connector;

	@BeforeClass
	public static void start() throws Exception
	{
		// Set before the server starts, because CommonUtil reads this property only once, when its
		// class is first used; DB_CLOSE_DELAY=-1 keeps the in-memory database alive between
		// connections.
		System.setProperty("jsonstorage.db", "jdbc:h2:mem:test;DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'classpath:jsonstorage.sql'");
		server = new Server();
		connector = new LocalConnector(server);
		server.addConnector(connector);
		server.setHandler(new WebAppContext("src/main/webapp", "/"));
		server.start();
	}

	@AfterClass
	public static void stop() throws Exception
	{
		server.stop();
	}

	/** Answers the response's body, or its status where that is not 200. */
	private static String post(String servlet, String loginId, String body) throws Exception
	{
		String header = loginId == null ? "" : "X-Login-Id: " + loginId + "\r\n";
		// Content-Length uses body.length(), a count of chars, which equals the byte count only
		// for ASCII bodies such as these.
		String response = connector.getResponse("POST /" + servlet + " HTTP/1.0\r\n" + header + "Content-Length: " + body.length() + "\r\n\r\n" + body);
		// Characters 9 to 11 of the status line are the code, so "HTTP/1.1 401 Unauthorized" gives
		// "401"; the body follows the first blank line.
		return response.startsWith("HTTP/1.1 200") ? response.substring(response.indexOf("\r\n\r\n") + 4) : response.substring(9, 12);
	}

	@Test
	public void storeInsertsThenReplacesTheUsersEntry() throws Exception
	{
		assertEquals("written successfully", post("PutJson", "1", "{\"uid\":\"a\",\"json\":{\"v\":1}}"));
		assertEquals("updated successfully", post("PutJson", "1", "{\"uid\":\"a\",\"json\":{\"v\":2}}"));
		// A body without "json" answers empty, and the GET below still sees v 2, so the stored
		// entry is left as it was.
		assertEquals("", post("PutJson", "1", "{\"uid\":\"a\"}"));
		// Both sides go through JSONObject.toString() so that key order and spacing do not affect
		// the comparison.
		assertEquals(new JSONObject("{\"uid\":\"a\",\"json\":{\"v\":2}}").toString(), post("GetJson", "1", "{\"uid\":\"a\"}"));
	}

	@Test
	public void fetchFallsBackToLoginIdZeroElseAnswersEmpty() throws Exception
	{
		post("PutJson", "0", "{\"uid\":\"shared\",\"json\":{\"v\":0}}");
		// Login 2 has no "shared" entry, so the reply is login 0's entry; when neither login has
		// the uid, as for "nobody", the body is empty.
		assertEquals(new JSONObject("{\"uid\":\"shared\",\"json\":{\"v\":0}}").toString(), post("GetJson", "2", "{\"uid\":\"shared\"}"));
		assertEquals("", post("GetJson", "2", "{\"uid\":\"nobody\"}"));
	}

	@Test
	public void requestWithoutLoginIdIsRefused() throws Exception
	{
		// Without the X-Login-Id header the request is refused with 401 before any servlet runs.
		assertEquals("401", post("GetJson", null, "{\"uid\":\"a\"}"));
	}
}
