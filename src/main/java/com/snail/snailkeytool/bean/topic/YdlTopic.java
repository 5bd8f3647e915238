/*
 * Holds one page of forum topics: YdlTopic wraps a YdlBbsTopicVOList that pairs a List of
 * YdlBbsTopicVO with a YdlPage. Each topic keeps a Long id, title, content, a time string, two
 * Integer counts, a nickname and an icon string. All of them are stored and returned unchanged.
 */
package com.snail.snailkeytool.bean.topic;

import com.snail.Info.BaseJsonEntity;
import com.snail.snailkeytool.bean.YdlPage;

import java.io.Serializable;
import java.util.List;

public class YdlTopic extends BaseJsonEntity {
	private YdlBbsTopicVOList list;

	public YdlBbsTopicVOList getList() {
		return list;
	}

	public void setList(YdlBbsTopicVOList list) {
		this.list = list;
	}

	/**
	 * Non-static inner class, so an instance needs an enclosing YdlTopic; YdlSingleTopic reuses
	 * this type for one item.
	 */
	public class YdlBbsTopicVO implements Serializable {
		private Long NId;
		private String STitle;
		private String SContent;
		private String DTime;
		/**
		 * These Integer counts read as null when unset, unlike the int counts in YdlApprovalReply,
		 * which read as 0. Unboxing a null count here throws NullPointerException.
		 */
		private Integer IReplay;
		private Integer IApproval;
		private String nickname;
		private String userIcon;
		
		public Long getNId() {
			return NId;
		}

		public void setNId(Long nId) {
			NId = nId;
		}

		public String getSTitle() {
			return STitle;
		}

		public void setSTitle(String sTitle) {
			STitle = sTitle;
		}

		public String getSContent() {
			return SContent;
		}

		public void setSContent(String sContent) {
			SContent = sContent;
		}

		public String getDTime() {
			return DTime;
		}

		public void setDTime(String dTime) {
			DTime = dTime;
		}

		public Integer getIReplay() {
			return IReplay;
		}

		public void setIReplay(Integer iReplay) {
			IReplay = iReplay;
		}

		public Integer getIApproval() {
			return IApproval;
		}

		public void setIApproval(Integer iApproval) {
			IApproval = iApproval;
		}

		public String getNickname() {
			return nickname;
		}

		public void setNickname(String nickname) {
			this.nickname = nickname;
		}

		public String getUserIcon() {
			return userIcon;
		}

		public void setUserIcon(String userIcon) {
			this.userIcon = userIcon;
		}

	}
	
	public class YdlBbsTopicVOList {
		private List<YdlBbsTopicVO> data;
		private YdlPage page;

		public List<YdlBbsTopicVO> getData() {
			return data;
		}

		public void setData(List<YdlBbsTopicVO> data) {
			this.data = data;
		}

		public YdlPage getPage() {
			return page;
		}

		public void setPage(YdlPage page) {
			this.page = page;
		}

	}
}
