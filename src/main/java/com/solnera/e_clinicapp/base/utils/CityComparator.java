/*
 * Orders CityBean objects by their letter field for city lists: "@" comes before every other
 * letter, "#" comes after every other letter, and the rest follow String order.
 */
package com.solnera.e_clinicapp.base.utils;

import com.solnera.e_clinicapp.base.bean.CityBean;

import java.util.Comparator;

public class CityComparator implements Comparator<Object> {

    /**
     * Equal letters give 0. A null letter on either side throws NullPointerException.
     */
    public int compareCityLetters(CityBean o1, CityBean o2) {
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
        // Both casts throw ClassCastException if the list holds anything other than CityBean.
        return compareCityLetters((CityBean) lhs, (CityBean) rhs);
    }
}
