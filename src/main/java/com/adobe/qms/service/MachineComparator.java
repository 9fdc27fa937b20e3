package com.adobe.qms.service;

import com.adobe.qms.dao.Machine;

import java.util.Comparator;

public class MachineComparator implements Comparator<Machine> {
    @Override
    public int compare(Machine m1, Machine m2) {
        // Sorts case-insensitively by machine name, so both machines need a name.
        return m1.getMachineName().compareToIgnoreCase(m2.getMachineName());
    }
}
