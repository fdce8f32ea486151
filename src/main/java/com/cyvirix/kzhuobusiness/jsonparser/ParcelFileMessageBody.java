/*
 * Writes a file message body into a parcel as four strings: file name, local url, remote url and
 * secret. describeContents returns 0, so the parcel reports no file descriptors.
 */
package com.cyvirix.kzhuobusiness.jsonparser;

import android.os.Parcel;

import com.easemob.chat.FileMessageBody;

/**
 * Writes the four fields in a fixed order; whatever reads this parcel must read them in that same
 * order.
 */
final class ParcelFileMessageBody extends FileMessageBody {
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(getFileName());
		dest.writeString(getLocalUrl());
		dest.writeString(getRemoteUrl());
		dest.writeString(getSecret());
	}

	@Override
	public int describeContents() {
		return 0;
	}
}
