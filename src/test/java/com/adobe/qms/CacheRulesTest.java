/*
 * Tests cache freshness by changing the database behind the services and then comparing what
 * unforced, forced and aged calls return. Aging moves a cache file's modification time back, so
 * the services treat the file as stale without any real wait.
 */
package com.adobe.qms;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.adobe.qms.helper.UserSetting;

import java.io.File;

import org.junit.Test;

/**
 * The cached XML files: kept while fresh, rebuilt when forced or, where the service says so, when a
 * day old.
 */
public class CacheRulesTest extends ServiceTestBase {

	private static void ageByTwoDays(String path) {
		File file = new File(path);
		// Two days is 2 × 86,400,000 = 172,800,000 ms, well past the one-day limit.
		// setLastModified returns false for a missing file, so this assertion also proves that the
		// cache file was written.
		assertTrue(path, file.setLastModified(System.currentTimeMillis() - 2 * 24 * 3600 * 1000L));
	}

	@Test
	public void userProfileIsKeptForADayThenRebuilt() throws Exception {
		sql("INSERT INTO MachineList (userId, address) VALUES ('bob', '00-aa-01')");
		assertTrue(qms.getUserProfile("bob", false).contains("alpha"));
		sql("INSERT INTO MachineList (userId, address) VALUES ('bob', '00-aa-02')");
		// The cached profile still leaves out the second machine; only the forced call on the next
		// line rebuilds it.
		assertFalse(listedMachines(qms.getUserProfile("bob", false)).contains("beta"));
		assertTrue(listedMachines(qms.getUserProfile("bob", true)).contains("beta"));
		sql("DELETE FROM MachineList WHERE address = '00-aa-02'");
		ageByTwoDays(UserSetting.QMS_HOME + "/PS/bob/profile.xml");
		// The row is deleted again after the forced rebuild, so only a profile that was aged and
		// then rebuilt can drop the machine.
		assertFalse(listedMachines(qms.getUserProfile("bob", false)).contains("beta"));
	}

	@Test
	public void teamImagesAndLatestBuildFilesAreRebuiltWhenADayOld() throws Exception {
		// These first calls write the three cache files, which must exist for the aging below to
		// work.
		assertFalse(qms.getProductTeamInfo("PS").contains("gamma"));
		assertFalse(auto.getAllMachineImages().contains("Dell"));
		assertFalse(auto.getAllLatestBuild().contains("Photoshop"));
		sql("INSERT INTO Machine (address, userId, machineName, teamName) VALUES ('00-aa-03', 'bob', 'gamma', 'PS')");
		autoLab(1, 1);
		build.addNewLatestBuild("Photoshop", "12.0", "101", "win32", "en_US", "release", "//builds/101");
		assertFalse(qms.getProductTeamInfo("PS").contains("gamma"));
		assertFalse(auto.getAllMachineImages().contains("Dell"));
		assertFalse(auto.getAllLatestBuild().contains("Photoshop"));
		ageByTwoDays(UserSetting.QMS_HOME + "/PS/machineList.xml");
		ageByTwoDays(UserSetting.QMS_HOME + "/autoMachineImage.xml");
		// The latest-build file sits at a fixed path rather than under QMS_HOME.
		ageByTwoDays("C://qms/allLatestBuild.xml");
		assertTrue(qms.getProductTeamInfo("PS").contains("gamma"));
		assertTrue(auto.getAllMachineImages().contains("Dell"));
		assertTrue(auto.getAllLatestBuild().contains("Photoshop"));
	}
}
