package com.cyvirix.kzhuobusiness.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.StandIns;
import com.cyvirix.kzhuobusiness.holder.PhotoWallHolder;
import com.cyvirix.kzhuobusiness.model.PersonalHomeBean;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OpenPhotoWallActivityTest {

    @Test
    public void aTappedWallPhotoOpensThePagerAtIt() {
        String base = StandIns.server().baseUrl();
        PersonalHomeBean profile = new PersonalHomeBean();
        profile.userInfo = new PersonalHomeBean.UserInfo();
        profile.userInfo.imageWallList = new ArrayList<PersonalHomeBean.ImageWall>();
        for (int i = 0; i < 3; i++) {
            PersonalHomeBean.ImageWall photo = new PersonalHomeBean.ImageWall();
            photo.imageThbUrl = photo.imageOrgUrl = base + "img/c2000" + (i + 1) + ".png";
            profile.userInfo.imageWallList.add(photo);
        }
        PhotoWallHolder wall = new PhotoWallHolder();
        wall.setData(profile);
        wall.getView().findViewById(R.id.rl_ll_12).performClick();
        Intent tapped = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OpenPhotoWallActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(tapped, 0).activityInfo.name);

        OpenPhotoWallActivity pager = Robolectric.buildActivity(OpenPhotoWallActivity.class, tapped).setup().get();
        TextView page = (TextView) pager.findViewById(R.id.page_text);
        assertEquals("2/3", page.getText().toString());
        ((ViewPager) pager.findViewById(R.id.view_pager)).setCurrentItem(2);
        assertEquals("3/3", page.getText().toString());
    }
}
