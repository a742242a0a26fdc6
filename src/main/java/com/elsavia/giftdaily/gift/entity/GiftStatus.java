/*
 * Maps gift states to integer codes in both directions: each constant stores its code, toCode and
 * fromCode convert between constant and number, and toString prints the number. The codes used are
 * -1 to 5 and 100 to 104.
 */
package com.elsavia.giftdaily.gift.entity;

/**
 * 礼包状态
 */
public enum GiftStatus {
    OTHER(-1), ORDER(0), DRAW(1), TAO(2), END(3), VIP(4), GUESS(5), ORDERED(100),DRAWEND(101),WAIT(102),GOINGTAO(103),INFORMATION(104);
    /**
     * The constructor assigns this for every constant, so the 0 initializer never survives.
     */
    private int code = 0;

    private GiftStatus(int code) {
        this.code = code;
    }

    /**
     * Uses an if-else chain rather than the code field; a null argument falls through to 0, the
     * same code as ORDER.
     */
    public static int toCode(GiftStatus giftStatus) {
        int resultCode = 0;
        if (OTHER == giftStatus) {
            resultCode = -1;
        } else if (ORDER == giftStatus) {
            resultCode = 0;
        } else if (DRAW == giftStatus) {
            resultCode = 1;
        } else if (TAO == giftStatus) {
            resultCode = 2;
        } else if (END == giftStatus) {
            resultCode = 3;
        } else if (VIP == giftStatus) {
            resultCode = 4;
        } else if (GUESS == giftStatus) {
            resultCode = 5;
        } else if (ORDERED == giftStatus) {
            resultCode = 100;
        } else if (DRAWEND == giftStatus) {
            resultCode = 101;
        }
        else if (WAIT==giftStatus){
            resultCode=102;
        }else if(GOINGTAO==giftStatus){
            resultCode=103;
        }
        else if(INFORMATION==giftStatus){
            resultCode=104;
        }
        return resultCode;
    }

    /**
     * 未知的状态码返回 ORDER
     */
    public static GiftStatus fromCode(int code) {
        // Compares the argument with each constant's code in declaration order;
        // fromCode(toCode(x)) gives back x for every non-null constant.
        return OTHER.code == code ? OTHER : ORDER.code == code ? ORDER :
                DRAW.code == code ? DRAW : TAO.code == code ? TAO : END.code == code ? END
                        : VIP.code == code ? VIP : GUESS.code == code ? GUESS : ORDERED.code == code ? ORDERED :
                        DRAWEND.code == code ? DRAWEND : WAIT.code == code ? WAIT : GOINGTAO.code == code ?GOINGTAO:INFORMATION.code==code?INFORMATION:ORDER;
    }

    @Override
    public String toString() {
        // Prints the code, so DRAWEND concatenates as "101" rather than as its name.
        return String.valueOf(code);
    }
}
