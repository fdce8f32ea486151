/*
 * Response holder with a code, a message and a list of ranked user rows, where every field is a
 * string.
 */
package com.cyvirix.kzhuobusiness.domian;

import java.util.List;

public class ContributionRankingBean {
	public String code;
	public String msg;
	public List<RankData> data;
	public class RankData {
		public String mobile_number;
		public String gender;
		public String icon;
		public String income;
		public String user_id;
		public String name;
		public String reg_time;
		public String userProfileId;
	}
}
