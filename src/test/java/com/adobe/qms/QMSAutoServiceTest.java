/*
 * Checks the automation services through what they write and print: the schedule XML, the action
 * printed for each kick-off, and the AutoJobResult rows. Dates are built as a machine's start time
 * plus whole days, so the OS rotation can be checked day by day.
 */
package com.adobe.qms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.adobe.qms.dao.AutoMachine;
import com.adobe.qms.dao.AutoMachineDAO;
import com.adobe.qms.helper.UserSetting;
import com.adobe.qms.service.AutoMachineService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

/**
 * The operations of IQMSAutoService over SOAP, and the automation schedule's rules: the OS of the
 * day, the platform match and the rotation through editions and software environments.
 */
public class QMSAutoServiceTest extends ServiceTestBase {

	/**
	 * One day is 24 × 3600 × 1000 = 86,400,000 ms, kept as a long so that day × DAY added to epoch
	 * times stays in long arithmetic.
	 */
	private static final long DAY = 24L * 3600 * 1000;

	/** What the restool stand-in printed while the action ran. */
	private static String printed(Runnable action) {
		// The finally block restores the original stream even when the action throws, and the
		// autoflush PrintStream pushes each print into the buffer before toString reads it.
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true));
		try {
			action.run();
		} finally {
			System.setOut(out);
		}
		return buffer.toString();
	}

	@Test
	public void getAllAutoMachinesWritesTheMonthsSchedule() throws Exception {
		autoLab(2, 2);
		String xml = auto.getAllAutoMachines();
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		String tomorrow = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + DAY));
		assertTrue(xml, xml.contains("startDate=\"" + today + "\""));
		// Today's Windows7 entry carries the first edition's image and the first software
		// environment; tomorrow moves to WindowsXP with the Clean environment.
		assertTrue(xml, xml.contains("imageLocatoin=\"//img/w7ent\" osEdition=\"Enterprise\" osType=\"Windows7\" scheduleDate=\""
				+ today + "\" swEnv=\"PS 12\""));
		assertTrue(xml, xml.contains("osType=\"WindowsXP\" scheduleDate=\"" + tomorrow + "\" swEnv=\"Clean\""));
		assertTrue(xml, xml.contains("osType=\"Leopard\" scheduleDate=\"" + today + "\""));
		assertTrue(xml, xml.contains("<AutoMachine model=\"MacPro\" name=\"beta\" osCategory=\"MacOS\">"));
		// The model lacks the image of the first WindowsXP day and of the second Windows7 edition.
		sql("DELETE FROM AutoMachineImage WHERE imageId IN (1, 4)");
		// Deleting the task file makes the next call rebuild the schedule from the changed images
		// instead of serving the cached file.
		new File(UserSetting.QMS_HOME, "autoMachineTask.xml").delete();
		xml = auto.getAllAutoMachines();
		// Once rebuilt, the schedule keeps Windows7 today and includes WindowsVista, and it has no
		// WindowsXP day and no second Windows7 image.
		assertTrue(xml, xml.contains("osType=\"Windows7\" scheduleDate=\"" + today + "\"") && xml.contains("osType=\"WindowsVista\""));
		assertFalse(xml, xml.contains("WindowsXP") || xml.contains("w7ult"));
	}

	@Test
	public void kickOffAutoTestSendsTheActionAndRecordsTheResult() throws Exception {
		autoLab(2, 3);
		// Kicking off win32 reaches only the first machine. The printed action numbers its tasks
		// from 1, starting with the OS restore.
		String out = printed(() -> auto.kickOffAutoTest("win32"));
		assertTrue(out, out.contains("restool action for 10.0.0.5: Automation Driven By Server"));
		assertTrue(out, out.contains("task 1 RestoreOS {OSModel=Dell, OSType=Windows7, OSEdition=Enterprise, sourceOS=Windows}"));
		assertTrue(out, out.contains("task 2 AppInstall {}") && out.contains("task 4 PSFTask {SendResult=No"));
		assertFalse(out, out.contains("10.0.0.6"));
		// For osx10 only the second machine is reached; its restore names two target partitions,
		// and its action stops at task 3.
		out = printed(() -> auto.kickOffAutoTest("osx10"));
		assertTrue(out, out.contains("restool action for 10.0.0.6"));
		assertTrue(out, out.contains("OSType=SnowLeopard, OSEdition=10.6, sourceOS=MacOS, targetPartition1=First, targetPartition2=Second}"));
		assertTrue(out, out.contains("task 2 AppInstall {appName=Bridge") && out.contains("task 3 PSFTask") && !out.contains("task 4"));
		assertTrue(printed(() -> auto.kickOffAutoTest("linux")).isEmpty());
		// Each kick-off records one scheduled result, holding the image and the sequence number it
		// used.
		assertEquals("1|3|1|scheduled|Windows7\n2|6|2|scheduled|SnowLeopard\n",
				query("SELECT autoMachineId, imageId, sequenceNum, status, osType FROM AutoJobResult ORDER BY resultId"));
	}

	@Test
	public void kickOffsCycleThroughTheEditionsOfTheOsOfTheDay() throws Exception {
		autoLab(2, 0);
		String editions = "";
		for (int i = 0; i < 3; i++) {
			String out = printed(() -> auto.kickOffAutoTest("win7"));
			// (?s) lets .* cross line breaks, and the greedy leading .* keeps the last OSEdition
			// printed, so only the edition word remains.
			editions += out.replaceAll("(?s).*OSEdition=(\\w+).*", "$1") + " ";
		}
		// Three kick-offs give Enterprise, Ultimate, Enterprise: with two editions, the third call
		// wraps back to the first.
		assertEquals("Enterprise Ultimate Enterprise ", editions);
		// In this setup "osx" matches no machine, so nothing is printed.
		assertTrue(printed(() -> auto.kickOffAutoTest("osx")).isEmpty());
	}

	@Test
	public void osOfTheDayRotatesFromTheStartDayShiftedByTheTactic() throws Exception {
		autoLab(0, 0);
		sql("UPDATE AutoMachine SET tactic = 1 WHERE autoMachineId = 2");
		AutoMachineDAO dao = new AutoMachineDAO();
		AutoMachine windows = dao.findById(1), mac = dao.findById(2);
		long start = windows.getStartTime().getTime();
		// The index counts days after the start: no OS on day 0, then a three-OS cycle from day 1,
		// so day 4 repeats day 1.
		String[] expected = { null, "WindowsVista", "Windows7", "WindowsXP", "WindowsVista" };
		for (int day = 0; day < expected.length; day++)
			assertEquals("day " + day, expected[day], AutoMachineService.getOsTypeByScheduleDate(windows, new Date(start + day * DAY + DAY / 2)));
		assertNull(AutoMachineService.getOsTypeByScheduleDate(windows, new Date(start - DAY)));
		// The second machine, set to tactic 1, gets different OS values on day 1 and day 2.
		assertEquals("Leopard", AutoMachineService.getOsTypeByScheduleDate(mac, new Date(mac.getStartTime().getTime() + DAY)));
		assertEquals("SnowLeopard", AutoMachineService.getOsTypeByScheduleDate(mac, new Date(mac.getStartTime().getTime() + 2 * DAY)));
		// The software environment also rotates by day: Clean the day after the start, another
		// environment on the start day.
		assertEquals("Clean", AutoMachineService.getAutoSwEnvironmentByDate(windows, new Date(start + DAY)).getSoftware());
		assertEquals("PS 12", AutoMachineService.getAutoSwEnvironmentByDate(windows, new Date(start)).getSoftware());
		sql("UPDATE AutoMachineModel SET osCategory = 'Linux' WHERE modelId = 1");
		// Closing the session drops Hibernate's cached AutoMachine, so findById reloads it with
		// the model's new category.
		com.adobe.qms.dao.HibernateSessionFactory.closeSession();
		// A model whose OS category is Linux gets no OS on any day.
		assertNull(AutoMachineService.getOsTypeByScheduleDate(dao.findById(1), new Date(start + 2 * DAY)));
	}

	@Test
	public void kickOffTestwerkThumbPerfTestSendsTheTaskToTheKickOffMachine() throws Exception {
		String out = printed(() -> auto.kickOffTestwerkThumbPerfTest("00-aa-02", "00-aa-01", "thumb", "perf", "12.0", "Yes", "101"));
		// The action goes to the machine of the first address; the task carries the second address
		// and then the remaining arguments in order.
		assertTrue(out, out.contains("restool action for 10.0.0.6: Automation Driven By performance (user performance, timeout 10, Controlled by performance)"));
		assertTrue(out, out.contains("task 1 TestwerkThumbPerf {address=00-aa-01, caseType=thumb, testType=perf, appVersion=12.0, sendResult=Yes, appBuild=101}"));
		// An unknown kick-off address prints nothing.
		assertTrue(printed(() -> auto.kickOffTestwerkThumbPerfTest("00-zz-99", "00-aa-01", "t", "p", "1", "No", "1")).isEmpty());
	}

	@Test
	public void getAllMachineImagesListsModelsWithTheirImages() throws Exception {
		autoLab(1, 1);
		String xml = auto.getAllMachineImages();
		assertTrue(xml, xml.contains("<MachineModel model=\"Dell\" osCategory=\"Windows\">"));
		assertTrue(xml, xml.contains("<MachineImage imageLocation=\"//img/w7ult\" osEdition=\"Ultimate\" osType=\"Windows7\"/>"));
		// Images are nested under their model, so the second model's image appears after that
		// model's element.
		assertTrue(xml, xml.indexOf("//img/snow") > xml.indexOf("MacPro"));
	}

	@Test
	public void getAllLatestBuildListsProductsWithOneLatestBuild() throws Exception {
		build.addNewLatestBuild("Photoshop", "12.0", "101", "win32", "en_US", "release", "//builds/101");
		sql("INSERT INTO Product (productName) VALUES ('NoBuild')");
		String xml = auto.getAllLatestBuild();
		assertTrue(xml, xml.contains("<Product certLevel=\"release\" language=\"en_US\" latestBuild=\"//builds/101\" platform=\"win32\" productName=\"Photoshop\" version=\"12.0\"/>"));
		// Products without a latest build are left out.
		assertFalse(xml, xml.contains("NoBuild"));
	}
}
