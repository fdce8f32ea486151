/*
 * Form for creating a group or editing one. If the launch intent carries a GroupInfo, the screen
 * edits that group; otherwise it creates a new group, public unless the isPublic extra is false.
 * The tag and location come back from SelectGTagActivity and SelectLocActivity through
 * onActivityResult. The avatar comes from the camera or the gallery, is cropped into a fixed
 * temporary file, and is decoded into groupAvatarCache. startCreateGroup and updateGroupInfo check
 * the fields, then run CreateGroupTask or UpdateGroupTask through the single createTask field.
 * Name, description, location text and coordinates, tag and camera file are saved with the
 * instance state and restored when the activity is re-created.
 */
package com.cyvirix.group.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.cyvirix.group.model.GroupInfo;
import com.cyvirix.kubang.bean.SaveImageResult;
import com.cyvirix.kubang.model.TagInfo;
import com.cyvirix.kubang.views.TopbarView;
import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.model.response.ApiResult;
import com.cyvirix.kzhuobusiness.chat.utils.ImageLoader;
import com.cyvirix.kzhuobusiness.utils.CameraUtils;
import com.cyvirix.kzhuobusiness.utils.DensityUtils;
import com.cyvirix.kzhuobusiness.utils.FileUtils;
import com.cyvirix.kzhuobusiness.utils.ImageUtils;
import com.cyvirix.kzhuobusiness.utils.PageTracker;
import com.cyvirix.kzhuobusiness.utils.TaskUtils;
import com.cyvirix.kzhuobusiness.utils.ToastUtils;
import com.cyvirix.kzhuobusiness.utils.UserSession;

import java.io.File;
import java.io.Serializable;

/**
 * 
 * 传递 isPublic 默认是公开群
 * 
 */
public class CreateGroupActivity extends BaseActivity implements View.OnClickListener {

    private EditText gNameV;
    private TextView gTagsV;
    private EditText gDesV;
    private TextView gLocV;
    private ImageView gAvatarV;
    private TextView gCreateBtn;
    /**
     * Shared by create and update. Each start cancels whatever task this field still holds.
     */
    private AsyncTask<String, Integer, ApiResult<GroupInfo>> createTask;
    /**
     * Set to the session's address when creating and replaced by the location picker's result.
     */
    String groupAddr;
    /**
     * Required for creating. It stays null when the session coordinates cannot be parsed or no
     * location has been picked.
     */
    LatLng groupLatLng;
    /**
     * In edit mode it is built from groupInfoBean.tags, so only tagName is set.
     */
    private TagInfo tagInfo; // 当前选择的标签的对象
    /**
     * True when no GroupInfo came with the intent. It chooses the tracker page names in onResume
     * and onPause.
     */
    private boolean isCreate; // true为创建群
    boolean isPublic; // true为公开群

    /**
     * A null groupInfo opens the form in create mode; a non-null one opens it in edit mode. The
     * extra keys match those initView reads.
     */
    public static Intent getLaunchIntent(Context cxt, boolean isPublic, GroupInfo groupInfo) {
        Intent launch = new Intent(cxt, CreateGroupActivity.class);
        launch.putExtra("isPublic", isPublic);
        launch.putExtra("groupInfo", groupInfo);
        return launch;
    }

