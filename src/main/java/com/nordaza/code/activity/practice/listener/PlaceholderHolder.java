/*
 * Declares an empty public class with no fields or methods.
 */
package com.nordaza.code.activity.practice.listener;

public class PlaceholderHolder {
}
