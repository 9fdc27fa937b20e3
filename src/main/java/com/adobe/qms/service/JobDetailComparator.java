package com.adobe.qms.service;

import com.adobe.qms.dao.JobDetail;

import java.util.Comparator;

/**
 * Both arguments must be JobDetail instances, because anything else fails the cast.
 */
public class JobDetailComparator implements Comparator<Object> {
    @Override
    public int compare(Object o1, Object o2) {
        JobDetail jd1 = (JobDetail) o1;
        JobDetail jd2 = (JobDetail) o2;
        // Orders by sequence, ascending. Equal sequences give 0, and a larger sequence sorts
        // later.
        return jd1.getId().getSequence() == jd2.getId().getSequence()
                || jd1.getId().getSequence().equals(jd2.getId().getSequence()) ? 0
                : (jd1.getId().getSequence() > jd2.getId().getSequence() ? 1 : -1);
    }
}
