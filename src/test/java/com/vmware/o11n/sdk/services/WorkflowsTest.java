/*
 * Integration tests for the workflows and workflow-runs resources, plus a direct test of
 * WorkflowFileManager. Each test imports its own workflow, zipped as content.xml, into its own
 * category and keeps the id taken from the returned ref. That id drives lookups by id and by path,
 * source reads, deletes and starting runs. Run tests start a run with simple, array and
 * plugin-object values, then read it back as an object, attributes and content, and delete it.
 */
package com.vmware.o11n.sdk.services;

import static com.vmware.o11n.sdk.services.ApiServer.call;
import static com.vmware.o11n.sdk.services.ApiServer.login;
import static com.vmware.o11n.sdk.services.ApiServer.zip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.vmware.o11n.sdk.services.implementation.workflows.WorkflowFileManager;

import java.io.File;
import java.io.FileWriter;

import org.junit.BeforeClass;
import org.junit.Test;

public class WorkflowsTest {

	private static final String OCTETS = "Content-Type: application/octet-stream";
	private static String cookie;

	@BeforeClass
	public static void logIn() throws Exception {
		cookie = login();
	}

	/**
	 * Builds a workflow with a description, five inputs (string, Array/string, number, Lab:Vm and
	 * Array/Lab:Vm), one output and one attribute. The Lab:Vm inputs are what the type lookup
	 * finds.
	 */
	private static String workflowXml(String name) {
		return "<workflow name='" + name + "'><description>Creates a machine</description>"
				+ "<input><param name='vmName' type='string' title='Machine name'><description>its name</description></param>"
				+ "<param name='tags' type='Array/string'/><param name='cpus' type='number'/><param name='vm' type='Lab:Vm'/>"
				+ "<param name='vms' type='Array/Lab:Vm'/></input>"
				+ "<output><param name='result' type='string'/></output><attrib name='counter' type='number'/></workflow>";
	}

	/** Imports a workflow file under the category path and returns its id. */
	private static String importWorkflow(String categoryPath, String name) throws Exception {
		ApiServer.Response r = call("POST", "/workflows/path/" + categoryPath, zip("content.xml", workflowXml(name)), cookie, OCTETS);
		assertEquals(200, r.status);
		String ref = r.xpath("/inventoryObject/@ref");
		// The id is the last ref segment; ".../workflows/id/abc" gives "abc".
		return ref.substring(ref.lastIndexOf('/') + 1);
	}

	@Test
	public void importListAndGetById() throws Exception {
		String id = importWorkflow("Import/New", "Create VM");
		assertTrue(call("GET", "/workflows", (String) null, cookie).xpath("//inventoryObject[@ref[contains(., '/workflows/id/" + id + "')]]/name")
				.equals("Create VM"));

		ApiServer.Response wf = call("GET", "/workflows/id/" + id, (String) null, cookie);
		assertEquals("Creates a machine", wf.xpath("/inventoryObject/description"));
		// Each input appears as a relation named after the parameter, and its nested object's
		// displayName is the parameter's title.
		assertEquals("Machine name", wf.xpath("//relation[@relationName='Parameters' and @displayName='vmName']/inventoryObject/displayName"));
		assertEquals("Array/string", wf.xpath("//relation[@displayName='tags']//property[@name='type']/value"));
		assertEquals("result", wf.xpath("//relation[@relationName='OutParameters']/@displayName"));
		assertEquals("counter", wf.xpath("//relation[@relationName='Attributes']/@displayName"));
		assertTrue(wf.xpath("//relation[@relationName='Source']/@ref").endsWith("/v1/workflows/id/" + id + "/source"));
	}

	@Test
	public void importRefusesFileThatIsNoWorkflow() throws Exception {
		// A zip whose content.xml has a package root, not a workflow root, is refused with 400.
		assertEquals(400, call("POST", "/workflows/path/Import/Bad", zip("content.xml", "<package name='x'/>"), cookie, OCTETS).status);
	}

	@Test
	public void importReplacesWorkflowWithSameId() throws Exception {
		String xml = "<workflow id='fixed-id' name='First'/>";
		call("POST", "/workflows/path/Import/Same", zip("content.xml", xml), cookie, OCTETS);
		// The second import reuses the id "fixed-id", so it replaces the first instead of adding a
		// second workflow.
		call("POST", "/workflows/path/Import/Same", zip("content.xml", xml.replace("First", "Second")), cookie, OCTETS);
		ApiServer.Response category = call("GET", "/workflows/path/Import/Same", (String) null, cookie);
		assertEquals("1", category.xpath("count(//relation[@relationName='Workflows'])"));
		assertEquals("Second", category.xpath("//relation[@relationName='Workflows']/@displayName"));
	}

