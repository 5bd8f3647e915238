/*
 * Wraps a paged list of comments: the entity holds a YdlCommentList, which pairs a YdlPage with a
 * List of YdlCommentVO records. YdlSingleComment reuses YdlCommentVO on its own. Both nested types
 * are non-static inner classes, so each instance needs an enclosing YdlCommentEntity to be
 * created.
 */
package com.snail.snailkeytool.bean.consultation;

import com.snail.Info.BaseJsonEntity;
import com.snail.snailkeytool.bean.YdlPage;

import java.util.List;

public class YdlCommentEntity extends BaseJsonEntity {
	private YdlCommentList list;

	public YdlCommentList getList() {
		return list;
	}

	public void setList(YdlCommentList list) {
		this.list = list;
	}

	/**
	 * NId is a Long and IApproval an Integer; both are null until set, and unboxing either one
	 * earlier throws NullPointerException.
	 */
	public class YdlCommentVO {
		private Long NId;
		private String CContentType;
		private String SCommentInfo;
		private String DTime;
		private Integer IApproval;
		private String nickname;
		private String userIcon;

		public Long getNId() {
			return NId;
		}

		public void setNId(Long nId) {
			NId = nId;
		}

		public String getCContentType() {
			return CContentType;
		}

		public void setCContentType(String cContentType) {
			CContentType = cContentType;
		}

		public String getSCommentInfo() {
			return SCommentInfo;
		}

		public void setSCommentInfo(String sCommentInfo) {
			SCommentInfo = sCommentInfo;
		}

		public String getDTime() {
			return DTime;
		}

		public void setDTime(String dTime) {
			DTime = dTime;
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

	public class YdlCommentList {
		private YdlPage page;
		/**
		 * setData keeps the list it is given without copying it, so later changes to that list
		 * show through getData(). The field is null until set, so callers iterating getData() must
		 * handle null.
		 */
		private List<YdlCommentVO> data;

		public YdlPage getPage() {
			return page;
		}

		public void setPage(YdlPage page) {
			this.page = page;
		}

		public List<YdlCommentVO> getData() {
			return data;
		}

		public void setData(List<YdlCommentVO> data) {
			this.data = data;
		}
	}
}
