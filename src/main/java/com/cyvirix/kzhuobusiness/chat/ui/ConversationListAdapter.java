/*
 * Adapter for the conversation list. It shows each EMConversation in a
 * ConversationHistoryItemView, opens a chat when a row is tapped, and deletes a conversation
 * through the row's right-side button. Two lists are kept: conversations is the list passed in,
 * and the base ArrayAdapter shows that same list. allConversations is a copy of every
 * conversation. Filtering reads the copy and rewrites the shown list. Deletion removes the item
 * from both lists and from EMChatManager, and both steps lock allConversations.
 */
package com.cyvirix.kzhuobusiness.chat.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.cyvirix.kubang.chat.activity.ChatActivity;
import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.chat.utils.ChatManager;

import java.util.ArrayList;
import java.util.List;

public class ConversationListAdapter extends ArrayAdapter<EMConversation> implements View.OnClickListener,AdapterView.OnItemClickListener{

	/**
	 * conversations is the caller's list that the base adapter displays. allConversations is the
	 * unfiltered copy that filtering reads.
	 */
	private List<EMConversation> conversations,allConversations;
	private ConversationFilter filter;
	private View.OnClickListener deleteListener;
	
	public ConversationListAdapter(Context context, int textViewResourceId,
			List<EMConversation> objects) {
		super(context, textViewResourceId, objects);
		conversations=objects;
		// The copy is taken once here, so conversations added later to the caller's list are
		// missed by filtering.
		allConversations = new ArrayList<EMConversation>();
		allConversations.addAll(conversations);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EMConversation conversation = getItem(position);
		ConversationHistoryItemView conversationItemView = null;
		// The right-click listener is set only on new rows. A recycled convertView already carries
		// it.
		if(convertView==null){
			conversationItemView = new ConversationHistoryItemView(getContext());
			conversationItemView.setMinimumHeight((int)getContext().getResources().getDimension(R.dimen.conversation_item_minh));
			conversationItemView.setRightOnClickListener(this);
		}else conversationItemView=(ConversationHistoryItemView)convertView;
		conversationItemView.setConversationData(conversation);
		return conversationItemView;
	}
	
	@Override
	public Filter getFilter() {
		// The filter is created once and works on the full snapshot, not the list being shown.
		if(filter==null)filter = new ConversationFilter(allConversations);
		return filter;
	}
	
	private class ConversationFilter extends Filter{
		List<EMConversation> conversations = null;
		public ConversationFilter(List<EMConversation> conversations) {
			this.conversations=conversations;
		}

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults results = new FilterResults();
			if(conversations==null)conversations=new ArrayList<EMConversation>();
			List<EMConversation> source;
			// Filter runs performFiltering on a worker thread. The snapshot is copied under the
			// same lock that onClick uses, so a deletion cannot change the list during the loop.
			synchronized(allConversations){
				source = new ArrayList<EMConversation>(conversations);
			}
			if(constraint==null || constraint.length()==0){
				results.values=source;
				results.count=source.size();
			}else{
				String prefixString = constraint.toString();
				int count = source.size();
				List<EMConversation> newConversation = new ArrayList<EMConversation>();
				for (int i = 0; i < count; i++) {
					EMConversation conversation = source.get(i);
					String username = conversation.getUserName();
					String nick = username;
					//nick没有要检查内存中有没有
					EMGroup group = EMGroupManager.getInstance().getGroup(username);
					if(group!=null)nick=group.getGroupName();
					// The match is case-sensitive. Example: with the name "Team Alpha" and the
					// input "Al", the whole name fails, but the word "Alpha" matches, so the
					// conversation is kept.
					if(nick.startsWith(prefixString))newConversation.add(conversation);
					else{
						String wordSplits[] = nick.split(" ");
						int length = wordSplits.length;
						for(int k=0;k<length;k++){
							String word = wordSplits[k];
							if(word.startsWith(prefixString)){
								newConversation.add(conversation);
								break;
							}
						}
					}
				}
				results.values=newConversation;
				results.count=newConversation.size();
			}
			return results;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
				// Filtering works on the full snapshot, so deleting characters widens the results
				// again; an empty constraint brings back the full list.
				ConversationListAdapter.this.conversations.clear();
				ConversationListAdapter.this.conversations.addAll((List<EMConversation>)results.values);
				// An empty result invalidates the data set rather than only reporting a change.
				if(results.count>0)notifyDataSetChanged();
				else notifyDataSetInvalidated();
		}
	}
	
	public void setDeleteListener(View.OnClickListener l){
		this.deleteListener=l;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		EMConversation conversation = getItem(position);
		String username = conversation.getUserName();
		// A row for the current user's own name shows a toast instead of opening a chat.
		if(username.equals(ChatManager.getInstance().getCurrentUsername())){
			String str1 = getContext().getResources().getString(R.string.Cant_chat_with_yourself);
			Toast.makeText(getContext(), str1, Toast.LENGTH_SHORT).show();
	    }else{
	    	Intent intent = new Intent(getContext(),ChatActivity.class);
	        // chatType 2 is added only for groups. One-to-one chats omit the extra.
	        if(conversation.isGroup())intent.putExtra("chatType", 2);
	        intent.putExtra("userId",username);
	        getContext().startActivity(intent);
	    }
	}

	@Override
	public void onClick(View v) {
		try {
			// The clicked view's tag must be the row's EMConversation. Any exception, including a
			// missing tag, is printed and leaves the lists unchanged.
			EMConversation item = (EMConversation)v.getTag();
			conversations.remove(item);
			synchronized(allConversations){
				allConversations.remove(item);
			}
			// This also deletes the conversation from the SDK, not just from this list.
			EMChatManager.getInstance().deleteConversation(item.getUserName(), item.isGroup());
			// The external listener runs after the conversation is deleted, so it sees what is left.
			if(deleteListener!=null)deleteListener.onClick(v);
			notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	}
