/*
 * Shows the flash-loan page in a WebView whose URL carries signed account parameters, and lets the
 * user supply a photo from the camera, from the gallery or through a crop step, which is then
 * uploaded in the background. Results of the picker intents arrive in onActivityResult and go
 * through handlePickResult, and each successful path ends by starting an ImageUploadTask with a
 * bitmap. On upload success the returned image URL is sent back into the page through its
 * setImagePath JavaScript function. sourceUri and cropOutputUri are shared by the camera, crop and
 * result steps, and imageType labels which document is uploaded.
 */
package com.cyvirix.kzhuobusiness.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.cyvirix.kzhuobusiness.KzhuoshopApplication;
import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.activities.MainActivity;
import com.cyvirix.kzhuobusiness.activities.UserHelpActivity;
import com.cyvirix.kzhuobusiness.api.ShopApi;
import com.cyvirix.kzhuobusiness.model.response.ImageUploadResponse;
import com.cyvirix.kzhuobusiness.utils.AppConfig;
import com.cyvirix.kzhuobusiness.utils.CommonUtils;
import com.cyvirix.kzhuobusiness.utils.Logger;
import com.cyvirix.kzhuobusiness.utils.PageTracker;
import com.cyvirix.kzhuobusiness.utils.StorageUtils;
import com.cyvirix.kzhuobusiness.utils.WebViewLoader;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * 闪借fragment
 */
