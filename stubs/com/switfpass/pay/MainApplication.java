// Stand-in for switfpass pay's com.switfpass.pay.MainApplication (no registry serves the SDK):
// only the trade type of a WeChat in-app payment. The value is this stand-in's own.
package com.switfpass.pay;

public class MainApplication {

    public static final String WX_APP_TYPE = "wx_app_pay";
}
