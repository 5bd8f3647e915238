/*
 * Holds one page of board records: YdlBoard wraps a YdlBbsBoardList that pairs a List of
 * YdlBbsBoard with a YdlPage. Each board has a Long id, name, description, picture and icon
 * strings with an MD5 string for each, plus string constants naming those fields.
 */
package com.snail.snailkeytool.bean.topic;

import com.snail.Info.BaseJsonEntity;
import com.snail.snailkeytool.bean.YdlPage;

import java.util.List;

public class YdlBoard extends BaseJsonEntity {
	private YdlBbsBoardList list;

	public YdlBbsBoardList getList() {
		return list;
	}

	public void setList(YdlBbsBoardList list) {
		this.list = list;
	}

	/**
	 * Non-static inner class, so every instance needs an enclosing YdlBoard, for example board.new
	 * YdlBbsBoard(5L).
	 */
	public class YdlBbsBoard {
		private Long NId;
		private String SName;
		private String SDesc;
		private String SPic;
		private String SIcon;
		private String CPicMd5;
		private String CIconMd5;

		/**
		 * Each constant spells a field name with its first letter lowercased, such as "nId" for
		 * NId and "cPicMd5" for CPicMd5. Renaming a field does not update these strings.
		 */
		public final static String FIELD_NID = "nId";
		public final static String FIELD_SICON = "sIcon";
		public final static String FIELD_SPIC = "sPic";
		public final static String FIELD_CICONMD5 = "cIconMd5";
		public final static String FIELD_CPICMD5 = "cPicMd5";
		public final static String FIELD_SNAME = "sName";
		public final static String FIELD_SDESC = "sDesc";

		public YdlBbsBoard() {
		}

		public YdlBbsBoard(Long nId, String sName, String sDesc, String sPic, String sIcon, String cPicMd5,
				String cIconMd5) {
			super();
			this.NId = nId;
			this.SName = sName;
			this.SDesc = sDesc;
			this.SPic = sPic;
			this.SIcon = sIcon;
			this.CPicMd5 = cPicMd5;
			this.CIconMd5 = cIconMd5;
		}

		/**
		 * Sets only the id; name, description, picture, icon and both MD5 fields stay null until
		 * set.
		 */
		public YdlBbsBoard(Long nId) {
			super();
			this.NId = nId;
		}

		public Long getNId() {
			return NId;
		}

		public void setNId(Long nId) {
			NId = nId;
		}

		public String getSName() {
			return SName;
		}

		public void setSName(String sName) {
			SName = sName;
		}

		public String getSDesc() {
			return SDesc;
		}

		public void setSDesc(String sDesc) {
			SDesc = sDesc;
		}

		public String getSPic() {
			return SPic;
		}

		public void setSPic(String sPic) {
			SPic = sPic;
		}

		public String getSIcon() {
			return SIcon;
		}

		public void setSIcon(String sIcon) {
			SIcon = sIcon;
		}

		public String getCPicMd5() {
			return CPicMd5;
		}

		public void setCPicMd5(String cPicMd5) {
			CPicMd5 = cPicMd5;
		}

		public String getCIconMd5() {
			return CIconMd5;
		}

		public void setCIconMd5(String cIconMd5) {
			CIconMd5 = cIconMd5;
		}

	}

	/**
	 * Also a non-static inner class; data and page are set independently, and either stays null if
	 * never set.
	 */
	public class YdlBbsBoardList {
		private List<YdlBbsBoard> data;
		private YdlPage page;

		public YdlPage getPage() {
			return page;
		}

		public void setPage(YdlPage page) {
			this.page = page;
		}

		public List<YdlBbsBoard> getData() {
			return data;
		}

		public void setData(List<YdlBbsBoard> data) {
			this.data = data;
		}
	}
}
