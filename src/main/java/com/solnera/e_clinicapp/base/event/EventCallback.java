package com.solnera.e_clinicapp.base.event;

/**
 * A ResultListener under the name EventDispatcher takes: onResult(code, arg1, arg2, obj).
 */
public interface EventCallback extends ResultListener {
}