    @Override
    protected void onCreate(Bundle arg0) {
        // The layout and initView run before BaseActivity's onCreate, so all fields exist when
        // restore and click callbacks arrive.
        super.setContentView(R.layout.activity_creategroup);
        initView();
        super.onCreate(arg0);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        // Releases the last cropped avatar before BaseActivity's own teardown runs.
        if (groupAvatarCache != null) {
            groupAvatarCache.recycle();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Create and edit modes report different page names; onPause ends the same name it started
        // here.
        if (isCreate) {
            PageTracker.onPageStart("page_creteGroup");
        } else {
            PageTracker.onPageStart("page_editGroup");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isCreate) {
            PageTracker.onPageEnd("page_creteGroup");
        } else {
            PageTracker.onPageEnd("page_editGroup");
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Runs after onCreate, so the views from initView exist. Saved values then overwrite what
        // initView filled in, including an edited group's name and description.
        if (savedInstanceState != null) {
            try {
                // Restoring the camera file lets a camera result delivered after re-creation still
                // find the photo.
                photoFile = (File) savedInstanceState.getSerializable("photoFile");
                String desc = savedInstanceState.getString("desc");
                gDesV.setText(desc);
                groupLatLng = savedInstanceState.getParcelable("groupLatLng");
                String loc = savedInstanceState.getString("groupAddr");
                gLocV.setText(loc);
                String name = savedInstanceState.getString("name");
                gNameV.setText(name);
                tagInfo = (TagInfo) savedInstanceState.getSerializable("tagInfo");
                if (tagInfo != null) {
                    gTagsV.setText(tagInfo.tagName);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        try {
            // photoFile and tagInfo are stored only when set, so on restore their keys are simply
            // absent.
            if (photoFile != null) {
                outState.putSerializable("photoFile", photoFile);
            }
            // Location text is saved from the view under "groupAddr", the same key
            // onRestoreInstanceState reads.
            outState.putString("desc", gDesV.getText().toString());
            outState.putParcelable("groupLatLng", groupLatLng);
            outState.putString("groupAddr", gLocV.getText().toString());
            outState.putString("name", gNameV.getText().toString());
            if (tagInfo != null) {
                outState.putSerializable("tagInfo", tagInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onSaveInstanceState(outState);
    }

    private void initView() {
        TopbarView titleV = (TopbarView) super.findViewById(R.id.createg_titlebar);
        titleV.setTopbarLeft(0, this);
        gNameV = (EditText) super.findViewById(R.id.createg_gname);
        gDesV = (EditText) super.findViewById(R.id.createg_description);
        gTagsV = (TextView) super.findViewById(R.id.createg_interest);
        gLocV = (TextView) super.findViewById(R.id.createg_location);
        gAvatarV = (ImageView) super.findViewById(R.id.createg_avatarV);
        gCreateBtn = (TextView) super.findViewById(R.id.createg_createBtn);
        // Defaults to a public group when the extra is absent.
        isPublic = getIntent().getBooleanExtra("isPublic", true);
        Serializable groupInfoBeanTemp = getIntent().getSerializableExtra("groupInfo");
        // Anything that is not a GroupInfo leaves groupInfoBean null, and a null groupInfoBean
        // selects create mode.
        if ((groupInfoBeanTemp != null) && (groupInfoBeanTemp instanceof GroupInfo)) {
            groupInfoBean = (GroupInfo) groupInfoBeanTemp;
        }
        isCreate = groupInfoBean == null;
        if (isCreate) {
            if (isPublic) {
                titleV.setTopbarTitle("创建公开群", null);
            } else {
                titleV.setTopbarTitle("创建私密群", null);
            }
            // ...初始化客户端默认的地址
            groupAddr = UserSession.getAddress();
            // With no stored address, the location view keeps its layout text.
            if (!TextUtils.isEmpty(groupAddr)) {
                gLocV.setText(groupAddr);
            }
            // ...设置默认的经纬度
            try {
                // Double.valueOf throws on a null or non-numeric session value. The catch then
                // leaves groupLatLng null, and startCreateGroup later asks for a location.
                double lattemp = Double.valueOf(UserSession.getLatitude());
                double lngtemp = Double.valueOf(UserSession.getLongitude());
                groupLatLng = new LatLng(lattemp, lngtemp);
            } catch (Exception e) {
                e.printStackTrace();
            }
            gCreateBtn.setText("创建");
        } else {
            titleV.setTopbarTitle("修改群资料", null);
            // Edit mode hides the location row, and updateGroupInfo does not check location.
            findViewById(R.id.creteg_locontainer).setVisibility(View.GONE);
            findViewById(R.id.creteg_dividierloc).setVisibility(View.GONE);
            gNameV.setText(groupInfoBean.name);
            gDesV.setText(groupInfoBean.description);
            // A TagInfo built from the existing tags lets updateGroupInfo's tag check pass without
            // picking a tag again.
            tagInfo = new TagInfo();
            tagInfo.tagName = groupInfoBean.tags;
            gTagsV.setText(groupInfoBean.tags);
            gCreateBtn.setText("确认修改");
            // getDimension returns pixels as a float, truncated here. The same value is used for
            // width and height to request a square image URL, with default_avatar shown until it
            // loads.
            int size = (int) getResources().getDimension(R.dimen.group_headsize);
            GroupInfo groupInfo = groupInfoBean;
            String burl = ImageLoader.getSizedImageUrl(groupInfo.icon, size, size);
            ImageLoader.load(burl, gAvatarV, R.drawable.default_avatar);
        }
        // These four views share this onClick. The top bar's back image was registered separately
        // through setTopbarLeft.
        setOnViewClickListeners(this, R.id.createg_avatarV, R.id.createg_location, R.id.createg_interest,
                R.id.createg_createBtn);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topbar_leftimage: // 回退
                finish();
                break;
            case R.id.createg_interest: {// 标签
                Intent intert = new Intent(this, SelectGTagActivity.class);
                // The chosen tag comes back in onActivityResult under CODE_GETTAGS.
                startActivityForResult(intert, CODE_GETTAGS);
                break;
            }
            case R.id.createg_location: {// 定位
                Intent intert = new Intent(this, SelectLocActivity.class);
                // The chosen address and coordinates come back in onActivityResult under
                // CODE_GETLOCATION.
                startActivityForResult(intert, CODE_GETLOCATION);
                break;
            }
            case R.id.createg_avatarV:
                showChoosePicDialog();
                break;
            case R.id.createg_createBtn:
                // Same test as isCreate: no group passed in means create, otherwise update.
                if (groupInfoBean == null) { // 创建群
                    startCreateGroup();
                } else { // 修改群信息
                    updateGroupInfo();
                }
                break;
        }
    }

    Dialog chooseImgDialog;

    private void showChoosePicDialog() {
        ChoosePicListener choosePicListener = new ChoosePicListener(this);
        chooseImgDialog = new AlertDialog.Builder(this).create();
        View picV = View.inflate(this, R.layout.select_add_pic, null);
        // The custom layout is set after show(). An AlertDialog installs its own content when
        // first shown and would replace a view set before.
        chooseImgDialog.show();
        chooseImgDialog.setContentView(picV);
        picV.findViewById(R.id.my_get_camera_photo).setOnClickListener(choosePicListener);
        picV.findViewById(R.id.my_get_phone_photo).setOnClickListener(choosePicListener);
        picV.findViewById(R.id.my_cancel_photo).setOnClickListener(choosePicListener);
        Window window = chooseImgDialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.alpha = 0.9f; // 这句就是设置窗口里控件的透明度的．０.０全透明．１.０不透明.
        // Bottom gravity with zero offsets keeps the picker at the bottom edge of the screen.
        window.setGravity(Gravity.BOTTOM);
        wl.x = 0;
        wl.y = 0;
        window.setAttributes(wl);
    }

    private File photoFile;
    /**
     * Request codes 3842 to 3847 are distinct, so the switch in onActivityResult can tell each
     * result apart.
     */
    final private int SELECT_PIC_BY_TACK_PHOTO = 3842;

    final void takePhoto() {
        String status = Environment.getExternalStorageState();
        // The camera is only started when external storage is mounted. The returned file is kept
        // in photoFile because the camera result carries no path.
        if (status.equals(Environment.MEDIA_MOUNTED)) {// 判断是否有SD卡
            photoFile = CameraUtils.startCamera(this, SELECT_PIC_BY_TACK_PHOTO, FileUtils.PHOTO_DIR);
        } else {
            Toast.makeText(this, "储存卡不存在", Toast.LENGTH_LONG).show();
        }
    }

    final int SELECT_PIC_BY_PICK_PHOTO = 3843;
    private final int CODE_GETLOCATION = 3846;
    public final int CODE_CROPSUCCESS = 3844; // 图片裁剪成功的返回码
    public final int CODE_GETTAGS = 3847; // 选择的标签

    /**
     * Fixed crop output path: each crop overwrites this file, and the CODE_CROPSUCCESS branch
     * decodes from it.
     */
    Uri avatarTempUri = Uri.parse("file:///sdcard/temp.jpg");
    GroupInfo groupInfoBean;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The inner try blocks toast on image errors. This outer catch covers the location and tag
        // branches, so super.onActivityResult runs after any of those failures.
        try {
            switch (requestCode) {
                case SELECT_PIC_BY_TACK_PHOTO:
                    try {
                        if (resultCode == RESULT_OK) {
                            if (photoFile != null) {
                                String picturePath = photoFile.getAbsolutePath();
                                ImageUtils.preparePhoto(picturePath);
                                Uri uri = Uri.fromFile(photoFile);
                                // The camera branch hands the photo to the crop step, which
                                // reports back under CODE_CROPSUCCESS and writes to avatarTempUri.
                                CameraUtils.startCrop(this, uri, CODE_CROPSUCCESS, avatarTempUri);
                            }
                        } else {
                            ToastUtils.showToast("取消操作");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.showToast("图片获取错误");
                    }
                    break;
                case SELECT_PIC_BY_PICK_PHOTO:
                    try {
                        if (resultCode == RESULT_OK) {
                            if (data == null) {
                                Toast.makeText(this, "选择图片文件出错", Toast.LENGTH_LONG).show();
                                return;
                            }
                            // A gallery pick returns the chosen image as the intent's data Uri; a
                            // missing intent or Uri gets an error toast instead of a crop.
                            Uri uri = data.getData();
                            if (uri == null) {
                                Toast.makeText(this, "选择图片文件出错", Toast.LENGTH_LONG).show();
                                return;
                            }
                            CameraUtils.startCrop(this, uri, CODE_CROPSUCCESS, avatarTempUri);
                        } else {
                            ToastUtils.showToast("取消操作");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.showToast("图片获取错误");
                    }
                    break;
                case CODE_CROPSUCCESS:
                    try {
                        if (resultCode == RESULT_OK) {
                            // The old bitmap is kept until the new one decodes. It is recycled
                            // only after the view shows the replacement, so the view never draws a
                            // recycled bitmap. If decoding returns null, groupAvatarCache becomes
                            // null and the old bitmap stays in the view.
                            Bitmap olBm = groupAvatarCache;
                            groupAvatarCache = BitmapFactory.decodeFile(avatarTempUri.getPath());
                            if (groupAvatarCache != null) {
                                gAvatarV.setImageBitmap(groupAvatarCache);
                                if (olBm != null) {
                                    olBm.recycle();
                                }
                            }
                        } else {
                            ToastUtils.showToast("取消操作");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.showToast("图片获取错误");
                    }
                    break;
                case CODE_GETLOCATION:
                    if ((resultCode == Activity.RESULT_OK) && (data != null)) {
                        // These extra keys must match what the location picker puts into its
                        // result.
                        groupAddr = data.getStringExtra("addrName");
                        groupLatLng = data.getParcelableExtra("loction");
                        gLocV.setText(groupAddr);
                    }
                    break;
                case CODE_GETTAGS:
                    if ((resultCode == Activity.RESULT_OK) && (data != null)) {
                        // A picked tag replaces the previous one, including the TagInfo built for
                        // edit mode.
                        tagInfo = (TagInfo) data.getSerializableExtra("tagInfo");
                        gTagsV.setText(tagInfo.tagName);
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception vv) {
            vv.printStackTrace();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The latest cropped avatar, owned by this activity and recycled when replaced or destroyed. A
     * null value means no new avatar has been picked.
     */
    Bitmap groupAvatarCache;
    private AsyncTask<String, Void, SaveImageResult> saveImgTask;

    /**
     * 开启创建群
     */
    private void startCreateGroup() {
        // Checks run in order: name, tag, location, avatar. The first missing one shows a toast
        // and returns; for example, a name with no tag shows the tag prompt and starts no task.
        String name = gNameV.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showToast("请输入群名");
            return;
        }
        if (tagInfo == null) {
            ToastUtils.showToast("请选择兴趣分类");
            return;
        }
        String tags = tagInfo.tagName;
        if (groupLatLng == null) {
            ToastUtils.showToast("请选择群组位置");
            return;
        }
        if (groupAvatarCache == null) {
            ToastUtils.showToast("请选择群头像");
            return;
        }

        // The description is optional and may be empty.
        String description = gDesV.getText().toString();

        // Any still-pending create or update task is cancelled before the new task starts.
        TaskUtils.cancelTasks(true, createTask);
        createTask = new CreateGroupTask(this, name, description, tags);
        createTask.execute("");
    }

    /**
     * 更新群信息
     */
    private void updateGroupInfo() {
        String name = gNameV.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showToast("请输入群名");
            return;
        }
        if (tagInfo == null) {
            ToastUtils.showToast("请选择兴趣分类");
            return;
        }
        String tags = tagInfo.tagName;
        // In edit mode either a newly cropped bitmap or the group's existing icon URL satisfies
        // the avatar check.
        if (groupAvatarCache == null && TextUtils.isEmpty(groupInfoBean.icon)) {
            ToastUtils.showToast("请选择群头像");
            return;
        }

        String description = gDesV.getText().toString();
        TaskUtils.cancelTasks(true, createTask);
        // The update also goes into createTask, so it cancels and is cancelled like a create.
        createTask = new UpdateGroupTask(this, name, description, tags);
        createTask.execute("");
    }

}
