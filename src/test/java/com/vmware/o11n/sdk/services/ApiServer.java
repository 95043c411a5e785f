/*
 * Test helper that starts the web application once per JVM on an embedded Jetty server, loaded
 * with the user and inventory files under "stubs". It then issues raw HTTP calls against it. Every
 * test class shares this one server and its state, so tests use distinct names and ids to stay
 * apart. Call results come back as a Response holding the status, the connection for its headers
 * and the whole body. Callers query that body with XPath.
 */
package com.vmware.o11n.sdk.services;

import ch.dunes.server.Launcher;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.xml.xpath.XPathFactory;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.xml.sax.InputSource;

/**
 * Starts the web application once on the stand-in server's launcher, with the sample users and inventory,
 * and calls it over HTTP.
 */
public class ApiServer {

	public static final String BASE = "/o11napi/rest/v1";
	private static Server server;

	/**
	 * Synchronized lazy start, so concurrent first callers cannot launch two servers.
	 */
	public static synchronized Server server() throws Exception {
		if (server == null) {
			server = Launcher.start(0, "src/main/webapp", new File("stubs/users.properties"), new File("stubs/inventory.xml"));
		}
		return server;
	}

	/**
	 * Holds one finished call: the status, the connection for reading response headers and the
	 * fully read body.
	 */
	public static class Response {
		public int status;
		public HttpURLConnection connection;
		public byte[] body;

		public String text() {
			return new String(body, StandardCharsets.UTF_8);
		}

		/** The text that the XPath expression selects in the body. */
		public String xpath(String expression) throws Exception {
			// XPath string evaluation returns "" when nothing matches, and count() results come
			// back as "1", not "1.0"; tests compare against both forms.
			return XPathFactory.newInstance().newXPath().evaluate(expression, new InputSource(new StringReader(text())));
		}
	}

	/** Calls the path below /o11napi/rest/v1 with the given headers ("Name: value") and body. */
	public static Response call(String method, String path, byte[] body, String... headers) throws Exception {
		// Reads the bound port from the first connector on every call rather than assuming a fixed
		// port.
		int port = ((ServerConnector) server().getConnectors()[0]).getLocalPort();
		HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + port + BASE + path).openConnection();
		c.setRequestMethod(method);
		for (String header : headers) {
			// Splits at the first colon and trims the value, so "Content-Type: application/xml"
			// sets "Content-Type" to "application/xml". A header with no colon makes substring
			// throw.
			c.setRequestProperty(header.substring(0, header.indexOf(':')), header.substring(header.indexOf(':') + 1).trim());
		}
		if (body != null) {
			// setDoOutput must come before getOutputStream; otherwise HttpURLConnection refuses to
			// open the stream.
			c.setDoOutput(true);
			OutputStream out = c.getOutputStream();
			out.write(body);
			out.close();
		}
		Response r = new Response();
		r.connection = c;
		r.status = c.getResponseCode();
		// Error statuses carry their body on the error stream, which can be null when there is
		// none; the body is then empty.
		InputStream in = r.status < 400 ? c.getInputStream() : c.getErrorStream();
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		if (in != null) {
			for (int b = in.read(); b != -1; b = in.read()) {
				data.write(b);
			}
		}
		r.body = data.toByteArray();
		return r;
	}

	/**
	 * Encodes a text body as UTF-8; a null body sends nothing.
	 */
	public static Response call(String method, String path, String body, String... headers) throws Exception {
		return call(method, path, body == null ? null : body.getBytes(StandardCharsets.UTF_8), headers);
	}

	/** Logs admin in and returns the Cookie header of the session. */
	public static String login() throws Exception {
		Response r = call("POST", "/sessions", "username=admin&password=admin123", "Content-Type: application/x-www-form-urlencoded");
		// The result has the form "Cookie: vco-session-token=<token>", ready to pass straight to
		// call as a header.
		return "Cookie: vco-session-token=" + r.xpath("/session/sessionToken");
	}

	/** A zip file of the given entries: name, content, name, content... */
	public static byte[] zip(String... entries) throws Exception {
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(data);
		// Entries come in name/content pairs, so an odd count fails on the missing content.
		for (int i = 0; i < entries.length; i += 2) {
			zip.putNextEntry(new ZipEntry(entries[i]));
			zip.write(entries[i + 1].getBytes(StandardCharsets.UTF_8));
		}
		// Closing writes the zip's central directory, which must happen before the bytes are
		// taken.
		zip.close();
		return data.toByteArray();
	}
}
