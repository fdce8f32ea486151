/*
 * Handles taps on the emoji grid. An emoji item is turned into its text code and appended to the
 * chat input, and the delete item removes the emoji code or single character just before the
 * cursor. Any exception thrown inside is caught and dropped, so a failed lookup leaves the input
 * unchanged.
 */
package com.cyvirix.kubang.chat.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.cyvirix.kzhuobusiness.chat.ui.ExpressionGridAdapter;
import com.cyvirix.kzhuobusiness.chat.utils.SmileUtils;

import java.lang.reflect.Field;

class ExpressionItemClickListener implements AdapterView.OnItemClickListener {

    final ChatActivity activity;

    final ExpressionGridAdapter emojiAdapter;

    ExpressionItemClickListener(ChatActivity aActivity, ExpressionGridAdapter aEmojiAdapter) {
        activity = aActivity;
        emojiAdapter = aEmojiAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String emojiName = emojiAdapter.getItem(position);
        try {
            if (emojiName != "delete_expression") { // 不是删除键，显示表情
                // 通过反射取得表情对应的字符串
                Class clz = Class.forName("com.cyvirix.kzhuobusiness.chat.utils.SmileUtils");
                // The adapter item is used as the name of a public static field on SmileUtils, and
                // that field's string value is passed through getSmiledText before it is appended.
                Field field = clz.getField(emojiName);
                activity.mEditTextContent.append(SmileUtils.getSmiledText(activity, (String) field.get(null)));
            } else { // 删除文字或者表情
                if (!TextUtils.isEmpty(activity.mEditTextContent.getText())) {

                    int selectionStart = activity.mEditTextContent.getSelectionStart();// 获取光标的位置
                    // With the cursor at position 0 there is nothing before it, so nothing is
                    // deleted.
                    if (selectionStart > 0) {
                        String body = activity.mEditTextContent.getText().toString();
                        String tempStr = body.substring(0, selectionStart);
                        // Only the text before the cursor is searched. Example: input "hi[abc]"
                        // with the cursor at 7 gives i = 2 and cs = "[abc]". If SmileUtils knows
                        // that key, characters 2 to 7 are removed in one step; otherwise only the
                        // character at 6 goes.
                        int i = tempStr.lastIndexOf("[");// 获取最后一个表情的位置
                        if (i != -1) {
                            CharSequence cs = tempStr.substring(i, selectionStart);
                            if (SmileUtils.containsKey(cs.toString())) activity.mEditTextContent.getEditableText().delete(i, selectionStart);
                            else activity.mEditTextContent.getEditableText().delete(selectionStart - 1, selectionStart);
                        } else {
                            activity.mEditTextContent.getEditableText().delete(selectionStart - 1, selectionStart);
                        }
                    }
                }

            }
        } catch (Exception e) {
        }

    }

}
