/*
 * Shows the saved contact name, mobile and landline as text built from the fragment's arguments,
 * and swaps itself for PhoneSetFragment when the modify button is tapped. onCreate must run before
 * onCreateView, since it reads the arguments and builds the landline text that the view uses.
 */
package com.cyvirix.kzhuobusiness.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvirix.kzhuobusiness.R;

public class PhoneShowFragment extends Fragment implements View.OnClickListener {
	private String contact;
	private String phoneDisplay;
	private String mobile;
	private String telephone;
	private Button modifyButton;
	private TextView detailView;
	private RelativeLayout container;
	private PhoneSetFragment phoneSetFragment;
	private FragmentManager fragmentManager;
	private FragmentTransaction transaction;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View phoneShowView = inflater.inflate(R.layout.fragment_phone_show, container, false);
		detailView=(TextView)phoneShowView.findViewById(R.id.phone_detail);
		modifyButton=(Button)phoneShowView.findViewById(R.id.modify_phone);
		modifyButton.setOnClickListener(this);
		// With both numbers present, all three lines are shown; with only a mobile, contact and
		// mobile are shown; in every other case, including an empty mobile, contact and the
		// landline text are shown.
		if (!telephone.isEmpty()&&!mobile.isEmpty()) {
			detailView.setText("\n"+"联  系  人:"+contact+"\n\n" + "手  机  号:" + mobile  + "\n\n"   +"固定电话:"+phoneDisplay+"\n\n");
		}else if(telephone.isEmpty()&&!mobile.isEmpty()){
			detailView.setText("\n"+"联  系  人:"+contact+"\n\n" + "手  机  号:" + mobile + "\n\n");
		}
		else {
			detailView.setText("\n"+"联  系  人:"+contact+"\n\n" + "固定电话:" + phoneDisplay + "\n\n" );
		}
		return phoneShowView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fragmentManager=getActivity().getSupportFragmentManager();

		Bundle args = getArguments();
		// Every key read here must be present, because isEmpty on a null string from a missing key
		// throws NullPointerException.
		contact = args.getString("contact");
		mobile = args.getString("mobile");
		// The landline text joins only the non-empty parts with "-". With telephone "12345678",
		// area code "010" and no extension it is "010-12345678"; with no area code and extension
		// "8" it is "12345678-8".
		if (args.getString("areaCode").isEmpty()&&!args.getString("ext").isEmpty()) {
			phoneDisplay =args.getString("telephone")+"-"+args.getString("ext");
		}
		else if(!args.getString("areaCode").isEmpty()&&args.getString("ext").isEmpty()){
			phoneDisplay =args.getString("areaCode")+"-"+args.getString("telephone");
		}
		else if(args.getString("areaCode").isEmpty()&&args.getString("ext").isEmpty()){
			phoneDisplay =args.getString("telephone");
		}
		else{
			phoneDisplay =args.getString("areaCode")+"-"+args.getString("telephone")+"-"+args.getString("ext");
		}
		telephone = args.getString("telephone");
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		container=(RelativeLayout)getActivity().findViewById(R.id.rl_container);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.modify_phone:
			phoneSetFragment = new PhoneSetFragment();
			transaction=fragmentManager.beginTransaction();
			// The replace is committed without addToBackStack, so the back key does not return to
			// this view.
			transaction.replace(R.id.rl_container, phoneSetFragment);
			transaction.commit();
			break;
		}
	}

}
