/*
 * Orders machine-list entries alphabetically by their machine's name, ignoring case, so "alpha"
 * comes before "Beta".
 */
package com.adobe.qms.service;

import com.adobe.qms.dao.MachineList;

import java.util.Comparator;

public class MachineListComparator  implements Comparator<MachineList> {
    @Override
    public int compare(MachineList ml1, MachineList ml2) {
        return ml1.getMachine().getMachineName().compareToIgnoreCase(
                ml2.getMachine().getMachineName());
    }
}
