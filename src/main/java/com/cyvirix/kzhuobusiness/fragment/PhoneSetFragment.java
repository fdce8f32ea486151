/*
 * Lets the user enter a contact name, a mobile number and a landline (area code, number,
 * extension), checks the input, and on confirm shows a progress dialog and starts
 * PhoneSetUpdateTask on a new thread. The task is given this fragment, and the package-private
 * fields are open to it within the package.
 */
package com.cyvirix.kzhuobusiness.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.model.ServiceInfo;
import com.cyvirix.kzhuobusiness.utils.AccountStore;

public class PhoneSetFragment extends Fragment implements View.OnClickListener {

	ServiceInfo user;
	com.cyvirix.kzhuobusiness.model.response.ApiResponse2 profileModel;
	Handler handler = new Handler();
	ProgressDialog progressDialog;
	EditText contactInput;
	EditText phoneInput;
	EditText areaCodeInput;
	EditText telephoneInput;
	EditText extInput;
	private Button confirmButton;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View phoneSetView = inflater.inflate(R.layout.fragment_phone_set,
				container, false);
		contactInput = (EditText) phoneSetView.findViewById(R.id.et_contact);
		phoneInput = (EditText) phoneSetView.findViewById(R.id.et_phone_num);
		areaCodeInput = (EditText) phoneSetView.findViewById(R.id.et_areacode);
		telephoneInput = (EditText) phoneSetView.findViewById(R.id.et_guding);
		extInput = (EditText) phoneSetView.findViewById(R.id.et_fenji);
        confirmButton=(Button)phoneSetView.findViewById(R.id.btn_phone_confirm);
		confirmButton.setOnClickListener(this);
		return phoneSetView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The account is loaded in onCreate, before onCreateView, so it is ready before any
		// confirm tap.
		user=AccountStore.loadAccount(getActivity());

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_phone_confirm:
			// Input is accepted only with a non-blank contact and at least one of mobile or
			// landline. For example, a contact with only a mobile passes, but a contact with both
			// numbers blank is rejected with a toast.
			if (TextUtils.isEmpty(contactInput.getText().toString().trim())
					|| (TextUtils.isEmpty(phoneInput.getText().toString()
							.trim()) && TextUtils.isEmpty(telephoneInput
							.getText().toString().trim()))) {
				Toast.makeText(getActivity(), "输入信息不能为空", Toast.LENGTH_SHORT)
						.show();
                break;
			}
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage("正在加载中...");
			progressDialog.show();
			new Thread(new PhoneSetUpdateTask(this)).start();
            break;
		}
	}
}
