package com.cyvirix.weibo.model.event;

/** Posted when the "mentioned me" note changed. */
public class MentionUpdateEvent {
}
