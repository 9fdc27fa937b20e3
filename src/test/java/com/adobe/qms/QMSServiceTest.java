/*
 * Calls each operation and checks its effect two ways: through the XML or message text the service
 * returns, and through SQL on the tables. Cached lists are checked both unforced and forced, and
 * getLatestMsg checks the message that each change logs.
 */
package com.adobe.qms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The operations of IQMSService, called over SOAP as the agents and the Flex front end call them.
 */
public class QMSServiceTest extends ServiceTestBase {

	/**
	 * Every job added through this helper has type Immediate, which is the type the later
	 * getJobsByJobType calls ask for.
	 */
	private void addJob(String jobId, String address) {
		qms.addNewJob(jobId, "title " + jobId, "bob", address, "content", "comment", 60, "a.jsx", "Immediate", "new",
				"linear", "2026-01-02 03:04:05");
	}

	@Test
	public void getAllMachinesServesTheCacheUntilRefreshed() throws Exception {
		String xml = qms.getAllMachines();
		assertTrue(xml, xml.contains("address=\"00-aa-01\"") && xml.contains("machineName=\"beta\""));
		// The new machine has an upper-case address and a capitalised name, so the test covers
		// both the lower-casing of addresses and the sort order.
		sql("INSERT INTO Machine (address, userId, machineName) VALUES ('00-AA-09', 'bob', 'Zeta')");
		assertFalse(qms.getAllMachinesByBoolean(false).contains("Zeta"));
		xml = qms.getAllMachinesByBoolean(true);
		// The sort ignores case. Plain string order would put Zeta first, because 'Z' (90) comes
		// before 'a' (97) and 'b' (98).
		assertTrue(xml, xml.indexOf("alpha") < xml.indexOf("beta") && xml.indexOf("beta") < xml.indexOf("Zeta"));
		assertTrue(xml, xml.contains("address=\"00-aa-09\""));
	}

	@Test
	public void getJobsByJobTypeListsTasksAndExecutions() throws Exception {
		sql("INSERT INTO Job (jobId, jobTitle, userId, address, scheduleTime, receivedTime, timeout, jobType)"
				+ " VALUES ('J1', 'one', 'bob', '00-aa-01', NOW(), NOW(), 5, 'Daily'), ('J2', 'two', 'bob', '00-aa-01', NOW(), NOW(), 5, 'Weekly')");
		// The rows are job, task, sequence: task 2 at sequence 1 and task 1 at sequence 2, so the
		// output must follow sequence order, not task id order.
		sql("INSERT INTO JobDetail VALUES ('J1', 2, 1), ('J1', 1, 2)");
		sql("INSERT INTO Execution (executionId, jobId, startTime, status) VALUES (7, 'J1', NOW(), 'started')");
		String xml = qms.getJobsByJobType("00-aa-01", "Daily");
		assertTrue(xml, xml.contains("jobId=\"J1\"") && !xml.contains("J2"));
		assertTrue(xml, xml.indexOf("taskName=\"Save\" taskSequence=\"1\"") < xml.indexOf("taskName=\"Open\" taskSequence=\"2\""));
		// An execution with no finish time is listed with the zero time 0000-00-00 00:00:00, not
		// an empty string.
		assertTrue(xml, xml.contains("executionId=\"7\"") && xml.contains("finishTime=\"0000-00-00 00:00:00\""));
		// An unknown address gives null.
		assertNull(qms.getJobsByJobType("00-zz-99", "Daily"));
	}

