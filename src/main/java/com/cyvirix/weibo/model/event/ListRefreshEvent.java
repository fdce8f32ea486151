package com.cyvirix.weibo.model.event;

/** Posted when the broadcast feed should go back to its top and reload (a post was published). */
public class ListRefreshEvent {
}
