/*
 * Package-private enum naming the two request methods, GET and POST.
 */
package com.solnera.e_clinicapp.base.utils;

enum HttpType {
    GET,
    POST;
}