	@Test
	public void getByPath() throws Exception {
		String id = importWorkflow("Paths/Sub", "Walk");
		ApiServer.Response root = call("GET", "/workflows/path", (String) null, cookie);
		// The empty path after "/workflows/path" is the root category, named "root".
		assertEquals("root", root.xpath("/inventoryObject/name"));
		assertTrue(root.xpath("//relation[@displayName='Paths']/@ref").endsWith("/v1/workflows/path/Paths"));

		ApiServer.Response category = call("GET", "/workflows/path/Paths", (String) null, cookie);
		assertTrue(category.xpath("//relation[@relationName='Categories']/@ref").endsWith("/v1/workflows/path/Paths/Sub"));
		assertTrue(call("GET", "/workflows/path/Paths/Sub", (String) null, cookie).xpath("//relation[@relationName='Workflows']/@ref").endsWith(id));

		assertTrue(call("GET", "/workflows/path/Paths/Sub/Walk", (String) null, cookie).xpath("/inventoryObject/@ref").endsWith(id));
		// An unknown workflow name under an existing category answers 204 with no body, not 404.
		assertEquals(204, call("GET", "/workflows/path/Paths/Sub/Nothing", (String) null, cookie).status);
	}

	@Test
	public void sourceById() throws Exception {
		String id = importWorkflow("Sources", "Source");
		ApiServer.Response r = call("GET", "/workflows/id/" + id + "/source", (String) null, cookie);
		assertEquals("xml", r.xpath("//property[@name='source']/@valueType"));
		// The stored source equals the imported XML exactly.
		assertEquals(workflowXml("Source"), r.xpath("//property[@name='source']/value"));
		// Unlike a plain GET by id, a missing workflow's source answers 404.
		assertEquals(404, call("GET", "/workflows/id/no-such-workflow/source", (String) null, cookie).status);
	}

	@Test
	public void workflowsForType() throws Exception {
		String id = importWorkflow("Types", "Typed");
		// A workflow with no inputs must not be returned for Lab:Vm.
		call("POST", "/workflows/path/Types", zip("content.xml", "<workflow name='Untyped'/>"), cookie, OCTETS);
		ApiServer.Response r = call("GET", "/workflows/type/Lab:Vm", (String) null, cookie);
		assertTrue(r.xpath("//inventoryObject[name='Typed']/@ref").endsWith(id));
		// A missing match gives the empty XPath string.
		assertEquals("", r.xpath("//inventoryObject[name='Untyped']/@ref"));
	}

	@Test
	public void deleteByIdAndByPath() throws Exception {
		String id = importWorkflow("Deletes/Sub", "Gone");
		assertEquals(204, call("DELETE", "/workflows/id/" + id, (String) null, cookie).status);
		// Once deleted, a lookup by id answers 204 with no content.
		assertEquals(204, call("GET", "/workflows/id/" + id, (String) null, cookie).status);

		String other = importWorkflow("Deletes/Sub", "Gone too");
		// The space in "Gone too" is sent percent-encoded and is matched against the workflow
		// name.
		assertEquals(204, call("DELETE", "/workflows/path/Deletes/Sub/Gone%20too", (String) null, cookie).status);
		assertEquals(204, call("GET", "/workflows/id/" + other, (String) null, cookie).status);
		// Deleting a category path removes the category itself; the parent is then left with no
		// relations, so the XPath gives "".
		assertEquals(204, call("DELETE", "/workflows/path/Deletes/Sub", (String) null, cookie).status);
		assertEquals("", call("GET", "/workflows/path/Deletes", (String) null, cookie).xpath("//relation/@displayName"));
	}

