/*
 * Each query result here is one row per line, with the columns joined by '|' and a newline after
 * every row, so whole tables can be compared as strings.
 */
package com.adobe.qms;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The operations of IBuildService over SOAP, as build scripts call them.
 */
public class BuildServiceTest extends ServiceTestBase {

	@Test
	public void addNewBuildRecordsTheBuildAndMakesItTheLatest() throws Exception {
		build.addNewBuild("Photoshop", "12.0", "101", "win32", "en_US", "release", "//builds/101");
		build.addNewBuild("Photoshop", "12.0", "102", "win32", "en_US", "release", "//builds/102");
		assertEquals("102|//builds/102\n", query("SELECT buildNum, latestBuildLocation FROM LatestBuild"));
		// Re-adding an older build number updates that build's location in place, giving three
		// Build rows rather than four. It also makes that build the latest, so "latest" means the
		// last one added, not the highest number.
		build.addNewBuild("Photoshop", "12.0", "101", "win32", "en_US", "release", "//builds/101b");
		// A different platform creates a separate product, with its own latest build.
		build.addNewBuild("Photoshop", "12.0", "1", "osx10", "en_US", "release", "//builds/mac1");
		assertEquals("101|//builds/101b\n102|//builds/102\n1|//builds/mac1\n", query("SELECT minorVersion, buildLocation FROM Build ORDER BY buildId"));
		assertEquals("win32|//builds/101b\nosx10|//builds/mac1\n",
				query("SELECT platform, latestBuildLocation FROM LatestBuild JOIN Product USING (productId) ORDER BY productId"));
	}

	@Test
	public void addNewLatestBuildSetsTheProductsLatestBuild() throws Exception {
		build.addNewLatestBuild("Bridge", "4.0", "55", "osx10", "ja_JP", "beta", "//builds/55");
		// The second call replaces the product's latest build, and repeated calls with the same
		// attributes still create only one Product row.
		build.addNewLatestBuild("Bridge", "4.0", "56", "osx10", "ja_JP", "beta", "//builds/56");
		assertEquals("56|//builds/56\n", query("SELECT buildNum, latestBuildLocation FROM LatestBuild"));
		assertEquals("Bridge|ja_JP\n", query("SELECT productName, language FROM Product"));
	}
}
