/*
 * When a provider row is tapped, copies that row's login record into a ServiceInfo and saves it as
 * the current account, along with the card id. It then marks the login status as loginednew and
 * closes the chooser with result code 0.
 */
package com.cyvirix.kzhuobusiness.activities;

import android.view.View;
import android.widget.AdapterView;

import com.cyvirix.kzhuobusiness.model.LoginInfoBean;
import com.cyvirix.kzhuobusiness.model.ServiceInfo;
import com.cyvirix.kzhuobusiness.utils.AccountStore;
import com.cyvirix.kzhuobusiness.utils.Logger;
import com.cyvirix.kzhuobusiness.utils.UserPrefs;

class ProviderChoiceItemClickListener implements AdapterView.OnItemClickListener {

	final ProviderChoiceActivity providerActivity;

	ProviderChoiceItemClickListener(final ProviderChoiceActivity providerActivity) {
		this.providerActivity = providerActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Fields are mapped across names rather than by them: card id goes to email, provider id
		// to name, role to company, provider name to phone and outer card id to remark.
		String email = ((LoginInfoBean) providerActivity.loginDatas.get(position)).getCardId();
		String name = ((LoginInfoBean) providerActivity.loginDatas.get(position)).getProviderId();
		String company = ((LoginInfoBean) providerActivity.loginDatas.get(position)).getRole();
		String phone = ((LoginInfoBean) providerActivity.loginDatas.get(position)).getProviderName();
		String remark = ((LoginInfoBean) providerActivity.loginDatas.get(position)).getOuterCardId();
		String zip_code = ((LoginInfoBean) providerActivity.loginDatas.get(position)).getZipCode();
		ServiceInfo serviceInfo = new ServiceInfo();
		serviceInfo.setEmail(email);
		serviceInfo.setName(name);
		serviceInfo.setCompany(company);
		serviceInfo.setPhone(phone);
		serviceInfo.setRemark(remark);
		serviceInfo.setZipCode(zip_code);
		Logger.logWithLocation("outercardId", remark);
		AccountStore.saveAccount(providerActivity.getApplicationContext(), serviceInfo);
		// The card id is stored on its own in addition to the saved account.
		UserPrefs.saveCardId(email);
		// Result code 0 has the same value as Activity.RESULT_CANCELED.
		providerActivity.setResult(0);
		UserPrefs.putString(providerActivity.getApplicationContext(), "loginStatus", "loginednew");
		providerActivity.finish();
	}
}
