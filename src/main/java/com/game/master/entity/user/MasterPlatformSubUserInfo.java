/*
 * Extends the role and account data with extra fields some channels take: profession, gender,
 * guild and title, total power, a friends list and a transition number. Its Builder extends the
 * base Builder, and its build() hands the subclass Builder to this constructor. That constructor
 * passes the Builder up to the base constructor first, then copies its own fields. Unlike the base
 * fields, these are final and have no setters, so they can only be set through the Builder.
 */
package com.game.master.entity.user;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;

/**
 * 额外用户信息,根据各个渠道额外传的字段属性封装
 */
public class MasterPlatformSubUserInfo extends MasterCpUserInfo {

	public static final String KEY_ROLE_ID = "roleid"; // (即玩家id)
	public static final String KEY_NEXUS_ID = "nexusid";
	public static final String KEY_NEXUS_NAME = "nexusname";
	public static final String KEY_INTIMACY = "intimacy";

	// 职业相关的属性
	private final String professionId; // 职业 ID
	private final String profession; // 玩家职业
	private final String gender; // 角色性别

	// 公会（帮派）相关的属性
	private final String guildId; // 帮派 ID
	private final String guildName; // 帮派名称
	private final String guildTitleId; // 公会（帮派）职位 ID
	private final String guildTitleName; // 游戏中公会（帮派）职位，如族长或者普通成员
	private final long power; // 玩家总战力
	/**
	 * Holds the caller's list object itself, so later changes to that list show through
	 * getFriendsList and the JSON text.
	 */
	private final ArrayList<Map<String, Object>> friendsList;
	private final int transitionNumber;//转生信息

	public MasterPlatformSubUserInfo(Builder build) {
		super(build);
		this.professionId = build.professionId;
		this.profession = build.profession;
		this.gender = build.gender;
		this.guildId = build.guildId;
		this.guildName = build.guildName;
		this.guildTitleId = build.guildTitleId;
		this.guildTitleName = build.guildTitleName;
		this.power = build.power;
		this.friendsList = build.friendsList;
		this.transitionNumber = build.transitionNumber;
	}
	/**
	 * Returns the friends list as a JSON array string, or the fixed text "无" when the list is null
	 * or empty, so callers always get a string.
	 */
	public String buildQihoo360FriendList(){
		if(friendsList != null && friendsList.size() > 0){
			JSONArray jsonArray = new JSONArray(friendsList);
			return jsonArray.toString();
		}
		return "无";
	}
	public String getProfessionId() {
		return professionId;
	}

	public String getProfession() {
		return profession;
	}

	public String getGender() {
		return gender;
	}

	public String getGuildId() {
		return guildId;
	}

	public String getGuildName() {
		return guildName;
	}

	public String getGuildTitleId() {
		return guildTitleId;
	}

	public String getGuildTitleName() {
		return guildTitleName;
	}
	public long getPower() {
		return power;
	}

	public ArrayList<Map<String, Object>> getFriendsList() {
		return friendsList;
	}

	public int getTransitionNumber() {
		return transitionNumber;
	}

	/**
	 * Setters inherited from the base Builder return the base type, so a chain must call this
	 * class's setters before any inherited one, or cast back.
	 */
	public static class Builder extends MasterCpUserInfo.Builder {
		private String professionId;
		private String profession;
		private String gender;
		private String guildId;
		private String guildName;
		private String guildTitleId;
		private String guildTitleName;
		private long power;
		private ArrayList<Map<String, Object>> friendsList;
		private int transitionNumber;
		public Builder setProfessionId(String professionId) {
			this.professionId = professionId;
			return this;
		}

		public Builder setPower(long power) {
			this.power = power;
			return this;
		}

		public Builder setProfession(String profession) {
			this.profession = profession;
			return this;
		}

		public Builder setGender(String gender) {
			this.gender = gender;
			return this;
		}

		public Builder setGuildId(String guildId) {
			this.guildId = guildId;
			return this;
		}

		public Builder setGuildName(String guildName) {
			this.guildName = guildName;
			return this;
		}

		public Builder setGuildTitleId(String guildTitleId) {
			this.guildTitleId = guildTitleId;
			return this;
		}

		public Builder setGuildTitleName(String guildTitleName) {
			this.guildTitleName = guildTitleName;
			return this;
		}

		/**
		 * An int overload beside setPower(long); an int argument picks this one and widens into
		 * the same long field.
		 */
		public Builder setPower(int power) {
			this.power = power;
			return this;
		}

		public Builder setTransitionNumber(int transitionNumber) {
			this.transitionNumber = transitionNumber;
			return this;
		}

		public Builder setFriendsList(ArrayList<Map<String, Object>> friendsList) {
			this.friendsList = friendsList;
			return this;
		}

		/**
		 * Overrides the base build(), so a reference typed as the base Builder still makes this
		 * subclass, with the extra fields copied from this Builder.
		 */
		@Override
		public MasterPlatformSubUserInfo build() {
			return new MasterPlatformSubUserInfo(this);
		}

	}
}
