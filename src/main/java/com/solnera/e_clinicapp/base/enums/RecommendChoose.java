/*
 * Names four choices (None, LoadMore, County and Hospital) with no fields or methods; ordinal
 * values follow this declaration order.
 */
package com.solnera.e_clinicapp.base.enums;

public enum RecommendChoose {
    None,
    LoadMore,
    County,
    Hospital
}
