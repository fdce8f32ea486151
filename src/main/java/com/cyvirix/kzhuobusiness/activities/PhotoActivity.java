/*
 * Lets a signed-in merchant browse, add, delete and retag shop photos in a grid backed by server
 * calls. On create it loads the stored account, then starts one background task that fetches the
 * image list (saving missing files locally) and another that fetches the tag catalogue. Tapping an
 * empty cell opens a camera/gallery chooser and then a tag picker. The tag picker writes the
 * chosen tag's id and name to UserPrefs, and the upload and retag tasks read them back from there.
 * Camera and gallery results come back through onActivityResult into doPhoto, which hands a bitmap
 * to the upload task; a successful upload appends to the parallel picPaths and tagList lists that
 * feed the grid adapter.
 */
package com.cyvirix.kzhuobusiness.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.api.ShopApi;
import com.cyvirix.kzhuobusiness.model.ServiceInfo;
import com.cyvirix.kzhuobusiness.model.response.ApiResponse2;
import com.cyvirix.kzhuobusiness.model.response.ImageUploadResponse;
import com.cyvirix.kzhuobusiness.model.response.PicturesResponse;
import com.cyvirix.kzhuobusiness.model.response.TagsResponse;
import com.cyvirix.kzhuobusiness.utils.AccountStore;
import com.cyvirix.kzhuobusiness.utils.CommonUtils;
import com.cyvirix.kzhuobusiness.utils.ImageLoader2;
import com.cyvirix.kzhuobusiness.utils.UserPrefs;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;

public class PhotoActivity extends CommonHeadActivity implements OnClickListener {

	public static final String TAG = "PhotoActivity";
	public static final String KEY_PHOTO_PATH = "photo_path";
	/**
	 * Request code for the camera intent; doPhoto treats every request code other than
	 * SELECT_PIC_BY_PICK_PHOTO as a camera result.
	 */
	public static final int SELECT_PIC_BY_TACK_PHOTO = 1;
	/**
	 * Request code for the gallery pick; onActivityResult passes it through to doPhoto to choose
	 * the gallery branch.
	 */
	public static final int SELECT_PIC_BY_PICK_PHOTO = 2;

	private Button btn_back;
	private GridView gr_photo;
	/**
	 * Kept from the last gallery query so onDestroy can close it if it is still open.
	 */
	private Cursor cursor;
	private String picPath;
	private PicturesTask getPics;
	com.cyvirix.kzhuobusiness.adapter.PhotoGridAdapter mAdapter;
	private Uri photoUri;
	private ServiceInfo account;

	private AlertDialog dialog;
	/**
	 * Nine identical drawable ids, handed to the adapter through setSizes at start-up and again
	 * after every list refresh or upload.
	 */
	int[] pids = new int[] { R.drawable.pic_add, R.drawable.pic_add, R.drawable.pic_add,
			R.drawable.pic_add, R.drawable.pic_add, R.drawable.pic_add, R.drawable.pic_add, R.drawable.pic_add,
			R.drawable.pic_add };
	/**
	 * Local file paths of the shown images, appended in server order and then by uploads; the grid
	 * click listener reads it by position, and it is kept alongside tagList.
	 */
	LinkedList<String> picPaths = new LinkedList<String>();
	private LayoutInflater inflater;

	LinearLayout selectCameraPhoto;
	LinearLayout selectPhonePhoto;
	LinearLayout cancel;
	private UploadPictureTask uploadTask;

