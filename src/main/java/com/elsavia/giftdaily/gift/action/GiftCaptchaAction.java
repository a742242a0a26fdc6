/*
 * Request with code 58003 that sends a fid together with optional captcha, mobile-code and
 * material-selection strings. Each argument is stored only when it is non-null, and the captcha
 * code is copied into two parameters. The fields are set before useEncrypt is called with 4.
 */
package com.elsavia.giftdaily.gift.action;

import cn.bd.aide.lib.annotation.RequestParam;

import com.elsavia.giftdaily.abs.AbsGiftAction;

public class GiftCaptchaAction extends AbsGiftAction {

    @RequestParam(name = "fid")
    public long fid;

    @RequestParam(name = "captchStr")
    public String captchStr;

    @RequestParam(name = "captchCode")
    public String captchCode;

    /**
     * Always holds the same value as captchCode, so the code goes out under both parameter names.
     */
    @RequestParam(name = "captch-form-captchcode")
    public String captchFormCaptchCode;

    @RequestParam(name = "mobileCode")
    public String mobileCode;

    @RequestParam(name = "materialsel")
    public String materialSel;


    private GiftCaptchaAction(long fid, String captchStr, String captchCode, String mobileCode, String materialSel) {
        super(58003);
        this.fid = fid;
        if (captchStr != null) {
            this.captchStr = captchStr;
        }
        if (captchCode != null) {
            this.captchCode = captchCode;
            this.captchFormCaptchCode = captchCode;
        }
        if (mobileCode != null) {
            this.mobileCode = mobileCode;
        }
        if (materialSel != null) {
            this.materialSel = materialSel;
        }
        // Encryption is chosen after all parameter fields are filled.
        useEncrypt((byte) 4);
    }

    public static GiftCaptchaAction newInstance(long fid, String captchStr, String captchCode, String mobileCode, String materialSel) {
        return new GiftCaptchaAction(fid, captchStr, captchCode, mobileCode, materialSel);
    }
}
