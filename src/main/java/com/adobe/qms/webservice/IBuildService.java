/*
 * Web-service contract for recording builds: one method sets a product's latest build directly,
 * the other records a build and also makes it the latest.
 */
package com.adobe.qms.webservice;

public interface IBuildService {
    public void addNewLatestBuild(String productName, String version, String buildNum, String platform,
	    String language, String certLevel, String latestBuildLocation);

    public void addNewBuild(String productName, String mainVersion,
	    String minorVersion, String platform, String language,
	    String certLevel, String buildLocation);
}