public class FlashLoanFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Request codes given to startActivityForResult and matched in handlePickResult to tell
     * camera, gallery and crop results apart.
     */
    public static final int SELECT_PIC_BY_TACK_PHOTO = 1;
    public static final int SELECT_PIC_BY_PICK_PHOTO = 2;
    public static final int SELECT_PIC_BY_CROP_PHOTO = 3;
    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private Uri sourceUri;//原图
    private Uri cropOutputUri;//剪切后的图
    private String iconUrl;
    private ImageUploadTask uploadTask;
    private ProgressDialog uploadDialog;
    @ViewInject(R.id.opensm)
    private TextView menuToggleView;
    @ViewInject(R.id.btn_back)
    private Button backButton;
    @ViewInject(R.id.tv_title_bar_title)
    private TextView titleView;
    @ViewInject(R.id.tv_login)
    private TextView loginLabel;
    /**
     * This field and loginLabel are injected from the same view id, so both refer to one view; the
     * VISIBLE set last in initData is the state that holds.
     */
    @ViewInject(R.id.tv_login)
    private TextView ruleLink;
    @ViewInject(R.id.flashload)
    WebView webView;
    private String mParam1;
    private String mParam2;
    private OnFragmentInteractionListener listener;
    private LayoutInflater inflater;
    private android.app.AlertDialog pickerDialog;
    /**
     * Kept as a field so onDetach can close the cursor from the last gallery query.
     */
    private Cursor cursor;
    /**
     * 要上传照片路径
     */
    private String picturePath;
    private String lastText;
    /**
     * Read by ImageUploadTask both to choose the upload label and as the first argument of
     * setImagePath. It must be non-null before an upload runs, because a switch on a null String
     * throws, and the task's catch turns that into a failed result.
     */
    String imageType;

    public FlashLoanFragment() {
        // Required empty public constructor

    }

    /**
     * Stores both strings in the arguments bundle so they survive when the fragment is re-created;
     * onCreate copies them into mParam1 and mParam2.
     */
    public static FlashLoanFragment newInstance(String param1, String param2) {
        FlashLoanFragment fragment = new FlashLoanFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // Cached for showPickerDialog, which inflates the picker layout with it.
        this.inflater = LayoutInflater.from(getActivity());
    }

    @Override
    public View initView() {
        View view = View.inflate(mActivity, R.layout
                .fragment_flash_loan, null);

        // Binds the @ViewInject fields and the @OnClick handler to views in this layout; those
        // fields stay null until this has run.
        ViewUtils.inject(this, view);
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        try {
            backButton.setVisibility(View.INVISIBLE);
            menuToggleView.setVisibility(View.VISIBLE);
            loginLabel.setVisibility(View.GONE);
            titleView.setText("闪借");
            ruleLink.setVisibility(View.VISIBLE);
            ruleLink.setText("借款细则");

            // With no network the page is never loaded. Any exception in this block shows a
            // generic busy toast, and the setup below still runs.
            if (!CommonUtils.isNetworkAvailable(getActivity())) {
                Toast.makeText(getActivity(), "请检查您的网络设置", Toast.LENGTH_SHORT).show();
            } else {
                initwebview();
            }

        } catch (Exception e) {
            CommonUtils.showToastMessage(getActivity(), "系统繁忙，请稍后再试");
        }

        // Created once and reused by showPickerDialog and by the click cases that cancel it.
        pickerDialog = new android.app.
                AlertDialog.Builder(getActivity()).create();
        // Fixed file targets; the crop result is written to cropOutputUri and read back from its
        // path when the crop intent returns no inline data.
        sourceUri = Uri.fromFile(StorageUtils.createFile(AppConfig.AVATAR_FILE_PATH, true));
        cropOutputUri = Uri.fromFile(StorageUtils.createFile(AppConfig.AVATAR_ICON_FILE_PATH, true));
    }


    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public void initwebview() {

        try {
            // The parameters are signed while the map holds only these six entries, and the
            // signature is then added under "sign" before the map is encoded into the flashLoan
            // URL.
            Map<String, String> parms = new HashMap<String, String>();
            parms.put("cardId", account.getEmail());
            parms.put("callType", "android");
            parms.put("timeLevel", "4");
            parms.put("pageNo", "1");
            parms.put("v", CommonUtils.getVersionName(KzhuoshopApplication.getInstance()));
            parms.put("uuid", AppConfig.userAvatarUrl);
            String sign = CommonUtils.getSign(parms, AppConfig.APP_DIR_NAME);
            parms.put("sign",sign);
            String clickuri = AppConfig.SHOP_BASE_URL +
                    "flashLoan?" + CommonUtils.buildParams(parms);
            WebViewLoader loader = new WebViewLoader();
            // Cached content is preferred, and the network is used only when nothing is cached.
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            Logger.logWithLocation("userIncomeWap", clickuri);
            // Exposes FlashLoanJsBridge to page scripts as close_obj; it is registered before the
            // load so the page can reach it from the start.
            webView.addJavascriptInterface(new FlashLoanJsBridge(this), "close_obj");
            loader.load(getActivity(), webView, clickuri);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public void onButtonPressed(Uri uri) {
        if (listener != null) {
            listener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement OnFragmentInteractionListener; if it does not,
            // attaching fails with a ClassCastException that names the activity.
            listener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    @OnClick({R.id.opensm, R.id.my_get_camera_photo, R.id.tv_login})
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.opensm:
                if (mActivity instanceof MainActivity) {
                    ((MainActivity) mActivity).menu.toggle();
                }
                break;
            case R.id.my_get_camera_photo:
                takePhotoWithCamera();
                // The dialog is cancelled right after the intent is launched; the result still
                // arrives later in onActivityResult.
                pickerDialog.cancel();
                break;
            case R.id.my_get_phone_photo:
                pickPhotoFromGallery();
                pickerDialog.cancel();
                break;
            case R.id.my_cancel_photo:
                pickerDialog.cancel();
                break;
            case R.id.tv_login:
                // tv_login is the view relabelled as the loan-rules link in initData; it opens
                // UserHelpActivity with Type 2 and a fixed rules page URL in the bundle.
                intent = new Intent(getActivity(), UserHelpActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("Type", 2);
                String clickuri = null;
                try {
                    clickuri = "https://www.merchant.example/shop/jsp/merchant/flash_loan/sd_rules.jsp?callType=android";
                } catch (Exception e) {
                    e.printStackTrace();
                }
                bundle.putString("url", clickuri);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }

    }

    /**
     * 打开相机
     */
    private void takePhotoWithCamera() {
        String storageState = Environment.getExternalStorageState();
        // The camera is launched only when external storage is mounted; otherwise a toast is
        // shown.
        if (storageState.equals(Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Asks for the photo to come back inline as "data", which handlePickResult checks
            // first.
            intent.putExtra("return-data", true);
            startActivityForResult(intent, SELECT_PIC_BY_TACK_PHOTO);
        } else {
            Toast.makeText(getActivity(), "内存卡不存在", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that are not OK are ignored. Errors thrown while handling an OK result become
        // toasts instead of being passed on, and I/O errors get their own message.
        if (resultCode == Activity.RESULT_OK) {
            try {
                handlePickResult(requestCode, data);
            } catch (IOException e) {
                Toast.makeText(getActivity(), "I/O异常", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            } catch (Exception e) {
                Toast.makeText(getActivity(), "图片获取错误", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 业务处理调用
     *
     * @param requestCode
     * @param data
     * @throws Exception
     */
    private void handlePickResult(int requestCode, Intent data) throws Exception {
        // In the gallery path, the picked content URI is turned into a file path through the
        // MediaStore DATA column. The path is accepted only if it ends in .png, .jpg or .jpeg, all
        // in lower case or all in upper case, and is then decoded with 800 by 800 bounds and
        // uploaded. For example, IMG_1.JPG passes, while IMG_1.Jpg and IMG_1.gif are rejected.
        if (requestCode == SELECT_PIC_BY_PICK_PHOTO) {
            if (data == null) {
                Toast.makeText(getActivity(),
                        "选择图片文件出错", Toast.LENGTH_LONG).show();
            } else {
                sourceUri = data.getData();
                if (sourceUri == null) {
                    Toast.makeText(getActivity(),
                            "选择图片文件出错", Toast.LENGTH_LONG).show();
                } else {
                    //判断是否为图片格式
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    cursor = getActivity().getContentResolver().
                            query(sourceUri, filePathColumn, null, null, null);
                    // 获取游标
                    if (cursor != null) {
                        int column_index = cursor.getColumnIndexOrThrow(filePathColumn[0]);
                        // 移动到第一行
                        cursor.moveToFirst();
                        picturePath = cursor.getString(column_index);
                    }
                    if (picturePath == null ||
                            !(picturePath.endsWith(".png") ||
                                    picturePath.endsWith(".PNG") ||
                                    picturePath.endsWith(".jpg") ||
                                    picturePath.endsWith(".JPG") || picturePath.endsWith(".jpeg") || picturePath.endsWith(".JPEG"))) {
                        Toast.makeText(getActivity(), "选择图片文件不正确",
                                Toast.LENGTH_LONG).show();
                    } else {
                        Bitmap bitmap = CommonUtils.decodeSampledBitmap(picturePath, 800, 800);
                        uploadTask = new ImageUploadTask();
                        uploadTask.execute(bitmap);

                    }
                }
            }
        } else if (requestCode == SELECT_PIC_BY_TACK_PHOTO) {//相机的返回值
            // In the camera path, an inline "data" bitmap is saved under a name built from its
            // hash code and uploaded at once. A null intent sends the file at sourceUri to the
            // crop step, and an intent without "data" does nothing.
            if (data != null) {
                if (data.hasExtra("data")) {
                    Bitmap bitmap = data.getParcelableExtra("data");
                    CommonUtils.saveBitmap(bitmap, String.valueOf(bitmap.hashCode()) + ".png");
                    uploadTask = new ImageUploadTask();
                    uploadTask.execute(bitmap);

                    data.getExtras();
                }
            } else {
                startCrop(getActivity(), sourceUri);
            }

        } else if (requestCode == SELECT_PIC_BY_CROP_PHOTO) {//裁剪
            // The inline bitmap is used when the crop activity returned one.
            if (data != null && data.hasExtra("data")) {
                Bitmap bitmap = data.getParcelableExtra("data");
                uploadTask = new ImageUploadTask();
                uploadTask.execute(bitmap);
                data.getExtras();
            } else {
                // With no inline bitmap returned, the cropped file at cropOutputUri is decoded and
                // uploaded.
                Bitmap bitmap = CommonUtils.decodeSampledBitmap(cropOutputUri.getPath(), 800, 800);
                uploadTask = new ImageUploadTask();
                uploadTask.execute(bitmap);
            }

        }
    }

    /**
     * 打开图片裁剪
     */
    private void startCrop(Activity fragmen, Uri uri) {
        try {
            // Requests a square 1:1 crop scaled to 700 by 700 and written as JPEG to cropOutputUri
            // instead of being returned inline, which is why the crop handler reads that file
            // back.
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri
                    , "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 700);
            intent.putExtra("outputY", 700);
            intent.putExtra("return-data", false);

            // put output intent
            intent.putExtra("output", cropOutputUri);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", true);// no face detection
            startActivityForResult(intent, SELECT_PIC_BY_CROP_PHOTO);
        } catch (Exception e) {
            // A failure to start the crop activity is only printed, so the user gets no upload for
            // that photo.
            e.printStackTrace();
        }


    }

    /**
     * 从相册选择图片
     */
    private void pickPhotoFromGallery() {
        final Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // The result is handled by the SELECT_PIC_BY_PICK_PHOTO branch of handlePickResult.
        startActivityForResult(intent, SELECT_PIC_BY_PICK_PHOTO);
    }

    /**
     * 照片选择
     */
    final void showPickerDialog() {
        View view = inflater.inflate(R.layout.select_pic_dialog, null);
        pickerDialog.show();

        pickerDialog.setContentView(view);// 自定义布局应该在这里添加，要在dialog.show()的后面

        // Clicks on the three rows go back to onClick by id, which starts the camera, starts the
        // gallery or just cancels.
        LinearLayout cameraPhoto = (LinearLayout) view.findViewById(R.id.my_get_camera_photo);

        LinearLayout phonePhoto = (LinearLayout) view.findViewById(R.id.my_get_phone_photo);

        LinearLayout cancelPhoto = (LinearLayout) view.findViewById(R.id.my_cancel_photo);
        cameraPhoto.setOnClickListener(this);
        phonePhoto.setOnClickListener(this);
        cancelPhoto.setOnClickListener(this);
        Window dialogWindow = pickerDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        // Makes the dialog slightly translucent and pins it to the bottom edge with no offset.
        lp.alpha = 0.9f;
        dialogWindow.setGravity(Gravity.BOTTOM);
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
        // Closes the cursor kept from the last gallery pick if it is still open.
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // onResume and onStop report the start and end of the page under the same name, so the two
        // strings must stay the same.
        PageTracker.onPageEnd("闪借fragment");
    }

    @Override
    public void onStart() {
        super.onStart();
        PageTracker.onEvent(getActivity(), "FlashLoan");
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.onPageStart("闪借fragment");
    }

    private static String toJsString(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length() + 2);
        sb.append('\'');
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || c == '.' || c == '/' || c == ':' || c == '_' || c == '-') {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        sb.append('\'');
        return sb.toString();
    }

    /**
     * fragment与Activity之间交互
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * 图片上传
     */
    private class ImageUploadTask extends AsyncTask<Bitmap, Integer, String> {

        /**
         * Filled by doInBackground and read again in onPostExecute for the image URL or the
         * message.
         */
        private ImageUploadResponse mReturn;
        private Bitmap bmp = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Stored in the fragment field so that onPostExecute can cancel the dialog.
            uploadDialog = new ProgressDialog(getActivity());
            uploadDialog.setMessage("图片上传中，请稍后...");
            uploadDialog.show();
        }

        @Override
        protected String doInBackground(Bitmap... params) {
            // Only the first bitmap is uploaded; it is kept in bmp so that onPostExecute can
            // recycle it.
            bmp = params[0];
            try {
                String imageTypeName = null;
                // Maps imageType "1" to "4" to the labels for the store photo, business licence,
                // ID front and ID back; any other non-null value leaves the label null.
                switch (imageType){
                    case "1":
                        imageTypeName = "闪借门店照片";
                        break;
                    case "2":
                        imageTypeName = "营业执照照片";
                        break;
                    case "3":
                        imageTypeName = "身份证正面照片";
                        break;
                    case "4":
                        imageTypeName = "身份证背面照片";
                        break;
                }

                mReturn = ShopApi.uploadFlashImage(bmp,
                        account.getEmail(), account.getName(), imageTypeName, "1");

            } catch (Exception e) {
                // On any exception a fresh response is used instead, and a connect timeout is
                // tagged with code "110" so that onPostExecute shows the timeout message.
                mReturn = new ImageUploadResponse();
                if (e instanceof ConnectTimeoutException) {
                    mReturn.setCode("110");
                }
                e.printStackTrace();
            }
            return mReturn.getCode();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            uploadDialog.cancel();
            // Code "000" is success, and the new image URL is passed to the page's setImagePath
            // with both arguments escaped by toJsString. Codes 900, 901, 902 and 909 get fixed
            // toasts, 979 shows the server's message, and any other code goes to showErrorMessage.
            if ("000".equals(result)) {
                iconUrl = mReturn.getIconUrl();
                webView.loadUrl("javascript:setImagePath(" + toJsString(imageType) + "," + toJsString(iconUrl) + ")");

                Toast.makeText(getActivity(), "上传成功", Toast.LENGTH_SHORT).show();
            } else if ("901".equals(result)) {//图片不能过大
                Toast.makeText(getActivity(), "图片过大", Toast.LENGTH_SHORT).show();
            } else if ("900".equals(result)) {//图片格式错误
                Toast.makeText(getActivity(), "文件格式非法", Toast.LENGTH_SHORT).show();
            } else if ("902".equals(result)) {//图片数量过多
                Toast.makeText(getActivity(), "图片数量过多", Toast.LENGTH_SHORT).show();
            } else if ("909".equals(result)) {//文件上传失败
                Toast.makeText(getActivity(), "文件上传失败", Toast.LENGTH_SHORT).show();
            } else if ("979".equals(result)) {
                Toast.makeText(getActivity(), mReturn.getMsg(), Toast.LENGTH_SHORT).show();
            } else if ("110".equals(result)) {
                CommonUtils.showToastMessage(getActivity(), "网络连接超时");
            } else {
                try {
                    CommonUtils.showErrorMessage(getActivity(), mReturn.getCode(), mReturn.getMsg());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The bitmap is recycled after every result, whether success or failure, so it must
            // not be used once the task has finished.
            if (!bmp.isRecycled()) {
                bmp.recycle();
            }
        }
    }
}
