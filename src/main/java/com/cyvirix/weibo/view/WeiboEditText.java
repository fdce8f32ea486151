/*
 * Editor that shows @mentions as image spans and keeps a list of mentioned users in step with the
 * text. addAtDatasWith… passes each contact to addAtedUser, which draws "@name " in the helper
 * canvasView and turns it into a bitmap. It then inserts a tag string covered by that image at the
 * cursor. Every edit runs atWatcher, which prunes atedList through deleteAtedUser and reports the
 * text and the deduplicated list to the content listener. Before adding mentions,
 * setCanvasTextView and a mode of MODE_AT or MODE_GROUPAT must be set. restore rebuilds spans from
 * saved text using id tags.
 */
package com.cyvirix.weibo.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvirix.group.model.Contact;
import com.cyvirix.kzhuobusiness.chat.utils.SmileUtils;
import com.cyvirix.kzhuobusiness.utils.ImageUtils;
import com.cyvirix.kzhuobusiness.utils.Logger;
import com.cyvirix.weibo.bean.AtedUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

public class WeiboEditText extends EditText
{
	private TextView canvasView;
	/**
	 * Holds one entry per tag in the text, so the same user can appear more than once.
	 */
	private List<AtedUser> atedList;
	OnAtListener atListener;
	Mode currentMode;
	public enum Mode
	{
		MODE_NORMAL(1), MODE_AT(2), MODE_GROUPAT(3);
		private Mode(int code)
		{
			this.code = code;
		}
		private int code;
	}

	public void setOnContentChangeListener(
			OnContentChangeListener onContentChangeListener)
	{
		this.mOnContentChangeListener = onContentChangeListener;
	}

	OnContentChangeListener mOnContentChangeListener;
	public WeiboEditText(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init();
	}

