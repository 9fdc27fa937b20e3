package com.adobe.qms.dao;

import javax.servlet.ServletRequestEvent;
import javax.servlet.ServletRequestListener;

/**
 * Closes the thread's session when each request of the web app ends, so that no request reads
 * what an earlier one left in it.
 */
public class HibernateSessionListener implements ServletRequestListener {

	public void requestInitialized(ServletRequestEvent event) {
	}

	public void requestDestroyed(ServletRequestEvent event) {
		HibernateSessionFactory.closeSession();
	}
}