	@Test
	public void updateMachineRegistersAndUpdates() throws Exception {
		qms.updateMachine("00-aa-03", "bob", "10.0.0.7", "Leopard", "gamma", "PS");
		assertTrue(qms.getAllMachines().contains("machineName=\"gamma\""));
		assertTrue(qms.getProductTeamInfo("PS").contains("gamma"));
		// A second call for the same address updates the user and IP instead of adding a row.
		qms.updateMachine("00-aa-03", "carl", "10.0.0.8", "Leopard", "gamma", "PS");
		assertTrue(qms.getAllMachines().contains("ipAddress=\"10.0.0.8\" machineName=\"gamma\" modelName=\"\" osType=\"Leopard\" userId=\"carl\""));
		// A user that does not exist blocks the registration.
		qms.updateMachine("00-aa-04", "nobody", "10.0.0.9", "Leopard", "delta", "PS");
		assertFalse(qms.getAllMachines().contains("delta"));
		String msg = qms.getLatestMsg(5);
		// Messages come oldest first, one per line, so the registration line comes before the
		// update line.
		assertTrue(msg, msg.startsWith("System: Received a new machine gamma with IP Address 10.0.0.7 ("));
		assertTrue(msg, msg.contains("\nSystem: Update machine info of gamma(10.0.0.8) used by carl ("));
	}

	@Test
	public void updateMachineIpChangesKnownAndRegistersUnknownForFree() throws Exception {
		qms.updateMachineIp("00-aa-01", "10.1.1.1", "Windows7", "alpha");
		// A known address keeps its user when only the IP changes; an unknown address is
		// registered with the user free.
		qms.updateMachineIp("00-aa-05", "10.1.1.5", "WindowsXP", "epsilon");
		assertEquals("00-aa-01|10.1.1.1|bob\n00-aa-05|10.1.1.5|free\n",
				query("SELECT address, ipAddress, userId FROM Machine WHERE address IN ('00-aa-01', '00-aa-05') ORDER BY address"));
		assertTrue(qms.getAllMachines().contains("ipAddress=\"10.1.1.5\" machineName=\"epsilon\""));
	}

	@Test
	public void addNewJobStoresTheJobAndItsMessage() throws Exception {
		addJob("J1", "00-aa-01");
		// A schedule time that cannot be parsed still stores the job, while an unknown address
		// (J3) stores nothing.
		qms.addNewJob("J2", "t", "bob", "00-aa-01", "c", "c", 1, "f", "Immediate", "new", "linear", "not a date");
		addJob("J3", "00-zz-99");
		String xml = qms.getJobsByJobType("00-aa-01", "Immediate");
		// The schedule time comes back with a trailing .0, the way a timestamp with fractional
		// seconds prints.
		assertTrue(xml, xml.contains("jobId=\"J1\"") && xml.contains("scheduleTime=\"2026-01-02 03:04:05.0\"") && xml.contains("timeout=\"60\""));
		assertTrue(xml, xml.contains("jobId=\"J2\""));
		assertEquals("J1\nJ2\n", query("SELECT jobId FROM Job ORDER BY jobId"));
		assertTrue(qms.getLatestMsg(1).startsWith("Machine(alpha): Added a new job J2 ("));
	}

	@Test
	public void updateJobSetsStatusAndError() throws Exception {
		addJob("J1", "00-aa-01");
		qms.updateJob("J1", "failed", "crashed");
		// Updating a job that does not exist changes nothing and logs no message.
		qms.updateJob("J9", "failed", "crashed");
		String xml = qms.getJobsByJobType("00-aa-01", "Immediate");
		assertTrue(xml, xml.contains("lastErrorMsg=\"crashed\" lastStatus=\"failed\""));
		assertTrue(qms.getLatestMsg(1).startsWith("Machine(alpha): Updated a job J1 ("));
	}

	@Test
	public void addNewJobDetailPutsAndReplacesATaskAtItsPlace() throws Exception {
		addJob("J1", "00-aa-01");
		qms.addNewJobDetail("J1", 2, 1);
		qms.addNewJobDetail("J1", 2, 2);
		assertTrue(qms.getJobsByJobType("00-aa-01", "Immediate").contains("taskName=\"Save\" taskSequence=\"1\""));
		// Sequence 1 already holds a task, so this call replaces it with task 1 instead of adding
		// a row.
		qms.addNewJobDetail("J1", 1, 1);
		// Task 9 does not exist, so sequence 3 stays empty.
		qms.addNewJobDetail("J1", 9, 3);
		// Repeating the same task at the same sequence adds nothing.
		qms.addNewJobDetail("J1", 1, 1);
		assertEquals("1|1\n2|2\n", query("SELECT sequence, taskId FROM JobDetail ORDER BY sequence"));
		String xml = qms.getJobsByJobType("00-aa-01", "Immediate");
		assertTrue(xml, xml.indexOf("taskName=\"Open\" taskSequence=\"1\"") < xml.indexOf("taskName=\"Save\" taskSequence=\"2\""));
	}

