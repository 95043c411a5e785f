/*
 * Integration tests for the packages resource, run over HTTP against the shared server with one
 * admin session. Each test imports a zip holding package.properties and one workflow, each under
 * its own package name. It then checks the listing, lookup by name, export and re-import through
 * PUT. Exports are read back by unzipping them into a Properties object.
 */
package com.vmware.o11n.sdk.services;

import static com.vmware.o11n.sdk.services.ApiServer.call;
import static com.vmware.o11n.sdk.services.ApiServer.login;
import static com.vmware.o11n.sdk.services.ApiServer.zip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.BeforeClass;
import org.junit.Test;

public class PackagesTest {

	private static final String OCTETS = "Content-Type: application/octet-stream";
	private static String cookie;

	@BeforeClass
	public static void logIn() throws Exception {
		cookie = login();
	}

	/**
	 * Builds a package named name, with description "Tools of <name>" and a workflow with id
	 * "<name>-wf" and name "Clean". zip declares Exception, which is rethrown unchecked.
	 */
	private static byte[] packageFile(String name) {
		try {
			return zip("package.properties", "name=" + name + "\ndescription=Tools of " + name + "\n",
					"workflows/Packaged/" + name + "/clean.xml", "<workflow id='" + name + "-wf' name='Clean'/>");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The package.properties entry of an export. */
	private static Properties exported(byte[] data) throws Exception {
		// Loads package.properties from the zip and records the other entry names under the key
		// "entry", each overwriting the last.
		ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(data));
		Properties properties = new Properties();
		for (ZipEntry e = zip.getNextEntry(); e != null; e = zip.getNextEntry()) {
			if (e.getName().equals("package.properties")) {
				// ZipInputStream ends at the end of the current entry, so load reads only
				// package.properties.
				properties.load(zip);
			} else {
				properties.setProperty("entry", e.getName());
			}
		}
		return properties;
	}

	@Test
	public void importListAndGetByName() throws Exception {
		assertEquals(204, call("POST", "/packages", packageFile("com.example.listed"), cookie, OCTETS).status);
		ApiServer.Response list = call("GET", "/packages", (String) null, cookie);
		assertTrue(list.xpath("//inventoryObject[name='com.example.listed']/@ref").endsWith("/v1/packages/com.example.listed"));

		ApiServer.Response pkg = call("GET", "/packages/com.example.listed", (String) null, cookie);
		assertEquals("Tools of com.example.listed", pkg.xpath("/inventoryObject/description"));
		// The workflow is found by its category and its name "Clean", not by the file name
		// clean.xml.
		assertTrue(call("GET", "/workflows/path/Packaged/com.example.listed/Clean", (String) null, cookie).xpath("/inventoryObject/@ref")
				.endsWith("/workflows/id/com.example.listed-wf"));
	}

	@Test
	public void importRefusesFileThatIsNoPackage() throws Exception {
		// A zip without package.properties is refused with 400.
		assertEquals(400, call("POST", "/packages", zip("workflows/A/x.xml", "<workflow name='x'/>"), cookie, OCTETS).status);
	}

	@Test
	public void exportWithDefaultAndGivenAllowedOperations() throws Exception {
		call("POST", "/packages", packageFile("com.example.exported"), cookie, OCTETS);
		ApiServer.Response r = call("GET", "/packages/com.example.exported/content", (String) null, cookie);
		assertEquals(200, r.status);
		Properties export = exported(r.body);
		assertEquals("com.example.exported", export.getProperty("name"));
		// With no query, the export defaults to allowedOperations "vef" and exportVersionHistory
		// "true".
		assertEquals("vef", export.getProperty("allowedOperations"));
		assertEquals("true", export.getProperty("exportVersionHistory"));
		// On export the workflow file is renamed after its id: clean.xml becomes
		// com.example.exported-wf.xml under the same category path.
		assertEquals("workflows/Packaged/com.example.exported/com.example.exported-wf.xml", export.getProperty("entry"));

		assertEquals("vf", exported(call("GET", "/packages/com.example.exported/content?allowedOperations=vf", (String) null, cookie).body)
				.getProperty("allowedOperations"));
		assertEquals(404, call("GET", "/packages/com.example.unknown/content", (String) null, cookie).status);
	}

	@Test
	public void updateImportsExportAgain() throws Exception {
		call("POST", "/packages", packageFile("com.example.updated"), cookie, OCTETS);
		byte[] export = call("GET", "/packages/com.example.updated/content", (String) null, cookie).body;
		// Deletes the workflow so that the PUT below must restore it from the export.
		call("DELETE", "/workflows/id/com.example.updated-wf", (String) null, cookie);

		assertEquals(204, call("PUT", "/packages", export, cookie, OCTETS).status);
		// A count of "1" shows that the PUT updated the existing package instead of adding a
		// second one.
		assertEquals("1", call("GET", "/packages", (String) null, cookie).xpath("count(//inventoryObject[name='com.example.updated'])"));
		assertEquals("Clean", call("GET", "/workflows/id/com.example.updated-wf", (String) null, cookie).xpath("/inventoryObject/name"));
	}
}
