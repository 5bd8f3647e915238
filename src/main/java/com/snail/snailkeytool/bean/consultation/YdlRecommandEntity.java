/*
 * Wraps a paged list: the entity holds a YdlRecommandList, which pairs a YdlPage with a List of
 * YdlRecommandData. Both nested classes are non-static inner classes, so creating either outside
 * the entity takes an enclosing instance, as in entity.new YdlRecommandList(). Setters assign and
 * getters return the stored values with no checks or copies.
 */
package com.snail.snailkeytool.bean.consultation;

import com.snail.Info.BaseJsonEntity;
import com.snail.snailkeytool.bean.YdlPage;

import java.util.List;

public class YdlRecommandEntity extends BaseJsonEntity {
	private YdlRecommandList list;

	public YdlRecommandList getList() {
		return list;
	}

	public void setList(YdlRecommandList list) {
		this.list = list;
	}

	/**
	 * Same shape as the top-level YdlEvaluatingList and YdlStrategyList, but declared inside the
	 * entity, so each instance holds a reference to the YdlRecommandEntity it was created through.
	 */
	public class YdlRecommandList {
		private YdlPage page;
		private List<YdlRecommandData> data;

		public YdlPage getPage() {
			return page;
		}

		public void setPage(YdlPage page) {
			this.page = page;
		}

		public List<YdlRecommandData> getData() {
			return data;
		}

		public void setData(List<YdlRecommandData> data) {
			this.data = data;
		}

	}

	/**
	 * Twelve fields: NId and IContentId are Long, IOrder is Integer, and the other nine are
	 * String. The boxed ones are null until set, so comparing records by unboxing getIOrder()
	 * throws NullPointerException for any record that lacks it.
	 */
	public class YdlRecommandData {
		private Long NId;
		private Long IContentId;
		private String CContentType;
		private String CPic;
		private String CPicMd5;
		private String STitle;
		private String SDesc;
		private String CUrl;
		private String DTime;
		private String CDel;
		private Integer IOrder;
		private String CMark;

		public Long getNId() {
			return NId;
		}

		public void setNId(Long nId) {
			NId = nId;
		}

		public Long getIContentId() {
			return IContentId;
		}

		public void setIContentId(Long iContentId) {
			IContentId = iContentId;
		}

		public String getCContentType() {
			return CContentType;
		}

		public void setCContentType(String cContentType) {
			CContentType = cContentType;
		}

		public String getCPic() {
			return CPic;
		}

		public void setCPic(String cPic) {
			CPic = cPic;
		}

		public String getCPicMd5() {
			return CPicMd5;
		}

		public void setCPicMd5(String cPicMd5) {
			CPicMd5 = cPicMd5;
		}

		public String getSTitle() {
			return STitle;
		}

		public void setSTitle(String sTitle) {
			STitle = sTitle;
		}

		public String getSDesc() {
			return SDesc;
		}

		public void setSDesc(String sDesc) {
			SDesc = sDesc;
		}

		public String getCUrl() {
			return CUrl;
		}

		public void setCUrl(String cUrl) {
			CUrl = cUrl;
		}

		public String getDTime() {
			return DTime;
		}

		public void setDTime(String dTime) {
			DTime = dTime;
		}

		public String getCDel() {
			return CDel;
		}

		public void setCDel(String cDel) {
			CDel = cDel;
		}

		public Integer getIOrder() {
			return IOrder;
		}

		public void setIOrder(Integer iOrder) {
			IOrder = iOrder;
		}

		public String getCMark() {
			return CMark;
		}

		public void setCMark(String cMark) {
			CMark = cMark;
		}

	}
}
