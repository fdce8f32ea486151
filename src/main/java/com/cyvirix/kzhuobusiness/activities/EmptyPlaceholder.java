/*
 * A class with no fields and an empty constructor; it carries no behaviour.
 */
package com.cyvirix.kzhuobusiness.activities;

class EmptyPlaceholder {

	EmptyPlaceholder() {

	}

}
