/*
 * Web-service contract for automation: read auto machines, machine images and latest builds as
 * strings, and start scheduled automation or a Testwerk thumb-performance run.
 */
package com.adobe.qms.webservice;

public interface IQMSAutoService {
    public String getAllAutoMachines();

    public void kickOffAutoTest(String platform);

    public void kickOffTestwerkThumbPerfTest(String kickOffMachineAddress,
	    String targetMachineAddress, String caseType, String testType,
	    String appVersion, String sendResult, String appBuild);

    public String getAllMachineImages();
    
    public String getAllLatestBuild();
}
