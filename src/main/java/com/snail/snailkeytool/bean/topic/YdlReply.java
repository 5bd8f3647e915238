/*
 * Holds one page of forum replies: YdlReply wraps a YdlBbsReplyVOList that pairs a List of
 * YdlBbsReplyVO with a YdlPage. Each reply keeps a Long id, content, a time string, a nickname and
 * an icon string. Accessors pass values through unchanged.
 */
package com.snail.snailkeytool.bean.topic;

import com.snail.Info.BaseJsonEntity;
import com.snail.snailkeytool.bean.YdlPage;

import java.io.Serializable;
import java.util.List;

public class YdlReply extends BaseJsonEntity {
	private YdlBbsReplyVOList list;

	public YdlBbsReplyVOList getList() {
		return list;
	}

	public void setList(YdlBbsReplyVOList list) {
		this.list = list;
	}

	/**
	 * Non-static inner class, so each instance holds a reference to an enclosing YdlReply and is
	 * created as reply.new YdlBbsReplyVO(). YdlSingleReply reuses this type for a single item.
	 */
	public class YdlBbsReplyVO implements Serializable {
		private Long NId;
		private String SContent;
		private String DTime;
		private String nickname;
		private String userIcon;

		public Long getNId() {
			return NId;
		}

		public void setNId(Long nId) {
			NId = nId;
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
	
	public class YdlBbsReplyVOList {
		private List<YdlBbsReplyVO> data;
		private YdlPage page;

		public YdlPage getPage() {
			return page;
		}

		public void setPage(YdlPage page) {
			this.page = page;
		}

		public List<YdlBbsReplyVO> getData() {
			return data;
		}

		public void setData(List<YdlBbsReplyVO> data) {
			this.data = data;
		}
	}
}
