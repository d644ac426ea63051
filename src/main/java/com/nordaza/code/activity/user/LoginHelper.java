/*
 * An empty package-private class with no fields or methods.
 */
package com.nordaza.code.activity.user;

class LoginHelper {
}
