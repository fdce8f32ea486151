package com.cyvirix.kzhuobusiness.chat.ui;

/** Posted on the event bus when a message of the open chat changed (a file arrived): the list redraws. */
public class MessageRefreshEvent {
}
