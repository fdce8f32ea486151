package com.cyvirix.group.model;

/** Held by a chat avatar for the group its popup acts in. */
public class GroupIdHolder {
}
