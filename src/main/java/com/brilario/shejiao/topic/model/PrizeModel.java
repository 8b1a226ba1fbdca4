/*
 * Holds prize data for a topic: a prize name, a user count, the current user's ids, and a
 * good_type state. It also carries two user lists built from the nested BaseUserBean and
 * CanUserBean types. All members are plain fields with getters and setters and no validation. Ints
 * default to 0, and both lists stay null if they are never set.
 */
package com.brilario.shejiao.topic.model;

import java.util.List;

public class PrizeModel {
	/**
	 * These constants give names to the good_type values described on that field, so callers can
	 * compare getGood_type() against them instead of bare numbers.
	 */
	public static final int STATE_NO_PRIZE = 0;
	public static final int STATE_CAN_TAKE_PRIZE = 1;
	public static final int STATE_HAVE_TAKE_PRIZE = 2;

	/**
	 * can_good_name : 新时普度众生将
	 * can_user_num : 1
	 * have_my_id : 0
	 * my_jiang_id : 0
	 * good_type : 1
	 */

	private String can_good_name;
	/**
	 * This count is stored separately from can_user, and nothing here keeps it equal to that
	 * list's size.
	 */
	private int can_user_num;
	private int have_my_id;
	private int my_jiang_id;
	private int good_type; // 1 可以得奖 0 无法得奖 或者没有多少票。 2 已经得奖。
	/**
	 * Both lists may be null rather than empty, so callers should check before iterating.
	 */
	private List<BaseUserBean> base_user;
	private List<CanUserBean> can_user;

	public String getCan_good_name() {
		return can_good_name;
	}

	public void setCan_good_name(String can_good_name) {
		this.can_good_name = can_good_name;
	}

	public int getCan_user_num() {
		return can_user_num;
	}

	public void setCan_user_num(int can_user_num) {
		this.can_user_num = can_user_num;
	}

	public int getHave_my_id() {
		return have_my_id;
	}

	public void setHave_my_id(int have_my_id) {
		this.have_my_id = have_my_id;
	}

	public int getMy_jiang_id() {
		return my_jiang_id;
	}

	public void setMy_jiang_id(int my_jiang_id) {
		this.my_jiang_id = my_jiang_id;
	}

	public int getGood_type() {
		return good_type;
	}

	public void setGood_type(int good_type) {
		this.good_type = good_type;
	}

	public List<BaseUserBean> getBase_user() {
		return base_user;
	}

	public void setBase_user(List<BaseUserBean> base_user) {
		this.base_user = base_user;
	}

	public List<CanUserBean> getCan_user() {
		return can_user;
	}

	public void setCan_user(List<CanUserBean> can_user) {
		this.can_user = can_user;
	}

	/**
	 * An entry in base_user. It differs from CanUserBean only in adding good_name, the name of the
	 * prize the user holds.
	 */
	public static class BaseUserBean {
		/**
		 * id : 12580
		 * user_id : 340
		 * good_name : 新时代普度众生奖
		 */

		private int id;
		private int user_id;
		private String nickname;
		private String avatar2;
		private String good_name;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public int getUser_id() {
			return user_id;
		}

		public void setUser_id(int user_id) {
			this.user_id = user_id;
		}

		public String getNickname() {
			return nickname;
		}

		public void setNickname(String nickname) {
			this.nickname = nickname;
		}

		public String getAvatar2() {
			return avatar2;
		}

		public void setAvatar2(String avatar2) {
			this.avatar2 = avatar2;
		}

		public String getGood_name() {
			return good_name;
		}

		public void setGood_name(String good_name) {
			this.good_name = good_name;
		}
	}
	/**
	 * An entry in can_user, with the same id, user_id, nickname and avatar2 fields as BaseUserBean
	 * but no prize name.
	 */
	public static class CanUserBean {
		/**
		 * id : 13367
		 * user_id : 340
		 */

		private int id;
		private int user_id;
		private String nickname;
		private String avatar2;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public int getUser_id() {
			return user_id;
		}

		public void setUser_id(int user_id) {
			this.user_id = user_id;
		}

		public String getNickname() {
			return nickname;
		}

		public void setNickname(String nickname) {
			this.nickname = nickname;
		}

		public String getAvatar2() {
			return avatar2;
		}

		public void setAvatar2(String avatar2) {
			this.avatar2 = avatar2;
		}
	}
}
