/*
 * Carries one YdlCommentEntity.YdlCommentVO instead of a list. Because that type is an inner
 * class, any value passed to setItem must first be created through a YdlCommentEntity instance.
 */
package com.snail.snailkeytool.bean.consultation;

import com.snail.Info.BaseJsonEntity;

public class YdlSingleComment extends BaseJsonEntity {
    private YdlCommentEntity.YdlCommentVO item;

    public YdlCommentEntity.YdlCommentVO getItem() {
        return item;
    }

    public void setItem(YdlCommentEntity.YdlCommentVO item) {
        this.item = item;
    }
}
