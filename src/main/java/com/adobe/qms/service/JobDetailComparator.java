/*
 * Orders job details ascending by the sequence held in their id.
 */
package com.adobe.qms.service;

import com.adobe.qms.dao.JobDetail;

import java.util.Comparator;

public class JobDetailComparator implements Comparator<JobDetail> {
    @Override
    public int compare(JobDetail jd1, JobDetail jd2) {
        // Equal sequences (same reference or equals) give 0; otherwise the values decide, e.g. 3
        // versus 7 gives -1.
        return jd1.getId().getSequence() == jd2.getId().getSequence()
                || jd1.getId().getSequence().equals(jd2.getId().getSequence()) ? 0
                : (jd1.getId().getSequence() > jd2.getId().getSequence() ? 1 : -1);
    }
}
