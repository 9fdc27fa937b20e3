/*
 * Stores timestamped messages and reads recent ones back as text, each operation through its own
 * DAO.
 */
package com.adobe.qms.service;

import com.adobe.qms.dao.MessageRepository;
import com.adobe.qms.dao.MessageRepositoryDAO;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.Session;
import org.hibernate.Transaction;

public class MessageRepositoryService {
  protected static final Log log = LogFactory.getLog(MessageRepositoryService.class);

  /**
   * Appends the current time to content, so "build ok" becomes "build ok (yyyy-MM-dd HH:mm:ss)"
   * with the time filled in, and null content becomes "null (...)". A failed save is rolled back
   * and logged, and the unsaved message is still returned.
   */
  public static MessageRepository addNewMsg(String content){
    MessageRepositoryDAO mrDAO = new MessageRepositoryDAO();
    final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    // A formatter per call keeps calls from sharing SimpleDateFormat state.
    SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
    Date receivedDate = new Date();
    String formatedTime = sdf.format(receivedDate);
    String contentWithTime=new StringBuilder(String.valueOf(content)).append(" (").append(formatedTime).append(")").toString();
    MessageRepository mr = new MessageRepository(receivedDate,contentWithTime);
    Session s = null;
    Transaction tx = null;
    try {
      s = mrDAO.getSession();
      tx = s.beginTransaction();
      mrDAO.save(mr);
      tx.commit();
    } catch (Exception e) {
      if (tx != null) {
        tx.rollback();
      }
      log.error("Save message error", e);
      return mr;
    } finally {
      if (s != null) {
        s.close();
      }
    }

    return mr;
  }
  
  /**
   * Joins the messages findLatestMsg returns for maxRst, each followed by a newline, in reverse of
   * the list order. A list [c, b, a] gives "a\nb\nc\n", and an empty list gives "".
   */
  public static String getLatestMsg(Integer maxRst){
    MessageRepositoryDAO mrDAO=new MessageRepositoryDAO();
    List<MessageRepository> mrList = mrDAO.findLatestMsg(maxRst);
    StringBuffer sb = new StringBuffer();
    for (int i = mrList.size(); i>0; i--){
      MessageRepository mr = mrList.get(i-1);
      sb.append(mr.getContent());
      sb.append("\n");
    }

    return sb.toString();
  }
}
