/*
 * Reformats the bank card field into groups of four characters separated by single spaces as the
 * user types, and keeps the cursor beside the character it followed. beforeTextChanged records the
 * old length and space count. onTextChanged copies the new text into the buffer and decides
 * whether to reformat. afterTextChanged then rebuilds the text and writes it back with the
 * adjusted cursor.
 */
package com.cyvirix.kzhuobusiness.activities;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

class BankCardTextWatcher implements TextWatcher {
    final InPutBankCardActivity activity;
    int previousLength;
    int currentLength;
    boolean changed;
    int cursorPosition;
    private StringBuffer buffer;
    int spaceCount;
    private char[] chars;

    BankCardTextWatcher(InPutBankCardActivity activity) {
        this.activity = activity;
        previousLength = 0;
        currentLength = 0;
        changed = false;
        cursorPosition = 0;
        buffer = new StringBuffer();
        spaceCount = 0;
    }

    @Override
    public void onTextChanged(CharSequence str, int start, int before, int count) {
        currentLength = str.length();
        buffer.append(str.toString());

        // Reformat only when the length changed and the text has more than three characters. The
        // setText inside afterTextChanged fires these callbacks again while changed is still true,
        // so that nested pass takes the else branch and does not reformat again.
        if (currentLength != previousLength && currentLength > 3
                && !changed) {
            changed = true;
        } else {
            changed = false;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence str, int start, int count,
                                  int after) {
        previousLength = str.length();
        if (buffer.length() > 0) {
            buffer.delete(0, buffer.length());
        }
        spaceCount = 0;
        for (int i = 0; i < str.length(); i++) {
            if (str.charAt(i) == ' ') {
                spaceCount++;
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (changed) {
            cursorPosition = activity.re_bank_card.getSelectionEnd();
            // 这个循环主要用空格的位置实现格式4 4 4 来放
            int i = 0;
            while (i < buffer.length()) {
                if (buffer.charAt(i) == ' ') {
                    buffer.deleteCharAt(i);
                    continue;
                }
                i++;
            }
            int index = 0;
            for (int j = 0; j < buffer.length(); j++) {
                // The test runs against the growing buffer, so spaces land at indexes 4, 9, 14 and
                // so on: "123456789" becomes "1234 5678 9".
                if (j % 5 == 4) {
                    buffer.insert(j, ' ');
                    index++;
                }
            }

            // Move the cursor past the spaces this pass added. Typing a fifth digit into "1234"
            // gives "1234 5", which has one new space, so the cursor moves from 5 to 6.
            if (index > spaceCount) {
                cursorPosition += (index - spaceCount);
            }
            chars = new char[buffer.length()];
            buffer.getChars(0, buffer.length(), chars, 0);
            String str = buffer.toString();
            // Clamping keeps the selection index within 0..length before setSelection is called.
            if (cursorPosition > str.length()) {
                cursorPosition = str.length();
            } else if (cursorPosition < 0) {
                cursorPosition = 0;
            }
            activity.re_bank_card.setText(str);
            Editable etable = activity.re_bank_card.getText();

            Selection.setSelection(etable, cursorPosition);
            changed = false;
        }
    }
}
