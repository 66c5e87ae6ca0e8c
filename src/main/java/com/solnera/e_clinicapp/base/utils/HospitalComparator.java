/*
 * Sorts hospitals for an indexed list by their index letter string.
 */
package com.solnera.e_clinicapp.base.utils;

import com.solnera.e_clinicapp.base.bean.HospitalBean;

import java.util.Comparator;

/**
 * Orders hospitals by index letter: "@" first, "#" last, other letters as strings.
 */
public class HospitalComparator implements Comparator<HospitalBean> {

    @Override
    public int compare(HospitalBean o1, HospitalBean o2) {
        // 根据拼音排序
        if (o1.getEc_letter().equals(o2.getEc_letter())) {
            // Equal letters compare as a tie, so a stable sort keeps their prior order.
            return 0;
        } else if (o1.getEc_letter().equals("@")
                || o2.getEc_letter().equals("#")) {
            // "@" sorts before everything, and everything sorts before "#"; for example "A"
            // against "#" gives -1.
            return -1;
        } else if (o1.getEc_letter().equals("#")
                || o2.getEc_letter().equals("@")) {
            return 1;
        } else {
            // Plain String order, which is case-sensitive, so "B" sorts before "a".
            return o1.getEc_letter().compareTo(o2.getEc_letter());
        }
    }
}