	private GridItemClickListener listener;
	/**
	 * PicturesTask and UploadPictureTask share this progress dialog: each creates a fresh one in
	 * onPreExecute and closes it in its result handler, so a later task replaces the reference
	 * held by an earlier one.
	 */
	private ProgressDialog pDialog;
	/**
	 * Must be set before a DeletePictureTask is constructed, because that task's field
	 * initializers read it to derive the file name.
	 */
	String deletePath = null;
	DeletePictureTask deleteTask;
	private TagsTask tagsTask;
	ModifyTagTask modifyTask;
	/**
	 * Tag catalogue rows for the tag adapter; showTagsResult adds the one shared map once per tag,
	 * with keys suffixed by the tag index, so row i answers to "id"+i and "name"+i.
	 */
	private List<Map<String, String>> list = new ArrayList<Map<String, String>>();
	private Map<String, String> map = new HashMap<String, String>();
	private com.cyvirix.kzhuobusiness.adapter.TagAdapter tagAdapter;
	String imgName;
	/**
	 * Tag titles kept alongside picPaths and pushed to the adapter with setTags.
	 */
	List<String> tagList = new ArrayList<String>();
	private Handler handler = new Handler();
	/**
	 * Reset to false each time a tag dialog opens and set to true once a tag cell is tapped.
	 */
	boolean isChoiced = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo);
		inflater = LayoutInflater.from(this);
		// initViews must run before initDatas, which attaches the adapter to the GridView that
		// initViews looks up.
		initViews();
		initDatas();
	}

	private void initDatas() {
		setTitle("相册");
		// Loaded before the tasks below start, since both background methods read the account's
		// email and name.
		account = AccountStore.loadAccount(getApplicationContext());
		mAdapter = new com.cyvirix.kzhuobusiness.adapter.PhotoGridAdapter(PhotoActivity.this);
		tagAdapter = new com.cyvirix.kzhuobusiness.adapter.TagAdapter(PhotoActivity.this);
		mAdapter.setSizes(pids);
		gr_photo.setAdapter(mAdapter);
		getPics = new PicturesTask();
		getPics.execute("");// 重新获取最新图片
		tagsTask = new TagsTask();
		tagsTask.execute("");// 获取标签
		// Reused as the camera/gallery chooser each time an empty grid cell is tapped.
		dialog = new AlertDialog.Builder(this).create();
	}

	private void initViews() {
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		gr_photo = (GridView) this.findViewById(R.id.gr_photo);

		listener = new GridItemClickListener();
		gr_photo.setOnItemClickListener(listener);
	}

	@Override
	public void onClick(View v) {
		// Handles the back button and the three rows of the chooser dialog; the camera and gallery
		// rows both open the tag picker, passing 0 or 1, before closing the chooser.
		switch (v.getId()) {
		case R.id.btn_back:
			close();
			break;
		case R.id.my_get_camera_photo:
			PicTagDlg(0);
			dialog.cancel();
			break;
		case R.id.my_get_phone_photo:
			PicTagDlg(1);
			dialog.cancel();
			break;
		case R.id.my_cancel_photo:
			dialog.cancel();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored, and super is called either way; any error while
		// reading or uploading the image becomes a short toast instead of propagating.
		if (resultCode == RESULT_OK) {
			try {
				doPhoto(requestCode, data);
			} catch (IOException e) {
				Toast.makeText(getApplicationContext(), "I/O异常", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(), "图片获取错误", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 处理拍照或从相册选取返回的图片并上传
	 */
	private void doPhoto(int requestCode, Intent data) throws Exception {

		if (requestCode == SELECT_PIC_BY_PICK_PHOTO) // 从相册取图片
		{

			if (data == null) {
				Toast.makeText(PhotoActivity.this, "选择图片文件出错", 1).show();
				return;
			}
			photoUri = data.getData();
			if (photoUri == null) {
				Toast.makeText(PhotoActivity.this, "选择图片文件出错", 1).show();
				return;
			}

			// Resolves the content URI to a file path through the MediaStore DATA column, reading
			// only the first row.
			String[] pojo = { MediaStore.Images.Media.DATA };
			cursor = getContentResolver().query(photoUri, pojo, null, null, null);
			if (cursor != null) {
				int columnIndex = cursor.getColumnIndexOrThrow(pojo[0]);
				cursor.moveToFirst();
				picPath = cursor.getString(columnIndex);
			}

			// Only paths ending in .png, .jpg or .jpeg, in all-lowercase or all-uppercase, pass;
			// for example photo.Jpg is rejected with a toast.
			if (picPath != null && (picPath.endsWith(".png") || picPath.endsWith(".PNG") || picPath.endsWith(".jpg")
					|| picPath.endsWith(".JPG") || picPath.endsWith(".jpeg") || picPath.endsWith(".JPEG"))) {
				uploadTask = new UploadPictureTask();
				// Decoded with 800 and 800 passed as the sampling target, so the upload gets a
				// sampled bitmap rather than the file read at full size.
				Bitmap fromFile = CommonUtils.decodeSampledBitmap(picPath, 800, 800);
				uploadTask.execute(fromFile);
			} else {
				Toast.makeText(PhotoActivity.this, "选择图片文件不正确", 1).show();
			}
		} else {
			// Without an output URI the camera app returns a small bitmap in the "data" extra; a
			// missing extra is ignored without a message.
			if (data != null && data.hasExtra("data")) {
				Bitmap bitmap = (Bitmap) data.getParcelableExtra("data");
				// Saved under a name built from its hashCode; showUploadResult later deletes the
				// file built from the same hashCode, so it must receive this same bitmap instance.
				CommonUtils.saveBitmap(bitmap, String.valueOf(bitmap.hashCode()) + ".png");
				uploadTask = new UploadPictureTask();
				uploadTask.execute(bitmap);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the cursor from the last gallery query and lets the adapter recycle its bitmaps.
		if (cursor != null && cursor.isClosed() == false) {
			cursor.close();
		}
		if (mAdapter != null) {
			mAdapter.recycleBitmap();
		}
	}

	/**
	 * 启动相机拍照
	 */
	final void takePhoto(Activity me) {
		String state = Environment.getExternalStorageState();
		// The capture intent is sent only when external storage is mounted; its result returns
		// through onActivityResult with SELECT_PIC_BY_TACK_PHOTO.
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			Intent intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			me.startActivityForResult(intent2, SELECT_PIC_BY_TACK_PHOTO);
		} else {
			Toast.makeText(PhotoActivity.this, "内存卡不存在", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 从相册选取图片
	 */
	final void pickPhoto() {
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		// Limits the picker to images in external MediaStore storage; the result arrives with
		// SELECT_PIC_BY_PICK_PHOTO.
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(intent, SELECT_PIC_BY_PICK_PHOTO);
	}

	/**
	 * 点击相机或者相册选择调用此对话框，选择标签
	 */
	private void PicTagDlg(int arg) {
		isChoiced = false;
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.show();
		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.alertdialog_my2);
		GridView gv_pictags = (GridView) window.findViewById(R.id.gv_pictags);
		gv_pictags.setOnItemClickListener(new TagItemClickListener());
		gv_pictags.setAdapter(tagAdapter);
		// Clears any selection left in the shared tag adapter before it redraws inside the new
		// dialog.
		tagAdapter.selectedPosition = -1;
		tagAdapter.notifyDataSetChanged();
		Button btn_confirm = (Button) window.findViewById(R.id.btn_photo_confirm);
		// arg carries the chooser choice (0 for the camera row, 1 for the gallery row) into the
		// confirm listener, together with this dialog.
		btn_confirm.setOnClickListener(new PhotoChoiceClickListener(PhotoActivity.this, arg, alertDialog));
	}

	/**
	 * 选择图片标签的对话框，确认后修改图片标签
	 */
	final void PicTagDialog(int arg) {
		isChoiced = false;
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.show();
		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.alertdialog_my2);
		GridView gv_pictags = (GridView) window.findViewById(R.id.gv_pictags);
		gv_pictags.setOnItemClickListener(new TagItemClickListener());
		gv_pictags.setAdapter(tagAdapter);
		tagAdapter.selectedPosition = -1;
		tagAdapter.notifyDataSetChanged();
		Button btn_confirm = (Button) window.findViewById(R.id.btn_photo_confirm);
		// Same layout and tag grid as PicTagDlg; only the confirm listener differs, receiving arg
		// and this dialog.
		btn_confirm.setOnClickListener(new ModifyPhotoTagClickListener(PhotoActivity.this, arg, alertDialog));
	}

	/**
	 * 图片列表获取
	 * 
	 */
	class PicturesTask extends AsyncTask<String, Integer, String> {
		PicturesResponse response;

		@Override
		protected String doInBackground(String... params) {
			return fetchPictures(params);
		}

		@Override
		protected void onPostExecute(String result) {
			showPicturesResult(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(PhotoActivity.this);
			pDialog.setMessage("正在获取图片中...");
			pDialog.show();
		}

		/**
		 * Walks the server list: a file already on disk is reused without a download, otherwise
		 * its stream is fetched, decoded and saved. On a failed save only an empty tag is
		 * appended, with no path, and on a null stream nothing is appended. The returned code
		 * drives showPicturesResult: the server's code when the call succeeds, "110" for a connect
		 * timeout, "555" for any other exception.
		 */
		protected String fetchPictures(String... params) {
			try {
				response = ShopApi
						.getImagesAndTitles(account.getEmail(), account.getName());
				if ("000".equals(response.getCode())) {
					for (int i = 0; i < response.getList().size(); i++) {

						if (!CommonUtils.fileExists(response.getList().get(i).getImageName())) {
							InputStream stream = ImageLoader2.getInstance().getStream(response.getList().get(i).getSrc());
							if (stream != null) {
								boolean saveBitmap = CommonUtils.saveBitmap(BitmapFactory.decodeStream(stream),
										response.getList().get(i).getImageName());
								if (saveBitmap) {
									picPaths.addLast(CommonUtils
											.getLocalPath(response.getList().get(i).getImageName()));
									tagList.add(response.getList().get(i).getTitle());
								} else {
									tagList.add("");
								}
							}
						} else {
							picPaths.addLast(CommonUtils
									.getLocalPath(response.getList().get(i).getImageName()));
							tagList.add(response.getList().get(i).getTitle());
						}
					}
				}
			} catch (ConnectTimeoutException e) {
				response = new PicturesResponse();
				response.setCode("110");
			} catch (Exception e) {
				response = new PicturesResponse();
				response.setCode("555");
				e.printStackTrace();
			}
			return response.getCode();
		}

		protected void showPicturesResult(String result) {

			super.onPostExecute(result);
			// Closes the progress dialog first; an empty list leaves the adapter untouched,
			// otherwise paths, sizes and tags are pushed together before the redraw.
			pDialog.dismiss();
			if ("000".equals(result)) {
				if (response.getList().isEmpty()) {
					if (pDialog.isShowing()) {
						pDialog.dismiss();
					}
				} else {
					mAdapter.setPhotoPaths(picPaths);
					mAdapter.setSizes(pids);
					mAdapter.setTags(tagList);
					mAdapter.notifyDataSetChanged();
				}
			} else if ("110".equals(result)) {
				pDialog.dismiss();
				CommonUtils.showToastMessage(PhotoActivity.this, "网络连接超时");
			} else if ("313".equals(result)) {
				pDialog.dismiss();
				Toast.makeText(PhotoActivity.this, "此商户已下线", Toast.LENGTH_SHORT).show();
			} else {
				pDialog.dismiss();
				Toast.makeText(PhotoActivity.this, "图片获取失败", Toast.LENGTH_SHORT).show();
			}

		}

	}

	/**
	 * 照片标签数据获取
	 * 
	 */
	class TagsTask extends AsyncTask<String, Integer, String> {
		TagsResponse response;

		@Override
		protected String doInBackground(String... params) {
			return fetchTags(params);
		}

		@Override
		protected void onPostExecute(String result) {
			showTagsResult(result);
		}

		/**
		 * Any exception becomes code "555", which showTagsResult reports as the system being busy.
		 */
		protected String fetchTags(String... params) {
			try {
				response = ShopApi.getTags(account.getEmail());
			} catch (Exception e) {
				response = new TagsResponse();
				response.setCode("555");
				e.printStackTrace();
			}
			return response.getCode();
		}

		protected void showTagsResult(String result) {
			super.onPostExecute(result);
			if ("000".equals(result)) {
				// Example: two tags fill the map with id0, name0, id1 and name1, and add that same
				// map to list twice, so list.get(1).get("id1") finds the second tag.
				for (int i = 0; i < response.getList().size(); i++) {
					map.put("id" + String.valueOf(i), response.getList().get(i).getId());
					map.put("name" + String.valueOf(i), response.getList().get(i).getName());
					list.add(map);
				}
				tagAdapter.setTags(list);
			} else {
				CommonUtils.showToastMessage(PhotoActivity.this, "系统繁忙，稍后再试");
			}
		}

	}

	class GridItemClickListener implements OnItemClickListener {
		final PhotoActivity photoActivity = PhotoActivity.this;

		@Override
		public void onItemClick(AdapterView<?> adapterView, final View view, final int position, long id) {
			// 空白格子：弹出拍照/相册选择对话框；已有图片：显示大图
			if (position < picPaths.size() && picPaths.get(position) == null || position >= picPaths.size()) {
				View v = inflater.inflate(R.layout.select_pic_dialog, null);
				// Shown before its content is replaced with the chooser layout; the window is then
				// placed at the bottom at 0.9 opacity with zero offsets.
				dialog.show();
				dialog.setContentView(v);
				selectCameraPhoto = (LinearLayout) v.findViewById(R.id.my_get_camera_photo);
				selectPhonePhoto = (LinearLayout) v.findViewById(R.id.my_get_phone_photo);
				cancel = (LinearLayout) v.findViewById(R.id.my_cancel_photo);

				selectCameraPhoto.setOnClickListener(PhotoActivity.this);
				selectPhonePhoto.setOnClickListener(PhotoActivity.this);
				cancel.setOnClickListener(PhotoActivity.this);
				Window window = dialog.getWindow();
				WindowManager.LayoutParams lp = window.getAttributes();
				lp.alpha = (float) 0.9;
				window.setGravity(Gravity.BOTTOM);
				lp.x = 0; // 新位置X坐标
				lp.y = 0; // 新位置Y坐标
				window.setAttributes(lp);
			} else {

				// A new dialog per tap, widened to the display width, shows the stored file
				// decoded at full size; its delete and retag buttons receive this listener, the
				// cell position and the dialog.
				AlertDialog dialog = new AlertDialog.Builder(PhotoActivity.this).create();
				dialog.show();
				Display display = getWindowManager().getDefaultDisplay();
				WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
				lp.width =(int) display.getWidth();
				Window window = dialog.getWindow();
				window.setAttributes(lp);
				window.setContentView(R.layout.activity_showpic);
				ImageView img = (ImageView) window.findViewById(R.id.showpic);
				img.setImageBitmap(BitmapFactory.decodeFile(picPaths.get(position)));
				Button deleteButton = (Button) window.findViewById(R.id.btn_delete);
				Button picTagButton = (Button) window.findViewById(R.id.btn_modifytag);
				deleteButton.setOnClickListener(new DeletePhotoClickListener(this, position, dialog));
				picTagButton.setOnClickListener(new PicTagClickListener(this, position, dialog));
			}
		}

	}

	/**
	 * 删除单张照片
	 * 
	 */
	class DeletePictureTask extends AsyncTask<String, Integer, String> {

		private ApiResponse2 response;
		/**
		 * These initializers run at construction, so the file name is the part of deletePath after
		 * its last slash, e.g. /sd/kzhuoshop/a1.png gives a1.png; a null deletePath throws at that
		 * point.
		 */
		int slashIndex = deletePath.lastIndexOf("/");

		private String fileName = deletePath.substring(slashIndex + 1, deletePath.length());

		@Override
		protected String doInBackground(String... params) {
			return deletePicture(params);
		}

		@Override
		protected void onPostExecute(String result) {
			showDeleteResult(result);
		}

		/**
		 * Both Exceptions and any other Throwable are turned into code "555".
		 */
		protected String deletePicture(String... params) {
			try {
				response = ShopApi.deleteImage(
						account.getEmail(),
						fileName, account.getName());
			} catch (Exception e) {
				response = new ApiResponse2();
				response.setCode("555");
				e.printStackTrace();
			} catch (Throwable e) {
				response = new ApiResponse2();
				response.setCode("555");
				e.printStackTrace();
			}
			return response.getCode();
		}

		protected void showDeleteResult(String result) {
			super.onPostExecute(result);
			if ("000".equals(result)) {
				// The local copy is removed only after the server answers "000"; neither picPaths
				// nor the adapter is changed here.
				CommonUtils.deleteFile(deletePath);
				Toast.makeText(getApplicationContext(), "删除成功", Toast.LENGTH_SHORT).show();
			} else {
				CommonUtils.showToastMessage(PhotoActivity.this, "系统繁忙，请稍后再试");
			}
		}

	}

	/**
	 * 修改图片标签
	 * 
	 */
	class ModifyTagTask extends AsyncTask<String, Integer, String> {

		private ApiResponse2 response;

		@Override
		protected String doInBackground(String... params) {
			return modifyTag(params);
		}

		@Override
		protected void onPostExecute(String result) {
			showModifyResult(result);
		}

		/**
		 * params[0] is the new title; the tag name and id come from the preferences written by
		 * TagItemClickListener.
		 */
		protected String modifyTag(String... params) {
			String imgTitle = params[0];
			try {
				response = ShopApi.modifyImageTitle(
						account.getEmail(),
						account.getName(), imgTitle,
						UserPrefs.getString(getApplicationContext(), "CATEGORY_NAME"),
						UserPrefs.getString(getApplicationContext(), "PIC_CATEGORY"));
			} catch (Exception e) {
				response = new ApiResponse2();
				response.setCode("555");
				e.printStackTrace();
			}
			return response.getCode();
		}

		protected void showModifyResult(String result) {
			super.onPostExecute(result);
			if ("000".equals(result)) {
				// Pushes tagList as it currently stands; this task changes no entry in it.
				mAdapter.setTags(tagList);
				mAdapter.notifyDataSetChanged();
				Toast.makeText(PhotoActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
			} else {
				CommonUtils.showToastMessage(PhotoActivity.this, "系统繁忙，请稍后再试");
			}
		}

	}

	/**
	 * 上传图片
	 * 
	 */
	private class UploadPictureTask extends AsyncTask<Bitmap, Integer, String> {

		private ImageUploadResponse response;
		/**
		 * Kept so showUploadResult can save, name-match and recycle the same bitmap that was sent.
		 */
		private Bitmap bmp = null;

		@Override
		protected String doInBackground(Bitmap... imgPath) {
			return uploadPicture(imgPath);
		}

		@Override
		protected void onPostExecute(String result) {
			showUploadResult(result);
		};

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(PhotoActivity.this);
			pDialog.setMessage("图片上传中，请稍后...");
			pDialog.show();
		}

		protected String uploadPicture(Bitmap... imgPath) {
			bmp = imgPath[0];
			try {
				response = ShopApi.uploadImage(bmp, account.getEmail(),
						account.getName(),
						UserPrefs.getString(getApplicationContext(), "CATEGORY_NAME"),
						UserPrefs.getString(getApplicationContext(), "PIC_CATEGORY"));
			} catch (Exception e) {
				response = new ImageUploadResponse();
				// Only a connect timeout sets a code here ("110"); for other exceptions this
				// method sets no code on the new response.
				if (e instanceof ConnectTimeoutException) {
					response.setCode("110");
				}

				e.printStackTrace();
			}
			return response.getCode();
		}

		protected void showUploadResult(String result) {
			super.onPostExecute(result);
			pDialog.cancel();
			// Removes the temporary hashCode-named copy written by the camera branch of doPhoto,
			// whatever the result code.
			if (CommonUtils.exists(CommonUtils.sdCardPath + "kzhuoshop/" + String.valueOf(bmp.hashCode()) + ".png")) {
				CommonUtils.deleteFile(CommonUtils.sdCardPath + "kzhuoshop/" + String.valueOf(bmp.hashCode()) + ".png");
			}
			if ("000".equals(result)) {
				imgName = response.getImgName();
				// The tag appended is the category name chosen in the tag dialog, read back from
				// preferences.
				tagList.add(UserPrefs.getString(getApplicationContext(), "CATEGORY_NAME"));
				// After success the bitmap is saved again under the server-assigned name, and its
				// path is appended to picPaths, in step with the tag appended to tagList.
				CommonUtils.saveBitmap(bmp, imgName);
				picPaths.addLast(CommonUtils.getLocalPath(imgName));
				mAdapter.setPhotoPaths(picPaths);
				mAdapter.setSizes(pids);
				mAdapter.setTags(tagList);
				mAdapter.notifyDataSetChanged();
				// Both preference flags are cleared after a successful upload.
				UserPrefs.putBoolean(PhotoActivity.this, "showanimationtype", false);
				UserPrefs.putBoolean(PhotoActivity.this, "showUploadPictype", false);
				Toast.makeText(PhotoActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
			} else if ("901".equals(result)) {
				Toast.makeText(PhotoActivity.this, "图片过大", Toast.LENGTH_SHORT).show();
			} else if ("900".equals(result)) {
				Toast.makeText(PhotoActivity.this, "文件格式非法", Toast.LENGTH_SHORT).show();
			} else if ("902".equals(result)) {
				Toast.makeText(PhotoActivity.this, "图片数量过多", Toast.LENGTH_SHORT).show();
			} else if ("909".equals(result)) {
				Toast.makeText(PhotoActivity.this, "文件上传失败", Toast.LENGTH_SHORT).show();
			} else if ("979".equals(result)) {
				Toast.makeText(PhotoActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
			} else if ("110".equals(result)) {
				CommonUtils.showToastMessage(PhotoActivity.this, "网络连接超时");
			} else {
				try {
					CommonUtils.showErrorMessage(PhotoActivity.this, response.getCode(), response.getMsg());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// 回收bmp
			if (!bmp.isRecycled()) {
				bmp.recycle();
			}
		}

	}

	class TagItemClickListener implements OnItemClickListener {


		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int postion, long arg) {

			// Writes the tapped tag's id and name into preferences, where the upload and retag
			// tasks read them; the index suffix matches how showTagsResult keyed the shared map.
			isChoiced = true;
			tagAdapter.setSelectedPosition(postion);
			tagAdapter.notifyDataSetChanged();
			UserPrefs.putString(getApplicationContext(), "PIC_CATEGORY", list.get(postion).get(
					"id" + String.valueOf(postion)));
			UserPrefs.putString(getApplicationContext(), "CATEGORY_NAME", list.get(postion).get(
					"name" + String.valueOf(postion)));
		}

	}

}
