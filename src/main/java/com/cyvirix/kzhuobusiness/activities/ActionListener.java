/*
 * Callback with one action that takes no arguments and returns nothing.
 */
package com.cyvirix.kzhuobusiness.activities;

public interface ActionListener {
    void perform();
}