	public WeiboEditText(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	public WeiboEditText(Context context)
	{
		super(context);
		init();
	}
	/**
     * 设置文本变化监听器
     */
    private void init()
    {
        atedList = new ArrayList<AtedUser>();
        // The watcher is registered in every constructor, so each edit prunes the mention list.
        this.addTextChangedListener(atWatcher);
    }

	public void setCanvasTextView(TextView canvasView)
	{
		this.canvasView = canvasView;
	}

	public void setMode(Mode mode)
	{
		this.currentMode = mode;
	}
	/**
	 * 清除数据
	 */
	public void clearData()
	{
		this.setText("");
		if(atedList != null){
			this.atedList.clear();
		}
	}

	public interface OnContentChangeListener{
		void onContentChanged(Spanned spanned,List<AtedUser> atedList);
	}
	public interface OnAtListener{
		void onAt(final Context context);
	}
	public void setOnAtListener(OnAtListener atListener){
		this.atListener = atListener;
	}
	/****************************************************************
	 * @我操作                                                                *
	/****************************************************************/
	
	public void addAtDatasWithHxId(ArrayList<? extends Contact> datas){
		// The tag carries the contact's HxId here, while the next method uses the user id. These
		// ids count as the tag only in MODE_AT.
		if(datas != null){
			for(int i=0;i<datas.size();i++){
				Contact contact = datas.get(i);
				addAtedUser(new AtedUser(contact.getHxId(), contact.getName()));
			}
		}
	}
	
	public void addAtDatasWithUserId(ArrayList<? extends Contact> datas){
		if(datas != null){
			for(int i=0;i<datas.size();i++){
				Contact contact = datas.get(i);
				addAtedUser(new AtedUser(contact.getUserId(), contact.getName()));
			}
		}
	}
	
	
	
	/**
	 * 插入指定用户昵称、Id到编辑版中
	 */
	private void addAtedUser(AtedUser atedUser)
	{
		//创建要显示的绘制String用户昵称的图片
		String atTag_to_paint = String.format("@%s", atedUser.getAtedUserName()
				+ " ");
		String atTag = null;
		// MODE_AT uses "@id" as the text behind the image, and MODE_GROUPAT uses "@name ".
		// deleteAtedUser looks for the same forms.
		if (currentMode == Mode.MODE_AT)
		{
			atTag = String.format("@%s", atedUser.getAtedUserId());
		} else if (currentMode == Mode.MODE_GROUPAT)
		{
			atTag = String.format("@%s", atedUser.getAtedUserName() + " ");
		}
		// Without canvasView the mention is only logged and skipped, and atedList is unchanged.
		if (canvasView == null)
		{
			Logger.logWithLocation("WeiboEditText", "设置负责绘制‘@昵称’图片的TextView=null");
			return;
		}
		canvasView.setText(atTag_to_paint);
		Bitmap bitmap = ImageUtils.getViewBitmap(canvasView);
		if (bitmap != null)
		{
			// The user is added before the insert, so the afterTextChanged that the insert
			// triggers keeps the entry and already reports the user.
			atedList.add(atedUser);
			ImageSpan span = new ImageSpan(getContext(), bitmap);
			SpannableString spannableString = new SpannableString(atTag);
			// The span covers the whole tag, so it shows as one image.
			spannableString.setSpan(span, 0, atTag.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			int selectionStart = this.getSelectionStart();
			Editable mEditable = this.getEditableText();
			// If the cursor is at the end or unset, any "@" just before it is removed and the tag
			// is appended. For example, "hi @" with the cursor at 4 becomes "hi " plus the tag.
			if (selectionStart >= 0 && selectionStart < mEditable.length())
			{
				mEditable.insert(selectionStart, spannableString);
			} else
			{
				// 如果发现“@”,删除
				if (selectionStart - 1 >= 0
						&& "@".equals(mEditable
								.subSequence(selectionStart - 1, selectionStart)
								.toString()))
				{
					mEditable.delete(selectionStart - 1, selectionStart);
				}
				mEditable.append(spannableString);
			}
		} else
		{
			Logger.logWithLocation("dev_user", "插入失败");
		}
	}

	private TextWatcher atWatcher = new TextWatcher()
	{

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{
		}

		@Override
		public void afterTextChanged(Editable s)
		{
			if (s != null)
			{
				//更新已被@ed的数据
				deleteAtedUser(s.toString());
				if (mOnContentChangeListener != null)
				{
					// Taking a subSequence of the Editable keeps its spans for the listener.
					Spanned spanned = (Spanned) s.subSequence(0,s.length());
					List<AtedUser> list = getAtedList();
					mOnContentChangeListener.onContentChanged(spanned, list);
				}
			}
		}
	};

	/**
	 * 从已保存的@数据中移除内容里已没有其@标记的用户，每保留一个就从内容中去掉一次对应的@标记
	 */
	final void deleteAtedUser(String content){
		if(content != null && atedList != null){
			// The i-- keeps the next element from being skipped after a removal. replaceFirst
			// consumes one tag per entry, so two entries for the same user need two occurrences.
			// In group mode the tag is the name, as addAtedUser writes it.
			for (int i = 0; i < atedList.size(); i++)
			{
				String atText = currentMode == Mode.MODE_GROUPAT
						? String.format("@%s ", atedList.get(i).getAtedUserName())
						: String.format("@%s", atedList.get(i).getAtedUserId());
				// For example, with content "@7 x @7" and three entries for 7, the first two each
				// remove one tag, and the third finds none left and is removed.
				if (content.contains(atText))
				{
					content = content.replaceFirst(Pattern.quote(atText), "");
				} else {
					atedList.remove(i);
					i--;
				}
			}
		}
	}
	/**
	 * 将信息还原
	 */
	public void restore(String data , List<AtedUser> atedList){
		// Empty data leaves the current text and list as they are.
		if(TextUtils.isEmpty(data)){
			return;
		}
		// With no mentions, only smiley codes are converted and atedList is untouched.
		if(atedList == null || atedList.size() == 0){
			setText(SmileUtils.getSmiledText(getContext(), data));
			return;
		}
		try
		{
			Spannable spannable = Spannable.Factory.getInstance().newSpannable(data);
			//为每个@用户绘制昵称图片，替换文本中对应的@标记
			for (AtedUser atedUser : atedList)
			{
				// restore always looks for "@id" tags, whatever the mode. One bitmap per user is
				// drawn and used for every span of that user.
				String atTag = String.format("@%s", atedUser.getAtedUserId());
				String atTag_to_paint = String.format("@%s", atedUser.getAtedUserName()+" ");
				canvasView.setText(atTag_to_paint);
				Bitmap bitmap = ImageUtils.getViewBitmap(canvasView);
				int lastIndexOfTag = 0;
				// Each match adds the user to the field atedList, not the parameter, so there is
				// one entry per occurrence. For "@7 a @7" that means matches at 0 and 5, two spans
				// and two entries, added before setText runs the watcher.
				while(true){
					if(data.contains(atTag)){
						lastIndexOfTag = data.indexOf(atTag,lastIndexOfTag);
						if(lastIndexOfTag == -1){
							break;
						}
						this.atedList.add(atedUser);
						lastIndexOfTag += atTag.length();
						spannable.setSpan(new ImageSpan(getContext(), bitmap), lastIndexOfTag - atTag.length(), lastIndexOfTag,
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						continue;
					}
					break;
				}
			}
			setText(SmileUtils.getSmiledText(getContext(), spannable));
		}catch(Exception e){
			e.printStackTrace();
			clearData();
		}
	}
	/**
	 * 剪切板copy了@后的数据
	 */
	private Spannable onCopyFromClipboard(String content){
		Spannable spannable = Spannable.Factory.getInstance().newSpannable(content);
		for (AtedUser atedUser : atedList)
		{
			String atTag = String.format("@%s", atedUser.getAtedUserId());
			String atTag_to_paint = String.format("@%s", atedUser.getAtedUserName()+" ");
			canvasView.setText(atTag_to_paint);
			Bitmap bitmap = ImageUtils.getViewBitmap(canvasView);
			int lastIndexOfTag = 0;
			while(true){
				if(content.contains(atTag)){
					lastIndexOfTag = content.indexOf(atTag,lastIndexOfTag);
					if(lastIndexOfTag == -1){
						break;
					}
					lastIndexOfTag += atTag.length();
					spannable.setSpan(new ImageSpan(getContext(), bitmap), lastIndexOfTag - atTag.length(), lastIndexOfTag,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					continue;
				}
				break;
			}
		}
		return SmileUtils.getSmiledText(getContext(), spannable);
	}
	
	/**
	 * 获取编辑框中@了的用户数据
	 * @return 按用户Id去重后的@用户列表
	 */
	public List<AtedUser> getAtedList(){
		List<AtedUser> atedUsers = new ArrayList<AtedUser>();
		if(atedList != null){
			Map<String,AtedUser> map = new HashMap<String,AtedUser>();
			for (AtedUser atedUser : atedList)
			{
				// Later entries with the same id replace earlier ones. The result is a new list in
				// HashMap key order, not insertion order.
				map.put(atedUser.getAtedUserId(), atedUser);
			}
			Set<String> keys = map.keySet();
			for(String key : keys){
				atedUsers.add(map.get(key));
			}
		}
		return atedUsers;
	}
}
