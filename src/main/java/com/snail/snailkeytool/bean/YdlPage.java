/*
 * Paging block stored as the page member of YdlCommentList, YdlEvaluatingList, YdlRecommandList
 * and YdlStrategyList. It only keeps the values it is given and derives nothing, so it never
 * checks that ITotalRowCount, IPageRowCount and ITotalPageCount agree with one another.
 */
package com.snail.snailkeytool.bean;

public class YdlPage{
    /**
     * All five fields are boxed and start as null. Until they are set, using getQueryTotalRows()
     * as an if condition throws NullPointerException, and so does assigning getIRequestPageNum()
     * to an int.
     */
    private Integer ITotalRowCount;
	private Boolean queryTotalRows;
	private Integer IPageRowCount;
	private Integer ITotalPageCount;
	private Integer IRequestPageNum;
    public Integer getITotalRowCount() {
        return ITotalRowCount;
    }

    public void setITotalRowCount(Integer ITotalRowCount) {
        this.ITotalRowCount = ITotalRowCount;
    }

    public Boolean getQueryTotalRows() {
		return queryTotalRows;
	}
	public void setQueryTotalRows(Boolean queryTotalRows) {
		this.queryTotalRows = queryTotalRows;
	}
	public Integer getIPageRowCount() {
		return IPageRowCount;
	}
	public void setIPageRowCount(Integer iPageRowCount) {
		IPageRowCount = iPageRowCount;
	}
	public Integer getITotalPageCount() {
		return ITotalPageCount;
	}
	public void setITotalPageCount(Integer iTotalPageCount) {
		ITotalPageCount = iTotalPageCount;
	}
	public Integer getIRequestPageNum() {
		return IRequestPageNum;
	}
	public void setIRequestPageNum(Integer iRequestPageNum) {
		IRequestPageNum = iRequestPageNum;
	}
}
