/*
 * Routes clicks on the settings list by position. Positions 0, 2, 4 and 5 are open only to
 * sessions whose company string contains a fixed marker, and everyone else gets a refusal toast;
 * positions 1 and 3 open screens for everyone. The gated positions either start one of the
 * fragment's background tasks with session fields as arguments or open the QR code activity.
 * Positions outside 0 to 5 do nothing.
 */
package com.cyvirix.kzhuobusiness.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.cyvirix.kzhuobusiness.activities.SafeSetting;
import com.cyvirix.kzhuobusiness.activities.TwoCodeActivity;
import com.cyvirix.kzhuobusiness.activities.UserHelpActivity;

/**
 * Handles clicks on the Tab4 list items.
 */
class Tab4ItemClickListener implements AdapterView.OnItemClickListener {
    final Tab4Fragment fragment;

    Tab4ItemClickListener(final Tab4Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        switch (position) {
            case 0:
                // The marker is checked on every click, so a change in the session takes effect at
                // once; a new ShopInfoTask is created each time because an AsyncTask instance runs
                // only once, and it receives the session email.
                if (fragment.userSession.getCompany().contains(
                        "\u7ba1\u7406\u5458")) {
                    fragment.shopInfoTask = fragment.new ShopInfoTask();
                    fragment.shopInfoTask.execute(new String[] { fragment.userSession.getEmail() });
                } else {
                    Toast.makeText(
                            fragment.getActivity(),
                            "\u5bf9\u4e0d\u8d77\uff0c\u60a8\u6ca1\u6709\u7ba1\u7406\u6743\u9650",
                            Toast.LENGTH_SHORT).show();

                }
                break;
            // Position 5 is listed before 1, but the order of the cases does not change which one
            // matches.
            case 5:
                if (fragment.userSession.getCompany().contains(
                        "\u7ba1\u7406\u5458")) {
                    Intent qrIntent = new Intent(fragment.getActivity(),
                            TwoCodeActivity.class);
                    fragment.startActivity(qrIntent);
                } else {
                    Toast.makeText(
                            fragment.getActivity(),
                            "\u5bf9\u4e0d\u8d77\uff0c\u60a8\u6ca1\u6709\u7ba1\u7406\u6743\u9650",
                            Toast.LENGTH_SHORT).show();

                }
                break;
            case 1:
                Intent newIntent = new Intent(fragment.getActivity(),
                        SafeSetting.class);
                fragment.startActivity(newIntent);
                break;
            case 3:// 帮助中心
                Intent work = new Intent(fragment.getActivity(),
                        UserHelpActivity.class);
                // The help screen gets Type 1 and a fixed help page address through the extras
                // bundle.
                Bundle b = new Bundle();
                b.putInt("Type", 1);
                b.putString("url", "http://m.shophelp.example/businessHelp.php");
                work.putExtras(b);
                fragment.startActivity(work);
                break;

            case 2:// 银行卡
                if (fragment.userSession.getCompany().contains(
                        "\u7ba1\u7406\u5458")) {
                    // The bank card task receives the session name, not the email that position 0
                    // uses.
                    fragment.bankCardInfoTask = fragment.new BankCardInfoTask();
                    fragment.bankCardInfoTask.execute(new String[] { fragment.userSession.getName() });
                } else {
                    Toast.makeText(
                            fragment.getActivity(),
                            "\u5bf9\u4e0d\u8d77\uff0c\u60a8\u6ca1\u6709\u7ba1\u7406\u6743\u9650",
                            Toast.LENGTH_SHORT).show();

                }
                break;
            case 4:// 员工列表
                if (fragment.userSession.getCompany().contains(
                        "\u7ba1\u7406\u5458")) {
                    fragment.employeeListTask = fragment.new EmployeeListTask();
                    // The employee list task receives three arguments in this order: email,
                    // remark, then name.
                    fragment.employeeListTask.execute(new String[] {
                            fragment.userSession.getEmail(),
                            fragment.userSession.getRemark(),
                            fragment.userSession.getName() });
                } else {
                    Toast.makeText(
                            fragment.getActivity(),
                            "\u5bf9\u4e0d\u8d77\uff0c\u60a8\u6ca1\u6709\u7ba1\u7406\u6743\u9650",
                            Toast.LENGTH_SHORT).show();

                }
                break;
        }
    }
}
