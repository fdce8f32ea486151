package com.easemob.chat;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/** Stands in for the chat SDK's MessageBody: the content of a message; stored and parcelled as JSON. */
public abstract class MessageBody implements Parcelable {
	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		try {
			dest.writeString(json().toString());
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	abstract JSONObject json() throws JSONException;

	abstract void read(JSONObject o);
}
