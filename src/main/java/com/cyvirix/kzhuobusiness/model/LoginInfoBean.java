/*
 * Bean of one shop entry from a login answer, passed between screens as a Parcelable.
 * writeToParcel writes all eleven fields as one string array in declaration order. CREATOR
 * rebuilds the bean by reading that array back by index, so the two lists must stay aligned.
 */
package com.cyvirix.kzhuobusiness.model;

import android.os.Parcel;
import android.os.Parcelable;

/** One shop of a login answer (ShopApi.login); travels as the parcelable ArrayList extra "list". */
public class LoginInfoBean implements Parcelable {
	private String approveStatus, cardId, providerType, providerId, outerCardId, role, providerName, accountStatus,
			address, failMsg, zipCode;

	public String getApproveStatus() { return approveStatus; }
	public void setApproveStatus(String approveStatus) { this.approveStatus = approveStatus; }
	public String getCardId() { return cardId; }
	public void setCardId(String cardId) { this.cardId = cardId; }
	public void setProviderType(String providerType) { this.providerType = providerType; }
	public String getProviderId() { return providerId; }
	public void setProviderId(String providerId) { this.providerId = providerId; }
	public String getOuterCardId() { return outerCardId; }
	public void setOuterCardId(String outerCardId) { this.outerCardId = outerCardId; }
	public String getRole() { return role; }
	public void setRole(String role) { this.role = role; }
	public String getProviderName() { return providerName; }
	public void setProviderName(String providerName) { this.providerName = providerName; }
	public String getAccountStatus() { return accountStatus; }
	public void setAccountStatus(String accountStatus) { this.accountStatus = accountStatus; }
	public void setAddress(String address) { this.address = address; }
	public void setFailMsg(String failMsg) { this.failMsg = failMsg; }
	/** No login field fills it: callers store it in ServiceInfo.zipCode. */
	public String getZipCode() { return zipCode; }

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// This order defines the parcel, from approveStatus at index 0 to zipCode at index 10;
		// zipCode has no setter, so it only gets a value through the creator.
		out.writeStringArray(new String[] { approveStatus, cardId, providerType, providerId, outerCardId, role,
				providerName, accountStatus, address, failMsg, zipCode });
	}

	public static final Parcelable.Creator<LoginInfoBean> CREATOR = new Parcelable.Creator<LoginInfoBean>() {
		public LoginInfoBean createFromParcel(Parcel in) {
			// Null strings in the array come back as null; the array must hold at least eleven
			// entries, or indexing throws.
			String[] v = in.createStringArray();
			LoginInfoBean b = new LoginInfoBean();
			b.approveStatus = v[0]; b.cardId = v[1]; b.providerType = v[2]; b.providerId = v[3]; b.outerCardId = v[4];
			b.role = v[5]; b.providerName = v[6]; b.accountStatus = v[7]; b.address = v[8]; b.failMsg = v[9];
			b.zipCode = v[10];
			return b;
		}

		public LoginInfoBean[] newArray(int size) {
			return new LoginInfoBean[size];
		}
	};
}
