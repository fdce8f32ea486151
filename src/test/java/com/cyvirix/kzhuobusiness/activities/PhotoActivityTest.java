/*
 * Runs an album photo through upload, retag and delete against the server, reopening the album
 * after each step to read the stored tags. Helpers open the album and wait for a given tag list,
 * pick a tag in the tag dialog, and press a button in a photo's own dialog. The order matters
 * because each step's expected tags depend on the one before.
 */
package com.cyvirix.kzhuobusiness.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.TextView;

import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.StandIns;
import com.cyvirix.kzhuobusiness.utils.CommonUtils;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PhotoActivityTest {

    @Before
    public void setUp() {
        StandIns.server();
        StandIns.login("13800000001");
        // Storage is marked mounted, and files left in the kzhuoshop folder by earlier runs are
        // deleted. listFiles returns null when the folder is missing, which the loop guard allows
        // for.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File[] old = new File(CommonUtils.sdCardPath + "kzhuoshop").listFiles();
        for (int i = 0; old != null && i < old.length; i++) {
            old[i].delete();
        }
    }

    /** Opens the album and waits for the server's photos, listed with their tags. */
    private static GridView album(String... tags) {
        PhotoActivity activity = Robolectric.buildActivity(PhotoActivity.class).setup().get();
        final GridView grid = (GridView) activity.findViewById(R.id.gr_photo);
        // The grid has one cell more than there are photos; that last cell is the one that opens
        // the add dialog.
        StandIns.waitFor(() -> grid.getAdapter().getCount() == tags.length + 1);
        for (int i = 0; i < tags.length; i++) {
            // getView with a null convert view inflates a fresh cell, and the tags are compared in
            // grid order.
            assertEquals(tags[i], ((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.tv_pic_tag))
                    .getText().toString());
        }
        return grid;
    }

    private static void chooseTag(int tag) {
        final Dialog tags = ShadowDialog.getLatestDialog();
        final GridView grid = (GridView) tags.findViewById(R.id.gv_pictags);
        // The tag dialog fills from the server, so the test waits for its three tags before
        // choosing by position.
        StandIns.waitFor(() -> grid.getAdapter().getCount() == 3);
        grid.performItemClick(null, tag, tag);
        tags.findViewById(R.id.btn_photo_confirm).performClick();
    }

    private static void photoButton(GridView grid, int cell, int button, String toast) {
        grid.performItemClick(null, cell, cell);
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        // Retagging opens the tag dialog, and the test always chooses tag 1 there.
        if (button == R.id.btn_modifytag) {
            chooseTag(1);
        }
        StandIns.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aPhotoIsUploadedWithItsTagRetaggedAndDeleted() {
        GridView grid = album("门头");
        Activity activity = (Activity) grid.getContext();
        // With one photo in the album, cell 1 is the add cell.
        grid.performItemClick(null, 1, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.my_get_camera_photo).performClick();
        // The tag is chosen before the camera intent is fired, so the capture result is uploaded
        // with that tag.
        chooseTag(2);
        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap shot = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // The camera result brings a 40 by 30 thumbnail in the "data" extra, which the activity
        // uploads.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", shot));
        StandIns.waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));

        // The new photo follows the first, with tag 2; tag 1 then replaces that tag, and deleting
        // cell 0 leaves only the retagged photo.
        grid = album("门头", "菜品");
        photoButton(grid, 1, R.id.btn_modifytag, "修改成功");
        grid = album("门头", "大厅");
        photoButton(grid, 0, R.id.btn_delete, "删除成功");
        album("大厅");
    }
}
