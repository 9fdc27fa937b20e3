/*
 * Generic DAO base that each entity DAO extends. The subclass passes its entity class, which tells
 * findById and findAll what to load. Every call uses the current thread's session from
 * HibernateSessionFactory, and no method here begins a transaction.
 */
package com.adobe.qms.dao;

import java.io.Serializable;
import java.util.List;

import org.hibernate.Session;

/**
 * The operations every DAO shares, on the current thread's session.
 */
public class BaseHibernateDAO<T, ID extends Serializable> {

	private final Class<T> entityClass;

	protected BaseHibernateDAO(Class<T> entityClass) {
		this.entityClass = entityClass;
	}

	public Session getSession() {
		return HibernateSessionFactory.getSession();
	}

	public T findById(ID id) {
		return getSession().get(entityClass, id);
	}

	public List<T> findAll() {
		// The entity is named by its simple class name; for example, Job.class gives the query
		// "from Job".
		return getSession().createQuery("from " + entityClass.getSimpleName(), entityClass).list();
	}

	public void save(T instance) {
		getSession().save(instance);
	}

	public void saveOrUpdate(T instance) {
		getSession().saveOrUpdate(instance);
	}

	/**
	 * Session.merge returns Object, so the cast is unchecked. The returned instance, not the
	 * argument, is the one the session manages.
	 */
	@SuppressWarnings("unchecked")
	public T merge(T instance) {
		return (T) getSession().merge(instance);
	}

	public void delete(T instance) {
		getSession().delete(instance);
	}
}
