package com.adobe.qms.dao;

import java.util.List;

public class MessageRepositoryDAO extends BaseHibernateDAO<MessageRepository, Integer> {

	public MessageRepositoryDAO() {
		super(MessageRepository.class);
	}

	/**
	 * The newest messages, newest first, at most max of them.
	 */
	public List<MessageRepository> findLatestMsg(int max) {
		return getSession().createQuery("from MessageRepository order by messageId desc", MessageRepository.class)
				.setMaxResults(max).list();
	}
}
