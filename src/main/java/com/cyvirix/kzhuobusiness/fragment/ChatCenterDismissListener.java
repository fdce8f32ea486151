/*
 * Closes the chat-center guide dialog after telling the fragment to show its friends view; both
 * objects are captured when the listener is created.
 */
package com.cyvirix.kzhuobusiness.fragment;

import android.view.View;

import com.cyvirix.kzhuobusiness.shares.GuideDialog;

class ChatCenterDismissListener implements View.OnClickListener
{

    ChatCenterDismissListener( final ChatCenterFragment chatCenterFragment, final GuideDialog guideDialog )
    {
        fragment = chatCenterFragment;
        dialog = guideDialog;
    }


    @Override
    public void onClick( View v )
    {
        fragment.showFriends();
        dialog.dismiss();
    }

    final ChatCenterFragment fragment;
    final GuideDialog dialog;
}
