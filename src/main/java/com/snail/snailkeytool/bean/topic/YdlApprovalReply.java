/*
 * Holds two integer counts, approval and reply, inside one item with plain accessors.
 */
package com.snail.snailkeytool.bean.topic;

import com.snail.Info.BaseJsonEntity;

public class YdlApprovalReply extends BaseJsonEntity {
    private ApprovalReply item;

    public ApprovalReply getItem() {
		return item;
	}

	public void setItem(ApprovalReply item) {
		this.item = item;
	}

	/**
	 * Being non-static, each instance needs an enclosing YdlApprovalReply and is created as
	 * outer.new ApprovalReply(); the int counts read 0 until set.
	 */
	public class ApprovalReply{
		private int approval;
		private int reply;
		public int getApproval() {
			return approval;
		}
		public void setApproval(int approval) {
			this.approval = approval;
		}
		public int getReply() {
			return reply;
		}
		public void setReply(int reply) {
			this.reply = reply;
		}
    }
}
