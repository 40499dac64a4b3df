/*
 * Declares a package-private class with no members and no behaviour.
 */
package com.ralbemex.ui;

class EmptyHelper {
}
