/*
 * Composes and sends a post in one of two modes, picked with a radio group. Normal mode allows
 * text, @mentions and up to nine pictures. Nationwide mode hides pictures, allows 20 characters,
 * and sends through a background task. Picking pictures compresses the first selected file. If
 * msgId is still empty, a type "0" publish request is sent; otherwise the picture is uploaded
 * against msgId. The send button checks the character count and publishes with type "1", passing
 * the current msgId. The draft id, text, mentions and picture list are kept across instance-state
 * save and restore.
 */
package com.cyvirix.weibo.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.selectimage.MultiImageSelectorActivity;
import com.cyvirix.group.activity.SelectPersonActivity;
import com.cyvirix.kubang.views.TopbarView;
import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.group.activity.BaseActivity;
import com.cyvirix.kzhuobusiness.activities.OpenPhotoWallActivity;
import com.cyvirix.kzhuobusiness.model.response.ApiResult;
import com.cyvirix.kzhuobusiness.jsonparser.JsonRequestFactory;
import com.cyvirix.kzhuobusiness.utils.ImageUtils;
import com.cyvirix.kzhuobusiness.utils.PageTracker;
import com.cyvirix.kzhuobusiness.utils.RequestManager;
import com.cyvirix.kzhuobusiness.utils.TaskUtils;
import com.cyvirix.kzhuobusiness.utils.ToastUtils;
import com.cyvirix.kzhuobusiness.utils.UserSession;
import com.cyvirix.weibo.adapter.PicGridAdapter;
import com.cyvirix.weibo.bean.WeiboImage;
import com.cyvirix.weibo.bean.AtedUser;
import com.cyvirix.weibo.util.WeiboTextUtils;
import com.cyvirix.weibo.view.EmojiPanel;
import com.cyvirix.weibo.view.WeiboEditText;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SendBroadcastActivity extends BaseActivity implements
						DialogInterface.OnDismissListener, View.OnClickListener, 
						AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener{
	
	/**
	 * Character limit for normal mode, checked against WeiboTextUtils.countChars and shown in the
	 * counter as "n/140".
	 */
	private static final int MAX_WEIBO_LENGTH = 140;
	/**
	 * Character limit for nationwide mode, shown in the counter as "n/20".
	 */
	private static final int MAX_DANMU_LENGTH = 20;
	/**
	 * Caps the count passed to the picture selector and hides the image button once the grid holds
	 * this many items.
	 */
	private static final int MAX_PIC_NUM = 9;
	private static final int MAX_AT_NUM = 10;
	
	private static final int UPLOAD_IMG_SUCCESS = 1;
	private static final int UPLOAD_IMG_ERROR = 2;
	private static final int PUBLISH_WEIBO_SUCCESS = 3;
	
	public static final int RESULTCODE = 6;
	/**
	 * Request code for the picture selector; the mention picker uses 240.
	 */
	private static final int REQUEST_IMAGE = 3;
	  
	private RadioGroup rg_choose_type;
	/**
	 * Compressed bytes of the picture most recently chosen, later Base64-encoded for upload.
	 */
	byte[] uploadImgBytes;
	 ArrayList<WeiboImage> picList;  //图片列表
	 ArrayList<String> mSelectedImg;
	private RequestQueue uploadImgQueue;
	/**
	 * Draft id on the server. While it is empty, choosing a picture publishes first instead of
	 * uploading.
	 */
	String msgId;
	private GridView gv_pics;
	private TextView tv_at_canvas;
	private WeiboEditText et_content;
	private ImageView iv_at_btn, iv_image_btn;
	private TextView tv_desc;
	LinearLayout layout_emoji;
	
	private ArrayList<AtedUser> atedList;
	TextView tv_chars_count;
	
	private EmojiPanel emojiHolder;
	/**
	 * Position in mSelectedImg of the picture being handled; it stays -1 until a selection result
	 * arrives, then is reset to 0.
	 */
	int uploadImgIndex = -1;
	
	PicGridAdapter gv_adapter;
	
	public boolean isDanmuMode;
	private TextView tv_spend_desc;
	
	Handler mHandler = new SendBroadcastHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_send_broadcast);
		initView();
		
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState){
		// Mentions are read back from the edit text at save time, so the saved list matches the
		// visible text.
		atedList = (ArrayList<AtedUser>) et_content.getAtedList();
		String content = et_content.getText() == null?null:et_content.getText().toString();
		outState.putString("msgId", msgId);
		outState.putString("content", content);
		outState.putSerializable("atedList", atedList);
		outState.putSerializable("picList", picList);
		super.onSaveInstanceState(outState);
	};

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		
		if(savedInstanceState != null){
			try {
				// onCreate has already run initView, so picList and gv_adapter exist here.
				// Restored pictures are appended and the grid is refreshed.
				ArrayList list = (ArrayList) savedInstanceState.getSerializable("atedList");
				ArrayList list2 = (ArrayList) savedInstanceState.getSerializable("picList");
				String content = savedInstanceState.getString("content");
				msgId = savedInstanceState.getString("msgId");
				// Clearing first lets restore rebuild the text and mention spans from scratch
				// instead of adding to what is already there.
				et_content.clearData();
				et_content.restore(content, list);
				if(list2 != null){
					picList.addAll(list2);
					gv_adapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	private void initView(){
		TopbarView topbar = (TopbarView) findViewById(R.id.send_broadcast_topbar);
		topbar.setTopbarTitle("发广播", null);
		topbar.setTopbarRight("发送", this);
		tv_desc = (TextView) findViewById(R.id.tv_desc);
		tv_chars_count = (TextView) findViewById(R.id.tv_chars_count);
		tv_at_canvas = (TextView) findViewById(R.id.tv_at_canvas);
		
		et_content = (WeiboEditText) findViewById(R.id.et_content);
		et_content.setCanvasTextView(tv_at_canvas);

		et_content.setOnTouchListener(new EditTouchListener(this));
		et_content.setOnAtListener(new AtClickListener(this));
		et_content.setOnContentChangeListener(new ContentChangeListener(this));
		
		gv_pics = (GridView) findViewById(R.id.gv_pics);
		gv_pics.setOnItemClickListener(this);
		picList = new ArrayList<WeiboImage>();
		gv_adapter = new PicGridAdapter(this, picList);
		gv_pics.setAdapter(gv_adapter);
		
		rg_choose_type = (RadioGroup) findViewById(R.id.rg_choose_type);
		iv_at_btn = (ImageView) findViewById(R.id.iv_at_btn);
		iv_at_btn.setOnClickListener(this);
		iv_image_btn = (ImageView) findViewById(R.id.iv_image_btn);
		iv_image_btn.setOnClickListener(this);
		findViewById(R.id.iv_emoji_btn).setOnClickListener(this);
		
		rg_choose_type.setOnCheckedChangeListener(this);
		// Checking the normal button fires onCheckedChanged, which runs setWeiboMode, so the
		// screen always starts in normal mode.
		rg_choose_type.check(R.id.rb_putong);
		
		layout_emoji = (LinearLayout) findViewById(R.id.layout_emoji);
		emojiHolder = new EmojiPanel();
		emojiHolder.setEditText(this.et_content);
		layout_emoji.addView(emojiHolder.createView(this));
		
		tv_spend_desc = (TextView) findViewById(R.id.tv_spend_desc);
		// The list is empty at this point, so the button starts visible; onResume repeats the
		// check later.
		if(gv_adapter.getCount() >= MAX_PIC_NUM){
			iv_image_btn.setVisibility(View.GONE);
		}else{
			iv_image_btn.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
			try {
				et_content.clearFocus();
				TaskUtils.hideKeyboard(this);
				
				// A position equal to picList.size() is the add-picture cell. For example, with 2
				// pictures, position 2 opens the selector and positions 0–1 open the viewer at
				// that index.
				if (position == picList.size()) {// 选择图片
					gotoSelectPic();
				} else {// 点击图片，查看大图
					ArrayList<String> list = new ArrayList<String>();
					if(picList != null){
						for(WeiboImage mWeiboImage : picList){
							list.add(mWeiboImage.getImageOrgUrl());
						}
					}
					Intent intent = OpenPhotoWallActivity.getLaunchIntent(this, list, position);
					startActivity(intent);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == RESULT_OK){
			// Matches the request code used for the mention picker in onClick.
			if(requestCode == 240){
				try {
					ArrayList mAtedDatas = (ArrayList) data.getSerializableExtra("selectedData");
					et_content.addAtDatasWithUserId(mAtedDatas);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else if(requestCode == REQUEST_IMAGE){  //选择图片返回
				try {
					// Only the first selected path is started here. An empty list makes get(0)
					// throw, the catch absorbs it, and nothing is uploaded.
					mSelectedImg = data.getStringArrayListExtra("select_result");
					if(mSelectedImg != null){
						uploadImgIndex = 0;
						onImgSelected(mSelectedImg.get(uploadImgIndex));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	final void onImgSelected(String path){
		uploadImgBytes = ImageUtils.compressImage(path,
				499, 960);
		// With no draft id, a type "0" publish is sent with null content and no mention JSON.
		// Otherwise the bytes are uploaded straight to the existing draft.
		if(TextUtils.isEmpty(this.msgId)){
			publishWeibo("0", null, null, null, false);
		}else{
			/**已有msgId，上传图片*/
			uploadImage(this.msgId, uploadImgBytes);
		}
	}


	@Override
	public void onClick(View v) {
		try {
			String content = null, atStr = null;
			switch (v.getId()) {
			case R.id.iv_emoji_btn:
				if(layout_emoji.getVisibility() == View.VISIBLE){
					layout_emoji.setVisibility(View.GONE);
				}else{
					et_content.clearFocus();
					TaskUtils.hideKeyboard(this);
					layout_emoji.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.iv_at_btn:
				Intent intent = SelectPersonActivity.getLaunchIntent(this, 
						SelectPersonActivity.ListMode.SHOP_FANS, -1, null, null);
				startActivityForResult(intent, 240);
				break;
			case R.id.iv_image_btn://选择图片
				gotoSelectPic();
				break;
			case R.id.iv_weibo_del_img://删除
				WeiboImage img = (WeiboImage) v.getTag();
				et_content.clearFocus();
				TaskUtils.hideKeyboard(this);
				// A picture without an image id returns before the confirmation dialog, so no
				// delete request is made for it.
				if(TextUtils.isEmpty(img.getImageId()))
					return;
				showDialog("确定", new DeleteConfirmListener(this, img), "取消", 
						new DeleteCancelListener(this), "确定要删除这张图片吗？", null);
				break;
			case R.id.topbar_rigthimage:
				// For example, 0 characters with 1 picture is sent, 0 characters with no pictures
				// is refused, and 141 characters is refused. The mention JSON stays null unless at
				// least one mention exists.
				if(!isDanmuMode){
					content = et_content.getEditableText().toString();
					atedList = (ArrayList<AtedUser>) et_content.getAtedList();
					int chars = WeiboTextUtils.countChars(et_content.getEditableText(), atedList);
					if(chars == 0 && picList.size() <= 0){
						ToastUtils.showToast("说点什么再发吧");
						return;
					}else if(chars > MAX_WEIBO_LENGTH){
						ToastUtils.showToast("字数太多了，浓缩才是精华");
						return;
					}
					if ((atedList != null) && (atedList.size() > 0))
						atStr = new Gson().toJson(atedList);
					publishWeibo("1", msgId, content, atStr, false);
				}else{
					// Nationwide sends ignore pictures entirely. Only the 1–20 character range is
					// accepted.
					String inputContent = getDanmuInput();
					int chars = WeiboTextUtils.countChars(et_content.getEditableText(), et_content.getAtedList());
					if(chars <= 0){
						ToastUtils.showToast("说点什么再发吧");
						return;
					}else if(chars > MAX_DANMU_LENGTH){
						ToastUtils.showToast("全国广播只能发20个字符哦~");
						return;
					}
					startSendDanmu(inputContent, false);
				}
				
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private String getDanmuInput(){
		String returnStr = et_content.getText().toString();
		List<AtedUser> atedList = et_content.getAtedList();
		for(AtedUser atedUser : atedList){
			String param = String.format("@%s", atedUser.getAtedUserId());
			String replace = String.format("@%s ", atedUser.getAtedUserName());
			returnStr = returnStr.replace(param, replace);
		}
		return returnStr.trim();
	}
	
	private void gotoSelectPic(){
		Intent intent = new Intent(SendBroadcastActivity.this, MultiImageSelectorActivity.class);
		// 是否显示调用相机拍照
		intent.putExtra("show_camera", true);
		// 最大可选择图片数量
		intent.putExtra("max_select_count", MAX_PIC_NUM-(picList == null?0:picList.size()));
		// 选择模式
		intent.putExtra("select_count_mode", 1);
		startActivityForResult(intent, REQUEST_IMAGE);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch(checkedId){
		case R.id.rb_putong:
			setWeiboMode();
			break;
		case R.id.rb_quanguo:
			setDanmuMode();
			break;
		}
	}
	
	/**
	 * The cost text comes from the session value "deductionBonusAmt", with "3" used when it is
	 * empty. Calling restore re-renders the current text so the black mention color applies.
	 * Pictures stay in picList while the grid is hidden.
	 */
	private void setDanmuMode(){
		try {
			findViewById(R.id.iv_spend_icon).setVisibility(View.VISIBLE);
			tv_spend_desc.setVisibility(View.VISIBLE);
			String bonus = UserSession.getString(this, "deductionBonusAmt");
			bonus = TextUtils.isEmpty(bonus)?"3":bonus;
			tv_spend_desc.setText(String.format(" - %s", bonus));
			gv_pics.setVisibility(View.GONE);
			iv_at_btn.setVisibility(View.GONE);
			iv_image_btn.setVisibility(View.GONE);
			tv_desc.setText("全国喊话");
			et_content.setMode(WeiboEditText.Mode.MODE_AT);
			et_content.setHintTextColor(0xff999999);
			et_content.setHint("在全国范围宣告你的心声吧！");
			isDanmuMode = true;
			tv_at_canvas.setTextColor(Color.BLACK);
			String inputContent = et_content.getEditableText().toString();
			et_content.restore(inputContent, et_content.getAtedList());
			int chars = WeiboTextUtils.countChars(et_content.getEditableText(), et_content.getAtedList());
			tv_chars_count.setText(String.format("%d/%d", chars, MAX_DANMU_LENGTH));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Mirrors setDanmuMode: it shows the picture grid and buttons again, switches the mention
	 * color back, and re-renders the text so the counter reads against 140.
	 */
	private void setWeiboMode(){
		try {
			findViewById(R.id.iv_spend_icon).setVisibility(View.GONE);
			findViewById(R.id.tv_spend_desc).setVisibility(View.GONE);
			gv_pics.setVisibility(View.VISIBLE);
			iv_at_btn.setVisibility(View.VISIBLE);
			iv_image_btn.setVisibility(View.VISIBLE);
			tv_desc.setText("普通广播免费");
			et_content.setMode(WeiboEditText.Mode.MODE_AT);
			et_content.setHintTextColor(0xff999999);
			et_content.setHint("让附近的人了解下你吧~");
			isDanmuMode = false;
			tv_at_canvas.setTextColor(getResources().getColor(R.color.text_weibo_at));
			String inputContent = et_content.getEditableText().toString();
			et_content.restore(inputContent, et_content.getAtedList());
			int chars = WeiboTextUtils.countChars(et_content.getEditableText(), et_content.getAtedList());
			tv_chars_count.setText(String.format("%d/%d", chars, MAX_WEIBO_LENGTH));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Nationwide mode keeps the image button hidden, so the picture-count check runs only in
		// normal mode.
		if(!isDanmuMode){
			if(gv_adapter.getCount() >= MAX_PIC_NUM){
				iv_image_btn.setVisibility(View.GONE);
			}else{
				iv_image_btn.setVisibility(View.VISIBLE);
			}
		}
		PageTracker.onPageStart("page_SendBroadcastActivity");
	}

	@Override
	protected void onPause() {
		super.onPause();
		PageTracker.onPageEnd("page_SendBroadcastActivity");
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		// Cancels tagged requests on the shared queue. Picture uploads run on uploadImgQueue and
		// are not affected here.
		RequestManager.getQueue().cancelAll(this);
	}
	
	
	/**
	 * Called with type "0" when a picture needs a draft and with "1" from the send button. The
	 * current picture count is sent along with the text and mention JSON.
	 */
	final void publishWeibo(String type, String msgId, String content, String atJson, boolean isDanmu){
		showProgressDialog("", this);
		StringRequest request = JsonRequestFactory
				.createPublishRequest(
						new PublishRequest(this, type, msgId, content, atJson),
						new PublishErrorListener(this), type, msgId, content, atJson, picList.size(), "1", isDanmu);
		request.setTag(this);
		RequestManager.getQueue().add(request);
	}
	
	/**
	 * Uploads go through a Volley queue owned by this activity, created on the first upload and
	 * reused afterwards.
	 */
	final void uploadImage(String msgId, byte[] bitmapBytes){
		showProgressDialog("", this);
		StringRequest request = JsonRequestFactory
				.createUploadImageRequest(msgId,
						Base64.encodeToString(bitmapBytes, Base64.DEFAULT), "4", null, 
						new UploadSuccessListener(this),
						new UploadErrorListener(this));
		request.setTag(this);
		if(uploadImgQueue == null)
			uploadImgQueue = Volley.newRequestQueue(this);
		uploadImgQueue.add(request);
	}
	/**
	 * A null image is ignored. Deletion is requested by the image's server id, and the image
	 * object is handed to the success listener.
	 */
	final void deleteImage(WeiboImage img){
		if(img == null)
			return;
		showProgressDialog("", this);
		StringRequest request = JsonRequestFactory
				.createDeleteImageRequest(img.getImageId(), 
						new DeleteSuccessListener(this, img),
						new DeleteErrorListener(this));
		request.setTag(this);
		RequestManager.getQueue().add(request);
	}
	
	private AsyncTask<String, Integer, ApiResult<JSONObject>> sendDanmuTask;
	/**
	 * Any earlier send task is cancelled before a new one starts, so at most one nationwide send
	 * runs at a time.
	 */
	final void startSendDanmu(String inputContent, boolean isAno){
		TaskUtils.cancelTasks(true, new AsyncTask[]{sendDanmuTask});
		sendDanmuTask = new SendDanmuTask(this, inputContent, isAno);
		sendDanmuTask.execute("");
	}
	
}
