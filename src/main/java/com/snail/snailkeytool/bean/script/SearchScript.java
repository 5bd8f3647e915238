/*
 * Holds one page of script search results: SearchScript wraps a SearchScriptList, which pairs a
 * List of SearchScriptData rows with a YdlPage. Each row carries ids, names, a description, a
 * price, a status, a type and dates. It also holds an execution count, a path, MD5 and pixel
 * strings, and a Scripts.ScriptPicPath. Accessors pass references through unchanged and validate
 * nothing.
 */
package com.snail.snailkeytool.bean.script;

import com.snail.Info.BaseJsonEntity;
import com.snail.snailkeytool.bean.YdlPage;
import com.snail.snailkeytool.bean.game.Scripts;

import java.util.List;

public class SearchScript extends BaseJsonEntity{

	private SearchScriptList list;

	public SearchScriptList getList() {
		return list;
	}

	public void setList(SearchScriptList list) {
		this.list = list;
	}

	/**
	 * Static nested, so the list can be built without a SearchScript and attached with setList;
	 * data and page are set independently, and either may stay null.
	 */
	public static class SearchScriptList {
		private List<SearchScriptData> data;
		private YdlPage page;

		public YdlPage getPage() {
			return page;
		}

		public void setPage(YdlPage page) {
			this.page = page;
		}

		public List<SearchScriptData> getData() {
			return data;
		}

		public void setData(List<SearchScriptData> data) {
			this.data = data;
		}
	}

	/**
	 * Field names start with a lowercase letter, and the accessors keep that letter lowercase, as
	 * in getiScriptId and setcLuaPath. This differs from the capitalized getIId style in
	 * ScriptInfo.
	 */
	public static class SearchScriptData {
		private Integer iScriptId;
		private Integer iGid;
		private String sGName;
		private String sScriptName;
		private String sScriptDesc;
		private Integer iScriptPrice;
		private String cScriptStatus;
		private String cScriptType;
		private String dDate;
		private String dOverdue;
		private Integer iExeTimes;
		private String cLuaPath;
		/**
		 * Two separate MD5 strings are kept, cScriptMd5 and cMd5; neither is compared with the
		 * other or with any content here.
		 */
		private String cScriptMd5;
		private String cPic;
		private String cMd5;
		private String cPixel;
        /**
         * This picture-path type comes from Scripts in the game package rather than from
         * ScriptInfo.ScriptInfoPicPath. The two are therefore different types and cannot be
         * assigned to each other when copying between these beans.
         */
        private Scripts.ScriptPicPath cPicPath;
        
        
		public Integer getiScriptId() {
			return iScriptId;
		}


		public void setiScriptId(Integer iScriptId) {
			this.iScriptId = iScriptId;
		}


		public Integer getiGid() {
			return iGid;
		}


		public void setiGid(Integer iGid) {
			this.iGid = iGid;
		}


		public String getsGName() {
			return sGName;
		}


		public void setsGName(String sGName) {
			this.sGName = sGName;
		}


		public String getsScriptName() {
			return sScriptName;
		}


		public void setsScriptName(String sScriptName) {
			this.sScriptName = sScriptName;
		}


		public String getsScriptDesc() {
			return sScriptDesc;
		}


		public void setsScriptDesc(String sScriptDesc) {
			this.sScriptDesc = sScriptDesc;
		}


		/**
		 * The price is an Integer, so a missing price reads as null rather than 0.
		 */
		public Integer getiScriptPrice() {
			return iScriptPrice;
		}


		public void setiScriptPrice(Integer iScriptPrice) {
			this.iScriptPrice = iScriptPrice;
		}


		public String getcScriptStatus() {
			return cScriptStatus;
		}


		public void setcScriptStatus(String cScriptStatus) {
			this.cScriptStatus = cScriptStatus;
		}


		public String getcScriptType() {
			return cScriptType;
		}


		public void setcScriptType(String cScriptType) {
			this.cScriptType = cScriptType;
		}


		public String getdDate() {
			return dDate;
		}


		public void setdDate(String dDate) {
			this.dDate = dDate;
		}


		public String getdOverdue() {
			return dOverdue;
		}


		public void setdOverdue(String dOverdue) {
			this.dOverdue = dOverdue;
		}


		public Integer getiExeTimes() {
			return iExeTimes;
		}


		public void setiExeTimes(Integer iExeTimes) {
			this.iExeTimes = iExeTimes;
		}


		public String getcLuaPath() {
			return cLuaPath;
		}


		public void setcLuaPath(String cLuaPath) {
			this.cLuaPath = cLuaPath;
		}


		public String getcScriptMd5() {
			return cScriptMd5;
		}


		public void setcScriptMd5(String cScriptMd5) {
			this.cScriptMd5 = cScriptMd5;
		}


		public String getcPic() {
			return cPic;
		}


		public void setcPic(String cPic) {
			this.cPic = cPic;
		}


		public Scripts.ScriptPicPath getcPicPath() {
			return cPicPath;
		}


		public void setcPicPath(Scripts.ScriptPicPath cPicPath) {
			this.cPicPath = cPicPath;
		}


		public String getcMd5() {
			return cMd5;
		}


		public void setcMd5(String cMd5) {
			this.cMd5 = cMd5;
		}


		public String getcPixel() {
			return cPixel;
		}


		public void setcPixel(String cPixel) {
			this.cPixel = cPixel;
		}


	}
}
