/*
 * Bean of a cashier that can travel in intents as a Parcelable. writeToParcel packs all five
 * strings into one array, and CREATOR unpacks that array by position.
 */
package com.cyvirix.kzhuobusiness.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A cashier of AccountApi.getAccountList: position = status, avatar = statusName. Tab4Fragment
 * passes the list as the parcelable ArrayList extra "list".
 */
public class Employee implements Parcelable {
	private String employeeId, name, phone, position, avatar;

	public String getEmployeeId() { return employeeId; }
	public void setEmployeeId(String employeeId) { this.employeeId = employeeId; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getPhone() { return phone; }
	public void setPhone(String phone) { this.phone = phone; }
	public String getPosition() { return position; }
	public void setPosition(String position) { this.position = position; }
	public String getAvatar() { return avatar; }
	public void setAvatar(String avatar) { this.avatar = avatar; }

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Positions in this array define the parcel format, and the creator reads the same
		// indices, so both must change together; a new field at index 5 needs adding in both
		// places.
		out.writeStringArray(new String[] { employeeId, name, phone, position, avatar });
	}

	public static final Parcelable.Creator<Employee> CREATOR = new Parcelable.Creator<Employee>() {
		public Employee createFromParcel(Parcel in) {
			// The array's length travels with it, so null entries come back as null; an array with
			// fewer than five entries would throw on indexing.
			String[] v = in.createStringArray();
			Employee e = new Employee();
			e.employeeId = v[0]; e.name = v[1]; e.phone = v[2]; e.position = v[3]; e.avatar = v[4];
			return e;
		}

		public Employee[] newArray(int size) {
			return new Employee[size];
		}
	};
}
