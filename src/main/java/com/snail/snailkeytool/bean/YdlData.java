/*
 * Base record extended by YdlEvaluatingData and YdlStrategyData. It has eight String fields with
 * getter and setter pairs that do no checks, so any of them may be null.
 */
package com.snail.snailkeytool.bean;

public class YdlData {
    /**
     * The fields are public and also have accessors, so callers and subclasses can read or assign
     * them directly; a setter does nothing beyond that same assignment.
     */
    public String CUrlLocal;
	public String SSource;
	public String STitle;
	public String SAuthor;
	public String CPic;
	public String CUrl;
	public String DTime;
	public String SSketch;
    public String getCUrlLocal() {
        return CUrlLocal;
    }

    public void setCUrlLocal(String CUrlLocal) {
        this.CUrlLocal = CUrlLocal;
    }

    public String getSSource() {
		return SSource;
	}
	public void setSSource(String sSource) {
		SSource = sSource;
	}
	public String getSTitle() {
		return STitle;
	}
	public void setSTitle(String sTitle) {
		STitle = sTitle;
	}
	public String getSAuthor() {
		return SAuthor;
	}
	public void setSAuthor(String sAuthor) {
		SAuthor = sAuthor;
	}
	public String getSSketch() {
		return SSketch;
	}
	public void setSSketch(String sSketch) {
		SSketch = sSketch;
	}
	public String getCUrl() {
		return CUrl;
	}
	public void setCUrl(String cUrl) {
		CUrl = cUrl;
	}
	public String getCPic() {
		return CPic;
	}
	public void setCPic(String cPic) {
		CPic = cPic;
	}
	public String getDTime() {
		return DTime;
	}
	public void setDTime(String dTime) {
		DTime = dTime;
	}
}
