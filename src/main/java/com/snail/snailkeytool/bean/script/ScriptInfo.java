/*
 * Describes a single script as one item: ScriptInfo wraps a ScriptInfoItem, which in turn holds a
 * ScriptInfoPicPath. The item holds numeric ids, price and execution limits, and text fields for
 * names, version, stage, type and timestamps. All members are plain fields behind getters and
 * setters. None of them derives or checks a value, so whatever is set is returned unchanged.
 */
package com.snail.snailkeytool.bean.script;

import com.snail.Info.BaseJsonEntity;

public class ScriptInfo extends BaseJsonEntity {
	private ScriptInfoItem item;

	public ScriptInfoItem getItem() {
		return item;
	}

	public void setItem(ScriptInfoItem item) {
		this.item = item;
	}

	/**
	 * Static nested, so it can be created on its own and attached with setItem.
	 */
	public static class ScriptInfoItem {
		private Integer IId;
		private Integer IGameId;
		private String SGame;
		private String SName;
		private String CVersion;
		private String SDesc;
		private String CLuaPath;
		private ScriptInfoPicPath CPicPath;
		private String SStage;
		/**
		 * Numeric fields here are Integer objects, so unset values are null. Unboxing one into an
		 * int, for example using getIPrice() in arithmetic, throws NullPointerException when the
		 * price was never set.
		 */
		private Integer IExeTimes;
		private Integer IExeDays;
		private String CType;
		private Integer IPrice;
		/**
		 * Date-like values in this item, such as this one and DCreate, are kept as raw strings; no
		 * parsing or format check happens here.
		 */
		private String DUpdateSync;
/**	    CPublish	S	发布状态*/
        private String CPublish;
/**	    DCreate	S	下载时间*/
        private String DCreate;
/**	    cScriptMd5	S	脚本MD5*/
        private String CScriptMd5;
/**	    cPixel	S	分辨率*/
        private String CPixel;
/**	    cGameVersion	S	游戏版本*/
        private String CGameVersion;
        
        
		public Integer getIId() {
			return IId;
		}

		public void setIId(Integer iId) {
			IId = iId;
		}

		public Integer getIGameId() {
			return IGameId;
		}

		public void setIGameId(Integer iGameId) {
			IGameId = iGameId;
		}

		public String getSGame() {
			return SGame;
		}

		public void setSGame(String sGame) {
			SGame = sGame;
		}

		public String getSName() {
			return SName;
		}

		public void setSName(String sName) {
			SName = sName;
		}

		public String getCVersion() {
			return CVersion;
		}

		public void setCVersion(String cVersion) {
			CVersion = cVersion;
		}

		public String getSDesc() {
			return SDesc;
		}

		public void setSDesc(String sDesc) {
			SDesc = sDesc;
		}

		public String getCLuaPath() {
			return CLuaPath;
		}

		public void setCLuaPath(String cLuaPath) {
			CLuaPath = cLuaPath;
		}

		public ScriptInfoPicPath getCPicPath() {
			return CPicPath;
		}

		public void setCPicPath(ScriptInfoPicPath cPicPath) {
			CPicPath = cPicPath;
		}

		public String getSStage() {
			return SStage;
		}

		public void setSStage(String sStage) {
			SStage = sStage;
		}

		public Integer getIExeTimes() {
			return IExeTimes;
		}

		public void setIExeTimes(Integer iExeTimes) {
			IExeTimes = iExeTimes;
		}

		public Integer getIExeDays() {
			return IExeDays;
		}

		public void setIExeDays(Integer iExeDays) {
			IExeDays = iExeDays;
		}

		public String getCType() {
			return CType;
		}

		public void setCType(String cType) {
			CType = cType;
		}

		public Integer getIPrice() {
			return IPrice;
		}

		public void setIPrice(Integer iPrice) {
			IPrice = iPrice;
		}

		public String getDUpdateSync() {
			return DUpdateSync;
		}

		public void setDUpdateSync(String dUpdateSync) {
			DUpdateSync = dUpdateSync;
		}

		public String getCPublish() {
			return CPublish;
		}

		public void setCPublish(String cPublish) {
			CPublish = cPublish;
		}

		public String getDCreate() {
			return DCreate;
		}

		public void setDCreate(String dCreate) {
			DCreate = dCreate;
		}

		public String getCScriptMd5() {
			return CScriptMd5;
		}

		public void setCScriptMd5(String cScriptMd5) {
			CScriptMd5 = cScriptMd5;
		}

		public String getCPixel() {
			return CPixel;
		}

		public void setCPixel(String cPixel) {
			CPixel = cPixel;
		}

		public String getCGameVersion() {
			return CGameVersion;
		}

		public void setCGameVersion(String cGameVersion) {
			CGameVersion = cGameVersion;
		}
        
        

	}

	/**
	 * Holds two string arrays in different shapes: scriptPics is two-dimensional, for example two
	 * groups of three entries as a 2-by-3 array, while titlePic is flat.
	 */
	public static class ScriptInfoPicPath {
		private String[][] scriptPics;
		private String[] titlePic;
		/**
		 * Returns the stored array itself rather than a copy, so a caller that changes an element
		 * changes this object too; the same holds for getTitlePic.
		 */
		public String[][] getScriptPics() {
			return scriptPics;
		}
		public void setScriptPics(String[][] scriptPics) {
			this.scriptPics = scriptPics;
		}
		public String[] getTitlePic() {
			return titlePic;
		}
		public void setTitlePic(String[] titlePic) {
			this.titlePic = titlePic;
		}

	}

}