	@Test
	public void runWithSimpleArrayAndPluginValues() throws Exception {
		String id = importWorkflow("Runs", "Run me");
		String vm = "http://localhost/o11napi/rest/v1/plugins/Lab/Vm/vm-2";
		// "VMNAME" differs in case from the input vmName but is still accepted. The array values
		// keep a comma and a backslash to check that they are not split or escaped. The Lab:Vm
		// values are plugin-object URLs, one with the encoded id "db%2Fvm-4".
		String start = "<startWorkflowInfo><workflowId>" + id + "</workflowId>"
				+ "<parameter name='VMNAME'><simpleValue type='string'><value>web-07</value></simpleValue></parameter>"
				+ "<parameter name='tags'><arrayValue type='Array/string'><simpleValue><value>a,b</value></simpleValue>"
				+ "<simpleValue><value>c\\d</value></simpleValue></arrayValue></parameter>"
				+ "<parameter name='cpus'><simpleValue type='number'><value>4</value></simpleValue></parameter>"
				+ "<parameter name='vm'><simpleValue type='Lab:Vm'><value>" + vm + "</value></simpleValue></parameter>"
				+ "<parameter name='vms'><arrayValue type='Array/Lab:Vm'><simpleValue><value>" + vm.replace("vm-2", "vm-1") + "</value></simpleValue>"
				+ "<simpleValue><value>" + vm.replace("vm-2", "db%2Fvm-4") + "</value></simpleValue></arrayValue></parameter></startWorkflowInfo>";
		ApiServer.Response started = call("POST", "/workflowRuns", start, cookie, "Content-Type: application/xml");
		assertEquals(200, started.status);
		String ref = started.xpath("/inventoryObject/@ref");
		String run = ref.substring(ref.lastIndexOf('/') + 1);

		ApiServer.Response got = call("GET", "/workflowRuns/" + run, (String) null, cookie);
		assertEquals("Run me", got.xpath("/inventoryObject/name"));
		// The run already reads "completed" on the first GET after the start.
		assertEquals("completed", got.xpath("//property[@name='State']/value"));

		ApiServer.Response attributes = call("GET", "/workflowRuns/" + run + "/attributes", (String) null, cookie);
		// The attribute is reported under the declared name "vmName", not the "VMNAME" that was
		// sent.
		assertEquals("web-07", attributes.xpath("//attribute[@parameterName='vmName']/simpleValue/value"));
		assertEquals("a,b", attributes.xpath("//attribute[@parameterName='tags']/arrayValue/simpleValue[1]/value"));
		// The Java literal "c\\d" is the three characters c, backslash, d, and they come back
		// unchanged.
		assertEquals("c\\d", attributes.xpath("//attribute[@parameterName='tags']/arrayValue/simpleValue[2]/value"));
		assertEquals("4", attributes.xpath("//attribute[@parameterName='cpus']/simpleValue/value"));
		assertTrue(attributes.xpath("//attribute[@parameterName='vm']/simpleValue/value").endsWith("/v1/plugins/Lab/Vm/vm-2"));
		assertTrue(attributes.xpath("//attribute[@parameterName='vms']/arrayValue/simpleValue[1]/value").endsWith("/v1/plugins/Lab/Vm/vm-1"));
		assertTrue(attributes.xpath("//attribute[@parameterName='vms']/arrayValue/simpleValue[2]/value").endsWith("/v1/plugins/Lab/Vm/db%2Fvm-4"));

		ApiServer.Response content = call("GET", "/workflowRuns/" + run + "/content", (String) null, cookie);
		// The content names the attribute by its declared name and type, with the value as text.
		assertEquals("web-07", content.xpath("//attribute[@name='vmName' and @type='string']"));

		// "runs" is the relation name that getWorkflowRunsById receives; the listing holds the new
		// run.
		assertTrue(call("GET", "/workflows/id/" + id + "/runs", (String) null, cookie).xpath("//inventoryObject/@ref").endsWith(run));

		assertEquals(204, call("DELETE", "/workflowRuns/" + run, (String) null, cookie).status);
		assertEquals(404, call("GET", "/workflowRuns/" + run, (String) null, cookie).status);
		// Deleting the run also removes it from the workflow's runs.
		assertEquals("0", call("GET", "/workflows/id/" + id + "/runs", (String) null, cookie).xpath("count(//inventoryObject)"));
	}

	@Test
	public void runRefusesUnknownParameterAndBadValue() throws Exception {
		String id = importWorkflow("Runs", "Refuse me");
		String start = "<startWorkflowInfo><workflowId>" + id + "</workflowId>"
				+ "<parameter name='nope'><simpleValue type='string'><value>x</value></simpleValue></parameter></startWorkflowInfo>";
		// An input name the workflow does not declare answers 404, the same as an unknown workflow
		// id.
		assertEquals(404, call("POST", "/workflowRuns", start, cookie, "Content-Type: application/xml").status);
		assertEquals(404, call("POST", "/workflowRuns", start.replace(id, "no-such-workflow"), cookie, "Content-Type: application/xml").status);
		String bad = "<startWorkflowInfo><workflowId>" + id + "</workflowId>"
				+ "<parameter name='cpus'><simpleValue type='number'><value>many</value></simpleValue></parameter></startWorkflowInfo>";
		// A number input given "many" fails with 500.
		assertEquals(500, call("POST", "/workflowRuns", bad, cookie, "Content-Type: application/xml").status);
		// None of the refused starts left a run behind.
		assertEquals("0", call("GET", "/workflows/id/" + id + "/runs", (String) null, cookie).xpath("count(//inventoryObject)"));
		assertEquals(404, call("GET", "/workflowRuns/no-such-run/attributes", (String) null, cookie).status);
	}

	@Test
	public void workflowFileManagerReadsContainerAndPlainText() throws Exception {
		File file = File.createTempFile("plain", ".workflow");
		file.deleteOnExit();
		WorkflowFileManager manager = new WorkflowFileManager(file.getPath());
		// Writes the XML through the manager and reads it back unchanged.
		manager.writeContent(workflowXml("Packed"), "admin", null);
		manager.readContent();
		assertEquals(workflowXml("Packed"), manager.getContentAsString());

		// Overwrites the same file with the bare XML, so the second read must also accept plain
		// text.
		FileWriter writer = new FileWriter(file);
		writer.write(workflowXml("Plain"));
		writer.close();
		manager = new WorkflowFileManager(file.getPath());
		manager.readContent();
		assertEquals(workflowXml("Plain"), manager.getContentAsString());
	}
}
