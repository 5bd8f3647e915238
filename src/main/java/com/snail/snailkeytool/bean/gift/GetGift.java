/*
 * Carries a single flag of the reply; it is false unless set.
 */
package com.snail.snailkeytool.bean.gift;

import com.snail.Info.BaseJsonEntity;

/**
 * 领取礼包的结果，val为true表示领取成功
 */
public class GetGift extends BaseJsonEntity {

    private boolean val;

    public boolean isVal() {
        return val;
    }
}
