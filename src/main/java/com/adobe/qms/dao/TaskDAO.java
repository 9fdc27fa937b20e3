/*
 * Generic Hibernate data access for tasks, keyed by their Integer id.
 */
package com.adobe.qms.dao;

public class TaskDAO extends BaseHibernateDAO<Task, Integer> {

	public TaskDAO() {
		super(Task.class);
	}
}
