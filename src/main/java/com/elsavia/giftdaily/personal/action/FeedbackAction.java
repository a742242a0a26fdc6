/*
 * Collects a feedback message, contact details and device facts into a request passed code 4015
 * with useEncrypt value 1. The device fields are filled by their field initializers while the
 * object is being built, before the constructor body sets content, qq and mobile.
 */
package com.elsavia.giftdaily.personal.action;

import android.os.Build;

import cn.bd.aide.lib.annotation.RequestParam;
import cn.bd.aide.lib.util.PackageUtils;

import com.elsavia.giftdaily.AppContext;
import com.elsavia.giftdaily.abs.AbsAction;

public class FeedbackAction extends AbsAction {

    /**
     * 移动设备类型：
     * 1：安卓手机
     */
    @RequestParam(name = "deviceType")
    public int deviceType = 1;

    /**
     * 型号信息
     */
    @RequestParam(name = "deviceName")
    public String deviceName = Build.MODEL;

    /**
     * APP版本号
     */
    @RequestParam(name = "appVersion")
    public String appVersion = String.valueOf(PackageUtils.getVersionCode(AppContext.getInstance()));

    /**
     * 系统版本号
     */
    @RequestParam(name = "sysVersion")
    public String sysVersion = Build.VERSION.RELEASE;

    /**
     * 反馈内容
     */
    @RequestParam(name = "content")
    public String content;

    /**
     * QQ号
     */
    @RequestParam(name = "qq")
    public String qq;

    /**
     * 手机号
     */
    @RequestParam(name = "mobile")
    public String mobile;

    public FeedbackAction(String content, String qq, String mobile) {
        super(4015);
        this.content = content;
        this.qq = qq;
        this.mobile = mobile;
        useEncrypt((byte) 1);
    }

    public static FeedbackAction newInstance(String content, String qq, String mobile) {
        return new FeedbackAction(content, qq, mobile);
    }

}
