/*
 * Calls the two command-line entry points and several public service methods directly in this JVM,
 * then checks the files they write, the rows they store or the values they return.
 */
package com.adobe.qms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.adobe.qms.dao.HibernateSessionFactory;
import com.adobe.qms.helper.UserSetting;
import com.adobe.qms.service.AutoMachineService;
import com.adobe.qms.service.LatestBuildService;
import com.adobe.qms.service.UserService;
import com.adobe.qms.webservice.BuildServiceImpl;

import java.io.File;
import java.nio.file.Files;
import java.util.Date;

import org.junit.Test;

/**
 * The two main() commands, and the public calls that nothing in the program calls yet.
 */
public class ProgramCallsTest extends ServiceTestBase {

	private static String read(String path) throws Exception {
		return new String(Files.readAllBytes(new File(path).toPath()), "UTF-8");
	}

	@Test
	public void autoMachineServiceMainWritesTheImagesFile() throws Exception {
		autoLab(1, 1);
		AutoMachineService.main(new String[0]);
		// The images file is written under QMS_HOME, while the latest-build file in the next test
		// goes to a fixed path.
		assertTrue(read(UserSetting.QMS_HOME + "/autoMachineImage.xml").contains("imageLocation=\"//img/leo\""));
	}

	@Test
	public void latestBuildServiceMainWritesTheLatestBuildFile() throws Exception {
		sql("INSERT INTO Product (productId, productName) VALUES (1, 'Photoshop')");
		sql("INSERT INTO LatestBuild (productId, buildNum, latestBuildLocation) VALUES (1, '7', '//builds/7')");
		LatestBuildService.main(new String[0]);
		assertTrue(read("C://qms/allLatestBuild.xml").contains("latestBuild=\"//builds/7\""));
	}

	@Test
	public void addNewProductReturnsTheSameIdForTheSameProduct() throws Exception {
		BuildServiceImpl service = new BuildServiceImpl();
		// The same name, version, platform, language and level give back the same id; changing
		// only the language creates a new product.
		Integer id = service.addNewProduct("Photoshop", "12.0", "win32", "en_US", "release");
		assertEquals(id, service.addNewProduct("Photoshop", "12.0", "win32", "en_US", "release"));
		assertTrue(!id.equals(service.addNewProduct("Photoshop", "12.0", "win32", "de_DE", "release")));
	}

	@Test
	public void validateUserChecksThePassword() {
		// validateUser returns the user when the password matches, and null both for a wrong
		// password and for an unknown user.
		assertEquals("bob", UserService.validateUser("bob", "pw").getUserId());
		assertNull(UserService.validateUser("bob", "wrong"));
		assertNull(UserService.validateUser("nobody", "pw"));
	}

	@Test
	public void scheduleAutomationTaskRecordsEveryMachinesResult() throws Exception {
		autoLab(2, 3);
		AutoMachineService.scheduleAutomationTask(new Date());
		HibernateSessionFactory.closeSession();
		assertTrue(read(UserSetting.QMS_HOME + "/autoMachineTask.xml").contains("name=\"beta\""));
		// One result row per automation machine, in the order the results were recorded.
		assertEquals("Windows7\nSnowLeopard\n", query("SELECT osType FROM AutoJobResult ORDER BY resultId"));
	}
}
