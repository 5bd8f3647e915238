/*
 * Holds one response: a String val plus a single nested ApkInfoVO record, which is reachable only
 * through getItem and setItem. The outer class extends BaseJsonEntity. The record has thirteen
 * fields: three Integer (IId, IMinUpdateIndex, IUpdateIndex) and ten String. Every accessor pair
 * just reads or assigns its field with no checks, so any value may be null.
 */
package com.snail.snailkeytool.bean;

import com.snail.Info.BaseJsonEntity;

public class ApkInfo extends BaseJsonEntity {
	private String val;
	private ApkInfoVO item;
	public String getVal() {
		return val;
	}
	public void setVal(String val) {
		this.val = val;
	}
	public ApkInfoVO getItem() {
		return item;
	}
	public void setItem(ApkInfoVO item) {
		this.item = item;
	}
	/**
	 * ApkInfoVO is a non-static inner class, so each instance is tied to an enclosing ApkInfo.
	 * Code outside ApkInfo must create one through an existing instance, as in info.new
	 * ApkInfoVO(); new ApkInfoVO() alone does not compile there.
	 */
	public class ApkInfoVO{
		/**
		 * IId, IMinUpdateIndex and IUpdateIndex start as null, not 0, so unboxing a getter result
		 * into an int before it has been set throws NullPointerException.
		 */
		private Integer IId;
		private String CMinVersion;
		private Integer IMinUpdateIndex;
		private String CQuickmarkPath;
		private String DCreate;
		private String CMd5;
		private String CPlatformType;
		private String CDesc;
		private String CVersion;
		private Integer IUpdateIndex;
		private String CPath;
		private String CFlag;
		private String CName;
		public Integer getIId() {
			return IId;
		}
		public void setIId(Integer iId) {
			IId = iId;
		}
		public String getCMinVersion() {
			return CMinVersion;
		}
		public void setCMinVersion(String cMinVersion) {
			CMinVersion = cMinVersion;
		}
		public Integer getIMinUpdateIndex() {
			return IMinUpdateIndex;
		}
		public void setIMinUpdateIndex(Integer iMinUpdateIndex) {
			IMinUpdateIndex = iMinUpdateIndex;
		}
		public String getCQuickmarkPath() {
			return CQuickmarkPath;
		}
		public void setCQuickmarkPath(String cQuickmarkPath) {
			CQuickmarkPath = cQuickmarkPath;
		}
		public String getDCreate() {
			return DCreate;
		}
		public void setDCreate(String dCreate) {
			DCreate = dCreate;
		}
		public String getCMd5() {
			return CMd5;
		}
		public void setCMd5(String cMd5) {
			CMd5 = cMd5;
		}
		public String getCPlatformType() {
			return CPlatformType;
		}
		public void setCPlatformType(String cPlatformType) {
			CPlatformType = cPlatformType;
		}
		public String getCDesc() {
			return CDesc;
		}
		public void setCDesc(String cDesc) {
			CDesc = cDesc;
		}
		public String getCVersion() {
			return CVersion;
		}
		public void setCVersion(String cVersion) {
			CVersion = cVersion;
		}
		public Integer getIUpdateIndex() {
			return IUpdateIndex;
		}
		public void setIUpdateIndex(Integer iUpdateIndex) {
			IUpdateIndex = iUpdateIndex;
		}
		public String getCPath() {
			return CPath;
		}
		public void setCPath(String cPath) {
			CPath = cPath;
		}
		public String getCFlag() {
			return CFlag;
		}
		public void setCFlag(String cFlag) {
			CFlag = cFlag;
		}
		public String getCName() {
			return CName;
		}
		public void setCName(String cName) {
			CName = cName;
		}
	}
}
