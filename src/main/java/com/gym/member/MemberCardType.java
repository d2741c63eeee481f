package com.gym.member;

/**
 * Pairs three card kinds with the fixed integer codes 0, 1 and 2, exposed through getType.
 */
public enum MemberCardType {
    CHUZHI_CARD(0),
    CIKA(1),
    NIAN_CARD(2);

    int type = 0;

    MemberCardType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
