package com.adobe.qms.webservice;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Base of the service implementations.
 */
public class CommonService
{
	protected static final Log log = LogFactory.getLog(CommonService.class);

	/**
	 * The file's text, in the platform charset that the cache files are written in; null when it
	 * cannot be read.
	 */
	public String getStringByFile(File file)
	{
		try
		{
			return new String(Files.readAllBytes(file.toPath()));
		}
		catch (IOException e)
		{
			log.error("Read file error", e);
			return null;
		}
	}
}
