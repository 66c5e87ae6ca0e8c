/*
 * Sorts DiseaseTypeBean objects by their letter field with the same rules as the city comparator:
 * "@" first, "#" last, and other letters in String order.
 */
package com.solnera.e_clinicapp.base.utils;

import com.solnera.e_clinicapp.base.bean.DiseaseTypeBean;

import java.util.Comparator;

/**
 * @ClassName: DiseaseTypeComparator
 * @Description:疾病分类比较器
 */
public class DiseaseTypeComparator implements Comparator<Object> {

    /**
     * Example: the letters "B", "#", "@", "A" sort to "@", "A", "B", "#". A null letter throws
     * NullPointerException.
     */
    public int compareDiseaseLetters(DiseaseTypeBean o1, DiseaseTypeBean o2) {
        // 根据拼音排序
        if (o1.getEc_letter().equals(o2.getEc_letter())) {
            return 0;
        } else if (o1.getEc_letter().equals("@")
                || o2.getEc_letter().equals("#")) {
            return -1;
        } else if (o1.getEc_letter().equals("#")
                || o2.getEc_letter().equals("@")) {
            return 1;
        } else {
            return o1.getEc_letter().compareTo(o2.getEc_letter());
        }
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        // Both arguments must be DiseaseTypeBean instances, or the casts throw ClassCastException.
        return compareDiseaseLetters(
                (DiseaseTypeBean) lhs,
                (DiseaseTypeBean) rhs
        );
    }
}
