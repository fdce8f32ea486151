package com.cyvirix.kzhuobusiness.views;

/** The type of the group chat's (unused) reward-amount dialog field. */
public class SmoneyDialog {
}