	@Test
	public void addNewExecutionReturnsItsId() throws Exception {
		addJob("J1", "00-aa-01");
		Integer id = qms.addNewExecution("J1");
		// The returned id matches the stored row, which starts with status started.
		assertEquals(id + "|J1|started\n", query("SELECT executionId, jobId, status FROM Execution"));
		// An unknown job gives null.
		assertNull(qms.addNewExecution("J9"));
		assertTrue(qms.getLatestMsg(1).startsWith("Machine(alpha): Executed a new execution of the job J1 ("));
	}

	@Test
	public void updateExecutionFinishesIt() throws Exception {
		addJob("J1", "00-aa-01");
		Integer id = qms.addNewExecution("J1");
		qms.updateExecution(id, "passed", "none");
		// The SQL boolean reads 1 once updateExecution has set the finish time.
		assertEquals("passed|none|1\n", query("SELECT status, errorMsg, finishTime IS NOT NULL FROM Execution"));
		assertTrue(qms.getLatestMsg(1).startsWith("Machine(alpha): Updated a execution of the job J1 ("));
	}

	@Test
	public void executionDetailsAreAddedOnceAndUpdated() throws Exception {
		addJob("J1", "00-aa-01");
		Integer id = qms.addNewExecution("J1");
		qms.addNewExecutionDetail(id, 1, 1);
		// Details are keyed by sequence, so a second task at sequence 1 is ignored.
		qms.addNewExecutionDetail(id, 2, 1);
		// No detail has sequence 2, so this update changes nothing.
		qms.updateExecutionDetail(id, 1, 2, "passed", "ok");
		assertEquals("1|1|started|0\n", query("SELECT sequence, taskId, status, finishTime IS NOT NULL FROM ExecutionDetail"));
		// Updating sequence 1 with task 2 also replaces its task id, and it sets the status, the
		// error and the finish time.
		qms.updateExecutionDetail(id, 2, 1, "failed", "crash");
		assertEquals("1|2|failed|crash|1\n", query("SELECT sequence, taskId, status, errorMsg, finishTime IS NOT NULL FROM ExecutionDetail"));
	}

	@Test
	public void getLatestMsgPrintsTheNewestOldestFirst() throws Exception {
		qms.updateProductTeam("T1", "m");
		for (String ip : new String[] { "10.2.0.1", "10.2.0.2", "10.2.0.3" })
			qms.updateMachineIp("00-aa-01", ip, "Windows7", "alpha");
		// Four messages exist (the team, then three IP updates); asking for two returns the newest
		// two, oldest first.
		String[] lines = qms.getLatestMsg(2).split("\n");
		assertEquals(2, lines.length);
		assertTrue(lines[0], lines[0].startsWith("System: Update machine alpha with new IP 10.2.0.2 ("));
		assertTrue(lines[1], lines[1].startsWith("System: Update machine alpha with new IP 10.2.0.3 ("));
	}

	@Test
	public void psfProductFeaturesAreAddedOnceAndListed() throws Exception {
		// With no features stored, the list is just the empty root element.
		assertTrue(qms.getAllPsfProductFeatures(false).contains("<PSFProducts/>"));
		qms.addPsfProductFeature("Photoshop", "Crop");
		// A repeated product-feature pair is stored once, and each product gets a single row.
		qms.addPsfProductFeature("Photoshop", "Crop");
		qms.addPsfProductFeature("Photoshop", "Layers");
		qms.addPsfProductFeature("Bridge", "Browse");
		assertEquals("Photoshop|Crop\nPhotoshop|Layers\nBridge|Browse\n",
				query("SELECT productName, featureName FROM PsfProductFeature f JOIN PsfProduct p USING (psfProductId) ORDER BY featureId"));
		String xml = qms.getAllPsfProductFeatures(false);
		assertTrue(xml, xml.contains("productName=\"Bridge\">") && xml.contains("featureName=\"Layers\""));
		sql("DELETE FROM PsfProductFeature WHERE featureName = 'Browse'");
		// The deleted feature stays in the unforced list, served from the cache, until a forced
		// call rebuilds it.
		assertTrue(qms.getAllPsfProductFeatures(false).contains("Browse"));
		assertFalse(qms.getAllPsfProductFeatures(true).contains("Browse"));
	}

