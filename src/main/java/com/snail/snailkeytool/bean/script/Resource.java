/*
 * Carries a list of resource records wrapped one level deep: Resource holds a ResourceList, which
 * holds a List of ResoureData. Each ResoureData has two integer ids, a script type, a path and an
 * MD5 string. Accessors store and return references exactly as given, with no copying or
 * validation.
 */
package com.snail.snailkeytool.bean.script;

import com.snail.Info.BaseJsonEntity;

import java.util.List;

public class Resource extends BaseJsonEntity{
	private ResourceList list;
	public ResourceList getList() {
		return list;
	}
	public void setList(ResourceList list) {
		this.list = list;
	}


	public static class ResourceList {
		private List<ResoureData> data;

		public List<ResoureData> getData() {
			return data;
		}

		public void setData(List<ResoureData> data) {
			this.data = data;
		}
	}

	/**
	 * Ids are Integer rather than int, so an id that was never set reads back as null, not 0.
	 */
	public static class ResoureData {
        private Integer IId;
        private Integer IBelongId;
        private String CScriptType;
        private String CPath;
        private String CMd5;
		public Integer getIId() {
			return IId;
		}
		public void setIId(Integer iId) {
			IId = iId;
		}
		public Integer getIBelongId() {
			return IBelongId;
		}
		public void setIBelongId(Integer iBelongId) {
			IBelongId = iBelongId;
		}
		public String getCScriptType() {
			return CScriptType;
		}
		public void setCScriptType(String cScriptType) {
			CScriptType = cScriptType;
		}
		public String getCPath() {
			return CPath;
		}
		public void setCPath(String cPath) {
			CPath = cPath;
		}
		public String getCMd5() {
			return CMd5;
		}
		public void setCMd5(String cMd5) {
			CMd5 = cMd5;
		}

	}

}
