/*
 * Dialog for choosing a reward amount in whole steps from 1 to maxAmount, with add and minus
 * buttons that clamp the value and disable themselves at the limits. The confirm button hands the
 * amount to a MykzsubFragment3. When groupMode is false, sendGroupReward passes it as a string to
 * sendReward. When groupMode is true, sendToSelected receives it as an int.
 */
package com.cyvirix.kzhuobusiness.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.fragment.MykzsubFragment3;

public class RewardDialog extends Dialog implements android.view.View.OnClickListener {
	/**
	 * Chooses which fragment method the confirm button calls; it is set only by the four-argument
	 * constructor.
	 */
	private boolean groupMode;
	private MykzsubFragment3 fragment;

	public RewardDialog(Context context) {
		super(context);
		amount = 1;
		maxAmount = 3;
		initViews();
	}

	public RewardDialog(Context context, int theme) {
		super(context, theme);
		amount = 1;
		maxAmount = 3;
		initViews();
	}

	/**
	 * The only constructor that sets the fragment and groupMode; the others leave the fragment
	 * null.
	 */
	public RewardDialog(Context context, int theme, MykzsubFragment3 fragment2, boolean flag) {
		super(context, theme);
		amount = 1;
		maxAmount = 3;
		initViews();
		fragment = fragment2;
		groupMode = flag;
	}

	public RewardDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		amount = 1;
		maxAmount = 3;
		initViews();
	}

	/**
	 * Sets up the starting state: text for amount 1 and the minus button disabled, matching amount
	 * = 1 in each constructor.
	 */
	private void initViews() {
		View view = View.inflate(getContext(), R.layout.dsselectmoney, null);
		setContentView(view);
		view.findViewById(R.id.btnselect).setOnClickListener(this);
		view.findViewById(R.id.dimess).setOnClickListener(this);
		minusButton = (TextView) view.findViewById(R.id.minusbutton);
		minusButton.setOnClickListener(this);
		addButton = (TextView) view.findViewById(R.id.addbutton);
		addButton.setOnClickListener(this);
		moneyText = (TextView) view.findViewById(R.id.money);
		moneyText.setText("1元");
		minusButton.setEnabled(false);
	}

	/**
	 * Has an empty body.
	 */
	public void onSelect(int i, String s, String s1, String s2, String s3) {
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dimess:
			dismiss();
			break;
		case R.id.btnselect:
			if (!groupMode) {
				sendGroupReward();
				dismiss();
			} else {
				fragment.sendToSelected(amount);
				dismiss();
			}
			break;
		case R.id.addbutton:
			// Incrementing past the limit is undone: from 3, a tap gives 4, which is above
			// maxAmount 3, so it shows a toast, disables add and resets to 3. From 2, a tap shows
			// 3 and add stays enabled.
			minusButton.setEnabled(true);
			amount++;
			if (amount > maxAmount) {
				Toast.makeText(getContext(), "\u6253\u8D4F\u91D1\u989D\u4E0D\u80FD\u5927\u4E8E" + maxAmount
						+ "\u5143", 0).show();
				addButton.setEnabled(false);
				amount = maxAmount;
				moneyText.setText((new StringBuilder(String.valueOf(amount))).append("\u5143").toString());
			} else {
				moneyText.setText((new StringBuilder(String.valueOf(amount))).append("\u5143").toString());
			}
			break;
		case R.id.minusbutton:
			// Mirrors add: from 1 a tap gives 0, which is clamped back to 1 and disables minus.
			// Any decrement re-enables add.
			addButton.setEnabled(true);
			amount--;
			if (amount < 1) {
				minusButton.setEnabled(false);
				amount = 1;
				moneyText.setText((new StringBuilder(String.valueOf(amount))).append("\u5143").toString());
			} else {
				moneyText.setText((new StringBuilder(String.valueOf(amount))).append("\u5143").toString());
			}
			break;
		}
	}

	private void sendGroupReward() {
		Toast.makeText(getContext(), "\u7FA4\u6253\u8D4F", 0).show();
		fragment.sendReward((new StringBuilder()).append(amount).toString());
	}

	/**
	 * Starts at 1 in every constructor and stays within 1 to maxAmount through the button
	 * handlers.
	 */
	private int amount;
	private int maxAmount;
	private TextView moneyText;
	private TextView addButton;
	private TextView minusButton;
}
