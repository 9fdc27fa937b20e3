/*
 * Implements the automation web service by passing each call on to a service class: the read
 * methods get a file path from a service and return that file's text through getStringByFile, and
 * the kick-off methods hand their arguments on unchanged.
 */
package com.adobe.qms.webservice;

import com.adobe.qms.service.AutoMachineService;
import com.adobe.qms.service.LatestBuildService;
import com.adobe.qms.service.TestwerkThumbPerfTask;

import java.io.File;
import java.util.Date;

public class QMSAutoServiceImpl extends CommonService implements
	IQMSAutoService {

    public String getAllAutoMachines() {
	return getAllAutoMachinesByBoolean(false);
    }

    /**
     * rewrite is passed through as given, and getAllAutoMachines always passes false.
     */
    public String getAllAutoMachinesByBoolean(Boolean rewrite) {
	String filePath = AutoMachineService
		.getAutoMachineTaskXML(null, rewrite);
	return getStringByFile(new File(filePath));
    }
    
    /**
     * Images and latest builds both pass false, so neither call can request a rewrite.
     */
    public String getAllMachineImages() {
	String filePath = AutoMachineService
		.getAutoMachineImagesXML(null, false);
	return getStringByFile(new File(filePath));
    }
    
    public String getAllLatestBuild() {
	String filePath = LatestBuildService
		.getLatestBuildXML(null, false);
	return getStringByFile(new File(filePath));
    }
    
    public void kickOffAutoTest(String platform) {
	AutoMachineService.scheduleAutomationTask(new Date(), platform);
    }
    
    public void kickOffTestwerkThumbPerfTest(String kickOffMachineAddress, String targetMachineAddress, String caseType, String testType, String appVersion, String sendResult, String appBuild) {
	TestwerkThumbPerfTask.performTask(kickOffMachineAddress, targetMachineAddress, caseType, testType, appVersion, sendResult, appBuild);
    }
}
