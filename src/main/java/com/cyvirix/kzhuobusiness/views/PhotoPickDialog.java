/*
 * Shows a chooser with camera, gallery and cancel rows; choosing a source opens a confirmation
 * alert, and confirming starts the camera or the system picker from the owning Activity. One
 * PhotoPickClickListener serves every button and reads the package-private fields mPickSource,
 * mActivity and mAlertDialog, so those fields are state shared between the two classes. The rows
 * are found and wired in onCreate, which runs when the dialog is first shown.
 */
package com.cyvirix.kzhuobusiness.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.cyvirix.kzhuobusiness.R;

/**
 * 图片选择对话框
 * 
 * @className PhotoPickDialog
 * 
 * 
 */
public class PhotoPickDialog extends Dialog {
	/**
	 * Request codes handed to startActivityForResult; the Activity's onActivityResult receives
	 * them to tell a camera result from a gallery result.
	 */
	public final static int REQUEST_CAPTURE = 1;
	public final static int REQUEST_PICK = 2;

	// 0-相机 ;1-相册
	int mPickSource = 0;
	LinearLayout mCameraItem, mPhotoItem, mCancelItem;
	Activity mActivity;
	private Button mFirstButton;
	private Button mSecondButton;
	private Button mThirdButton;
	AlertDialog mAlertDialog;

	/**
	 * Created during field initialization, before any constructor body runs, and shared by the
	 * three rows and the alert's confirm button.
	 */
	private View.OnClickListener mClickListener = new PhotoPickClickListener(this);

	Context mContext;

	public PhotoPickDialog(Activity context) {
		super(context);
		mContext = context;
		mActivity = context;
		setCanceledOnTouchOutside(true);
	}

	public PhotoPickDialog(Activity context, int theme) {
		super(context, theme);
		mContext = context;
		mActivity = context;

		setCanceledOnTouchOutside(true);
	}

	public PhotoPickDialog(Activity context, int theme, int first, String text) {
		super(context, theme);
		mActivity = context;
		mContext = context;
		setCanceledOnTouchOutside(true);

	}

	public PhotoPickDialog(Activity context, int theme, int first,
			String text, String text2) {
		super(context, theme);
		mContext = context;
		mActivity = context;

		/**
		 * 设置是否可以点击空白处关闭Dialog true 是 false 否
		 */
		setCanceledOnTouchOutside(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_pic_dialog);
		mCameraItem = (LinearLayout) findViewById(R.id.my_get_camera_photo);
		mPhotoItem = (LinearLayout) findViewById(R.id.my_get_phone_photo);
		mCancelItem = (LinearLayout) findViewById(R.id.my_cancel_photo);

		mCameraItem.setOnClickListener(mClickListener);
		mPhotoItem.setOnClickListener(mClickListener);
		mCancelItem.setOnClickListener(mClickListener);

	}

	/**
	 * 启动相机
	 */
	void startCamera(Activity context) {

		String status = Environment.getExternalStorageState();

		// The camera is launched only when external storage is mounted; otherwise only a toast
		// appears.
		if (status.equals(Environment.MEDIA_MOUNTED)) {

			Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");

			context.startActivityForResult(intent, REQUEST_CAPTURE);
		} else {
			Toast.makeText(mActivity, "内存卡不存在", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 从系统图库中提取
	 * 
	 */
	final void startGallery() {

		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		mActivity.startActivityForResult(intent, REQUEST_PICK);
	}

	/**
	 * 显示确认对话框
	 * 
	 * @param mCon
	 */
	void showAlertDialog(Context mCon) {
		// A new alert is built on each call and replaces mAlertDialog, which the listener later
		// cancels.
		mAlertDialog = new AlertDialog.Builder(mCon).create();
		mAlertDialog.show();
		// 注意：必须在show()之后再取window设置内容
		Window window = mAlertDialog.getWindow();
		window.setContentView(R.layout.alertdialog_my2);
		Button mMyAlertDialogConfirm = (Button) window.findViewById(R.id.btn_photo_confirm);

		mMyAlertDialogConfirm.setOnClickListener(mClickListener);
	}

}
