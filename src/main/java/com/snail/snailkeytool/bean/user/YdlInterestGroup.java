/*
 * Models the interest-group response: one InterestGroupList holds a list of InterestGroupData
 * entries plus a YdlPage for paging. Each entry carries an id and name, icon and icon MD5 strings.
 */
package com.snail.snailkeytool.bean.user;

import com.snail.Info.BaseJsonEntity;
import com.snail.snailkeytool.bean.YdlPage;

import java.util.List;

/**
 *兴趣小组信息
 */
public class	YdlInterestGroup	extends BaseJsonEntity {

	private InterestGroupList list;

	public InterestGroupList getList() {
		return list;
	}

	public void setList(InterestGroupList list) {
		this.list = list;
	}


	/**
	 * Like InterestGroupData, this is a non-static inner class, so an instance needs an enclosing
	 * YdlInterestGroup. Both data and page stay null until set.
	 */
	public class InterestGroupList {
		private List<InterestGroupData> data;
		private YdlPage page;


		public List<InterestGroupData> getData() {
			return data;
		}

		public void setData(List<InterestGroupData> data) {
			this.data = data;
		}
		public YdlPage getPage() {
			return page;
		}

		public void setPage(YdlPage page) {
			this.page = page;
		}
	}


	public class InterestGroupData {
		/**
		 * Declared as Long, not long, so a missing id stays null, and unboxing that null into a
		 * long throws NullPointerException.
		 */
		private Long NId;
		private String SName;
		private String SIcon;
		private String CIconMd5;

		public Long getNId() {
			return NId;
		}

		public void setNId(Long NId) {
			this.NId = NId;
		}

		public String getSName() {
			return SName;
		}

		public void setSName(String SName) {
			this.SName = SName;
		}

		public String getSIcon() {
			return SIcon;
		}

		public void setSIcon(String SIcon) {
			this.SIcon = SIcon;
		}

		public String getCIconMd5() {
			return CIconMd5;
		}

		public void setCIconMd5(String CIconMd5) {
			this.CIconMd5 = CIconMd5;
		}
	}

}