	@Test
	public void getUserProfileListsTheUsersMachinesThenTheTeamsOthers() throws Exception {
		sql("INSERT INTO Machine VALUES ('00-aa-03', 'carl', '10.0.0.7', 'WindowsXP', 'gamma', NULL, 'PS')");
		sql("INSERT INTO MachineList (userId, address) VALUES ('bob', '00-aa-02'), ('bob', '00-aa-01')");
		String xml = qms.getUserProfile("bob", false);
		assertTrue(xml, xml.contains("<user teamName=\"PS\" userId=\"bob\">"));
		// The list rows were inserted beta first, yet alpha comes first, so profile machines are
		// sorted rather than kept in insertion order.
		assertTrue(xml, xml.indexOf("machineName=\"alpha\"") < xml.indexOf("machineName=\"beta\""));
		// The user's own listed machines come first, then the team's other machines under
		// elseTeamMachines.
		assertTrue(xml, xml.indexOf("machineName=\"beta\"") < xml.indexOf("<elseTeamMachines>")
				&& xml.indexOf("<elseTeamMachines>") < xml.indexOf("machineName=\"gamma\""));
		// a listed machine moved to another team leaves the list at the next profile
		sql("INSERT INTO ProductTeam VALUES ('DEV', 'dave')");
		qms.updateMachine("00-aa-02", "carl", "10.0.0.6", "WindowsXP", "beta", "DEV");
		xml = qms.getUserProfile("bob", true);
		// The moved machine leaves both the profile and the MachineList table.
		assertTrue(xml, xml.contains("alpha") && xml.contains("gamma") && !xml.contains("beta"));
		assertEquals("00-aa-01\n", query("SELECT address FROM MachineList WHERE userId = 'bob'"));
	}

	@Test
	public void getProductTeamInfoListsTheTeamsMachines() throws Exception {
		String xml = qms.getProductTeamInfo("PS");
		assertTrue(xml, xml.contains("<productTeam managerName=\"ann\" teamName=\"PS\">"));
		assertTrue(xml, xml.indexOf("machineName=\"alpha\"") < xml.indexOf("machineName=\"beta\""));
		// An unknown team gives null.
		assertNull(qms.getProductTeamInfo("Nobody"));
	}

	@Test
	public void syncUserMachinesAddsAndRemoves() throws Exception {
		// The list is split on ';', and an address with no machine is skipped.
		qms.syncUserMachines("bob", "00-aa-01;00-aa-02;00-zz-99");
		assertEquals("00-aa-01\n00-aa-02\n", query("SELECT address FROM MachineList WHERE userId = 'bob' ORDER BY address"));
		// Addresses missing from the new list are removed from the user's list.
		qms.syncUserMachines("bob", "00-aa-02");
		assertEquals("00-aa-02\n", query("SELECT address FROM MachineList WHERE userId = 'bob'"));
		String xml = listedMachines(qms.getUserProfile("bob", false));
		assertTrue(xml, xml.contains("beta") && !xml.contains("alpha"));
		qms.syncUserMachines("nobody", "00-aa-01");
		// An unknown user changes nothing, so the single row remains.
		assertEquals("1\n", query("SELECT COUNT(*) FROM MachineList"));
	}

	@Test
	public void updateProductTeamAddsANewTeamOnly() throws Exception {
		qms.updateProductTeam("Bridge", "dave");
		qms.updateProductTeam("PS", "eve");
		// An existing team keeps its manager; only the new team is inserted.
		assertEquals("Bridge|dave\nPS|ann\n", query("SELECT teamName, managerName FROM ProductTeam ORDER BY teamName"));
	}
}
