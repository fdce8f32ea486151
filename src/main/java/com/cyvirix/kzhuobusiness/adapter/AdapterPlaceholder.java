/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.cyvirix.kzhuobusiness.adapter;

class AdapterPlaceholder {
}
