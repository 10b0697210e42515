/*
 * Declares a class with no fields or methods, so it does nothing at runtime.
 */
package com.sysazo.qunaplay.util;

public class GpsUtil {

}
