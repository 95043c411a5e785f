/*
 * Integration tests for the plugins resource and custom events, run against the "Lab" plugin of
 * the sample inventory. They cover listing plugins, a plugin's types and doc, and walking its
 * inventory tree by path segments. They also cover listing and querying objects of a type, and
 * reading one object with its relations. Sent events are checked through a JMX bean that the
 * server registers in this same JVM.
 */
package com.vmware.o11n.sdk.services;

import static com.vmware.o11n.sdk.services.ApiServer.call;
import static com.vmware.o11n.sdk.services.ApiServer.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.management.ManagementFactory;
import java.util.Arrays;

import javax.management.ObjectName;

import org.junit.BeforeClass;
import org.junit.Test;

public class PluginsTest {

	private static String cookie;

	@BeforeClass
	public static void logIn() throws Exception {
		cookie = login();
	}

	/**
	 * Prefixes "/plugins" and sends the shared admin cookie.
	 */
	private static ApiServer.Response get(String path) throws Exception {
		return call("GET", "/plugins" + path, (String) null, cookie);
	}

	@Test
	public void listsPluginsWithInventory() throws Exception {
		ApiServer.Response r = get("");
		assertEquals("Lab machines", r.xpath("//relation[@type='Lab:']/@displayName"));
		assertTrue(r.xpath("//relation[@type='Lab:']/@ref").endsWith("/v1/plugins/Lab"));
		// Exactly one relation: the sample inventory holds the Lab plugin alone, whose type is
		// written "Lab:".
		assertEquals("1", r.xpath("count(//relation)"));
	}

	@Test
	public void pluginWithItsTypesAndDoc() throws Exception {
		ApiServer.Response r = get("/Lab");
		assertEquals("Virtual machines of a test lab", r.xpath("/inventoryObject/description"));
		assertTrue(r.xpath("//relation[@relationName='type' and @type='Lab:Vm']/@ref").endsWith("/v1/plugins/Lab/Vm"));
		// The inventory link ends in "root/" with a trailing slash.
		assertTrue(r.xpath("//relation[@relationName='inventory']/@ref").endsWith("/v1/plugins/Lab/root/"));
		assertEquals("Browse the lab's folders and their machines.", get("/Lab/doc").xpath("/inventoryObject/description"));
	}

	@Test
	public void rootAndWalkBelowIt() throws Exception {
		ApiServer.Response root = get("/Lab/root");
		assertEquals("Lab_root", root.xpath("/inventoryObject/name"));
		assertTrue(root.xpath("//relation[@displayName='Web servers']/@ref").endsWith("/v1/plugins/Lab/Folder/web"));

		// The segment "WEB-EU" resolves to the folder with id "web-eu", so the walk matches names
		// regardless of case.
		ApiServer.Response walked = get("/Lab/root/web/WEB-EU");
		assertTrue(walked.xpath("/inventoryObject/@ref").endsWith("/v1/plugins/Lab/Folder/web-eu"));
		assertEquals("Europe", walked.xpath("/inventoryObject/name"));
		// Takes the text after "Vm/" in the first two relation refs, giving "vm-1 vm-2".
		assertEquals("vm-1 vm-2", walked.xpath("concat(substring-after(//relation[1]/@ref, 'Vm/'), ' ', substring-after(//relation[2]/@ref, 'Vm/'))"));
		assertEquals(404, get("/Lab/root/web/nope").status);
	}

	@Test
	public void objectsOfTypeWithAndWithoutQuery() throws Exception {
		ApiServer.Response all = get("/Lab/Vm");
		assertEquals("4", all.xpath("//property[@name='TotalCount']/value"));
		ApiServer.Response queried = get("/Lab/Vm?query=WEB");
		// The query "WEB" matches the two machines named web-01 and web-02 out of four, so it
		// ignores case.
		assertEquals("2", queried.xpath("//property[@name='TotalCount']/value"));
		assertEquals("web-01 web-02", queried.xpath("concat(//relation[1]/@displayName, ' ', //relation[2]/@displayName)"));
		assertEquals(404, get("/Lab/Nothing").status);
	}

	@Test
	public void objectWithItsRelations() throws Exception {
		ApiServer.Response r = get("/Lab/Folder/web");
		assertEquals("Web servers", r.xpath("/inventoryObject/displayName"));
		assertEquals("rack 1", r.xpath("//property[@name='location']/value"));
		assertTrue(r.xpath("//relation[@relationName='CHILDREN']/@ref").endsWith("/v1/plugins/Lab/Folder/web-eu"));
		// itemsQuery=false drops the relations from the answer, which leaves a count of "0".
		assertEquals("0", get("/Lab/Folder/web?itemsQuery=false").xpath("count(//relation)"));
		assertEquals(404, get("/Lab/Vm/vm-9").status);
		String ref = get("/Lab/Vm?query=db-02").xpath("//relation/@ref");
		// The id appears percent-encoded as "db%2Fvm-4" in the ref.
		assertTrue(ref, ref.endsWith("/v1/plugins/Lab/Vm/db%2Fvm-4"));
		// "/plugins" is 8 characters long, so this keeps "/Lab/Vm/db%2Fvm-4" and sends the encoded
		// id back unchanged.
		assertEquals("db-02", get(ref.substring(ref.indexOf("/plugins") + 8)).xpath("/inventoryObject/name"));
	}

	private static String[] events() throws Exception {
		// Works only because the server runs in the test's JVM, so the platform MBean server holds
		// its NotificationCenter.
		return (String[]) ManagementFactory.getPlatformMBeanServer().getAttribute(new ObjectName("dunes:name=NotificationCenter"), "Events");
	}

	@Test
	public void sendsCustomEvent() throws Exception {
		String body = "<valuePairs><valuePair name='host'><simpleValue><value>web-01</value></simpleValue></valuePair>"
				+ "<valuePair name='level'><simpleValue><value>high</value></simpleValue></valuePair></valuePairs>";
		assertEquals(204, call("POST", "/customEvents/vmAlert", body, cookie, "Content-Type: application/xml").status);
		// The newest event is the last element of the array.
		String event = events()[events().length - 1];
		assertTrue(event, event.startsWith("external/vmAlert {") && event.contains("host=web-01") && event.contains("level=high"));

		int before = events().length;
		// Without an event name the call answers 404, and the unchanged count shows that nothing
		// was sent.
		assertEquals(404, call("POST", "/customEvents", body, cookie, "Content-Type: application/xml").status);
		assertEquals(before, events().length);
		String array = "<valuePairs><valuePair name='hosts'><arrayValue/></valuePair></valuePairs>";
		// An array value fails with 500, and no event containing "hosts" was recorded.
		assertEquals(500, call("POST", "/customEvents/vmAlert", array, cookie, "Content-Type: application/xml").status);
		assertFalse(Arrays.toString(events()).contains("hosts"));
	}
}
