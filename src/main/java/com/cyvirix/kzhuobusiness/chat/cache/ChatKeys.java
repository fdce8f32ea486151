/*
 * String constants naming chat list items, call kinds, an account-removed flag and a user-type
 * key.
 */
package com.cyvirix.kzhuobusiness.chat.cache;

public class ChatKeys {


    public static final String ITEM_NEW_FRIENDS = "item_new_friends";
    public static final String ITEM_GROUPS = "item_groups";

    public static final String IS_VOICE_CALL = "is_voice_call";
    public static final String IS_VIDEO_CALL = "is_video_call";


    public static final String ACCOUNT_REMOVED = "account_removed";
    public static final String USER_TYPE = "userType";
}
