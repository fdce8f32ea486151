/*
 * Lists the stores carried in the launching intent and lets the user pick one. initDatas puts the
 * parcelable "list" extra into ProviderChoiceAdapter and hands item clicks to
 * ProviderChoiceItemClickListener, which receives this activity. Both the back key and the back
 * button call close().
 */
package com.cyvirix.kzhuobusiness.activities;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;

import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.adapter.ProviderChoiceAdapter;
import com.cyvirix.kzhuobusiness.model.LoginInfoBean;

import java.util.List;

public class ProviderChoiceActivity extends CommonHeadActivity implements
		View.OnClickListener {
	private ListView list;
	private Button btn_back;
	private ProviderChoiceAdapter mAdapter;
	List<LoginInfoBean> loginDatas;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_provider_choice);
		initView();
		initDatas();
	}

	private void initDatas() {
		mAdapter = new ProviderChoiceAdapter(this);
		// The "list" extra, expected to hold LoginInfoBean items, is read once at creation and
		// kept in loginDatas.
		loginDatas = this.getIntent().getExtras()
				.getParcelableArrayList("list");
		mAdapter.setItems(loginDatas);
		list.setAdapter(mAdapter);
		list.setOnItemClickListener(new ProviderChoiceItemClickListener(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// close() runs first, then the key still goes to super, so the default back handling
			// also applies.
			close();
		}
		return super.onKeyDown(keyCode, event);
	}

	private void initView() {
		list = (ListView) findViewById(R.id.list);
		setTitle("店铺选择");
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			close();
			break;
		default:
			break;
		}
	}
}
