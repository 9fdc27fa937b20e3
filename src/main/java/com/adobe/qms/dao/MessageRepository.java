/*
 * JPA entity for one received message with its time and content. MessageRepositoryDAO fetches the
 * newest messages by descending messageId.
 */
package com.adobe.qms.dao;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

@Entity
public class MessageRepository {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer messageId;

	private Date receivedTime;

	private String content;

	public MessageRepository() {
	}

	/**
	 * messageId is left null and assigned by the database on insert.
	 */
	public MessageRepository(Date receivedTime, String content) {
		this.receivedTime = receivedTime;
		this.content = content;
	}

	public String getContent() {
		return content;
	}
}
