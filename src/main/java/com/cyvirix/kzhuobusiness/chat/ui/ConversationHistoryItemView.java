package com.cyvirix.kzhuobusiness.chat.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.util.DateUtils;
import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.chat.cache.ChatUser;
import com.cyvirix.kzhuobusiness.chat.cache.ChatUserCache;
import com.cyvirix.kzhuobusiness.chat.utils.ImageLoader;
import com.cyvirix.kzhuobusiness.chat.utils.SmileUtils;
import com.cyvirix.kzhuobusiness.utils.BitmapCache;
import com.cyvirix.kzhuobusiness.views.CircleImageView;
import com.cyvirix.kzhuobusiness.views.slideview.SlideView;

import java.util.Date;

/**
 * Swipeable row of the conversation list, with a delete icon on the right side.
 */
public class ConversationHistoryItemView extends SlideView {

	private CircleImageView mAvatar;
	private TextView mName;
	private TextView mUnreadText;
	private TextView mMessageTxt;
	private TextView mTimeStamp;
	private EMConversation mConversation;
	private ImageView deleteTv;
	private AsyncTask loadingTask;
	private Drawable defaultAvatar;
	
	public ConversationHistoryItemView(Context context) {
		super(context);
		// Width of the delete area revealed by the swipe.
		setRightHolderWidth(100);
		initView();
	}
	
	private void initView(){
		setContentView(View.inflate(getContext(), R.layout.row_chat_history, null));
		deleteTv = new ImageView(getContext());
		deleteTv.setBackgroundResource(R.drawable.bg_deletecontact_selecter);
		deleteTv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		deleteTv.setImageResource(R.drawable.icon_msgdelete);
		setRightSideView(deleteTv);
		
		mAvatar = (CircleImageView)findViewById(R.id.conversationitem_avatar);
		mName = (TextView)findViewById(R.id.conversationitem_name);
		mMessageTxt = (TextView)findViewById(R.id.conversationitem_message);
		mTimeStamp = (TextView)findViewById(R.id.conversationitem_time);
		mUnreadText = (TextView)findViewById(R.id.conversationitem_unreadnum);
		defaultAvatar = getResources().getDrawable(R.drawable.defaulticon);
	}
	
	
	public void setConversationData(EMConversation conversation){
		if(conversation!=null){
			mConversation = conversation;
			EMMessage lastMessage = conversation.getLastMessage();
			// A non-empty "short_msg" attribute takes priority over a digest built from the
			// message body.
			String shortMsg = lastMessage.getStringAttribute("short_msg", null);
			if(shortMsg!=null && shortMsg.length()>0)
				mMessageTxt.setText(SmileUtils.getSmiledText(getContext(), shortMsg));
			else 
				mMessageTxt.setText(SmileUtils.getSmiledText(getContext(), getMessageDigest(lastMessage, getContext())));
			mTimeStamp.setText(DateUtils.getTimestampString(new Date(lastMessage.getMsgTime())));
			// The conversation is kept on the delete icon so the click handler can tell which one
			// to remove.
			deleteTv.setTag(mConversation);
			if (mConversation.getUnreadMsgCount() > 0) {
				mUnreadText.setVisibility(View.VISIBLE);
				mUnreadText.setText(String.valueOf(mConversation.getUnreadMsgCount()));
			} else {
				mUnreadText.setVisibility(View.GONE);
			}
			String userId = mConversation.getUserName();
			//判断内存中是否存有该用户信息
			ChatUser cacheUser = ChatUserCache.getCachedUser(userId);
			if(cacheUser!=null){
				//名字
				if(cacheUser.nickname!=null && cacheUser.nickname.length()>0)mName.setText(cacheUser.nickname);
				else mName.setText(userId);
				//头像
				if(cacheUser.avatarUrl!=null){
					Bitmap bitmap = BitmapCache.getInstance().get(cacheUser.avatarUrl);
					if(bitmap==null || bitmap.isRecycled()){
						// Rows are reused, so a still-running avatar load for an earlier
						// conversation is cancelled to keep it from drawing into this row.
						if(loadingTask!=null && loadingTask.getStatus()==AsyncTask.Status.RUNNING){
							loadingTask.cancel(true);
						}
						loadingTask = ImageLoader.displayImageWithDrawable(cacheUser.avatarUrl, mAvatar, defaultAvatar);
					}else mAvatar.setImageBitmap(bitmap);
				}
			}else{
				if(loadingTask!=null && loadingTask.getStatus()==AsyncTask.Status.RUNNING){
					loadingTask.cancel(true);
				}
				// User not cached: this task fills in both the name and the avatar, with the user
				// id passed as the fallback name.
				loadingTask = ChatUserCache.loadUserView(userId, mAvatar, defaultAvatar, mName, userId);
			}
		}
	}
	
	public void setRightOnClickListener(OnClickListener l){
		deleteTv.setOnClickListener(l);
	}
	/**
	 * Builds the preview text from the message type; unknown types give an empty string.
	 */
	private String getMessageDigest(EMMessage message, Context context) {
		String digest = "";
		switch (message.getType()) {
		case LOCATION: // 位置消息
			// A received location message returns right away with the sender put into the format
			// string.
			if (message.direct == EMMessage.Direct.RECEIVE) {
				digest = getStrng(context, R.string.location_recv);
				digest = String.format(digest, message.getFrom());
				return digest;
			} else {
				digest = getStrng(context, R.string.location_prefix);
			}
			break;
		case IMAGE: // 图片消息
			ImageMessageBody imageBody = (ImageMessageBody) message.getBody();
			digest = getStrng(context, R.string.picture) + imageBody.getFileName();
			break;
		case VOICE:// 语音消息
			digest = getStrng(context, R.string.voice);
			break;
		case VIDEO: // 视频消息
			digest = getStrng(context, R.string.video);
			break;
		case TXT: // 文本消息
			// A text message flagged "is_voice_call" gets the voice call label before its text.
			if (!message.getBooleanAttribute("is_voice_call", false)) {
				TextMessageBody txtBody = (TextMessageBody) message.getBody();
				digest = txtBody.getMessage();
			} else {
				TextMessageBody txtBody = (TextMessageBody) message.getBody();
				digest = getStrng(context, R.string.voice_call) + txtBody.getMessage();
			}
			break;
		case FILE: // 普通文件消息
			digest = getStrng(context, R.string.file);
			break;
		default:
			break;
		}

		return digest;
	}
	
	private String getStrng(Context context, int resId){
		return context.getResources().getString(resId);
	}
}
