/*
 * Declares a class with no fields or methods, so it carries no state or behavior.
 */
package com.solnera.e_clinicapp.base.backhandle.impl;

public class EmptyPlaceholder {}
