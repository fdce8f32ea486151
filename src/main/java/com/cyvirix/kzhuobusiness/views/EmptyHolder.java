/*
 * Declares a package-private class with no fields or methods.
 */
package com.cyvirix.kzhuobusiness.views;

class EmptyHolder {
}
