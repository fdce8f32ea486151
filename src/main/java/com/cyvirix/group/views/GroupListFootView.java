/*
 * A footer for the group list whose single button opens the group search screen. It does so only
 * after TaskUtils.checkLogin lets it through for the current context.
 */
package com.cyvirix.group.views;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.cyvirix.group.activity.SearchGroupActivity;
import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.utils.TaskUtils;

public class GroupListFootView extends LinearLayout implements View.OnClickListener {
    public GroupListFootView(Context context) {
        super(context);
    }

    public GroupListFootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        // The button is wired only at runtime; the layout-editor preview skips the lookup.
        if (!isInEditMode()) {
            initView();
            super.onFinishInflate();
        }
    }

    private void initView() {
        findViewById(R.id.groupFoot_morebtn).setOnClickListener(this);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.groupFoot_morebtn:
                // When the check fails, no screen is opened here.
                if (TaskUtils.checkLogin(getContext())) {
                    Intent intent = new Intent(getContext(), SearchGroupActivity.class);
                    getContext().startActivity(intent);
                }
                break;
        }
    }
}
