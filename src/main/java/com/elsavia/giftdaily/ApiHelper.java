/*
 * Central entry point for network calls and endpoint lookup. request and requestBackground pass an
 * ApiRequest and a typed ResponseCallback to one shared static ApiTask, using its post or its get
 * respectively. getUrl maps each UrlKey to a base address for the environment hard-selected in its
 * switch. Headers set through setHeaderList or setHeaders are stored on that same ApiTask, so they
 * apply to every later request from either method. All state is static and environmentCode is
 * computed once, when the class is first loaded, so callers never create an instance.
 */
package com.elsavia.giftdaily;

import android.content.Context;

import com.elsavia.giftdaily.net.ApiRequest;
import com.elsavia.giftdaily.net.ApiTask;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.abs.AbsResponse;

import cn.bd.aide.lib.util.EnvUtil;

import java.util.List;

public class ApiHelper {
    /**
     * Evaluated once during class initialisation by resolveEnvironmentCode; being final, it keeps
     * that first result for the life of the class.
     */
    public final static int environmentCode = resolveEnvironmentCode();
    /**
     * Single client instance shared by every caller of this class, so header state set on it is
     * seen by all later requests, whichever method sends them.
     */
    private static ApiTask<?> requestClient = new ApiTask();

    /**
     * The default code is 9010; any other result would have to come from a case in the switch on
     * EnvUtil.getEnv() reassigning onlineEnviron before the return.
     */
    private static int resolveEnvironmentCode() {
        int onlineEnviron = 9010;
        switch (EnvUtil.getEnv()) {
        }
        return onlineEnviron;
    }

    /**
     * Sends through ApiTask.post and returns whatever string post returns. With a null context
     * nothing is sent and null is returned, so callers must read null as not dispatched, and the
     * callback is never handed on.
     */
    public static <T extends AbsResponse> String request(Context context, ApiRequest request, ResponseCallback<T> callback) {
        if (context != null) {
            return requestClient.post(context, request, callback);
        }
        return null;
    }

    /**
     * Same contract as request, including the null result for a null context, but dispatches
     * through ApiTask.get on the shared client instead of post.
     */
    public static <T extends AbsResponse> String requestBackground(Context context, ApiRequest request, ResponseCallback<T> callback) {
        if (context != null) {
            return requestClient.get(context, request, callback);
        }
        return null;
    }

    /**
     * Keys accepted by getUrl. Each key needs a matching branch in every environment case there,
     * because a key with no branch resolves to an empty string.
     */
    public enum UrlKey {
        LOGIN_ARTICAL_URL,//登录协议url
        WEB_BIND_QQ_URL,//网页QQ登录绑定
        WEBQQ_URL,//QQ登录
        UPDATE_DOMAIN_URL,//app更新
        USER_DOMAIN_URL,//用户相关
        AD_DOMAIN_URL,//广告
        DOMAIN_URL,
        GAME_URL,//游戏仓库
        SHOP_URL,//商城
        TASK_URL,
        MAIN_QUESTION,
        UNBIND_URL,//解除手机绑定
        RETRIEVE_PASSWORD_URL,//找回密码
        HELP_CENTER,//帮助中心
        LUCKY_DRAW, //抽奖
        PAY_URL,//支付
        GIFT_URL,//礼包
        GAME_CDN_URL,
        GAME_START_URL,
        ACTIVITY183
    }

    /**
     * Resolves a key by walking the if-else chain inside the selected environment case. The result
     * comes straight from literals on each call and nothing is cached.
     */
    public static String getUrl(UrlKey key) {
        // Stays empty if no branch matches. HELP_CENTER, for example, has no branch in any case,
        // so getUrl(UrlKey.HELP_CENTER) returns an empty string rather than null.
        String urlDomain = "";
        // the production environment (3) is always selected
        switch (3) {
            // Test table: the same key set as the other two cases, with every key except
            // MAIN_QUESTION pointing at test hosts.
            case 1:
                //测试环境
                if (key == UrlKey.WEBQQ_URL) {
                    urlDomain = "http://utest.portal.example/auth?authclient=qq";
                }else if(key == UrlKey.WEB_BIND_QQ_URL){
                    urlDomain = "http://utest.portal.example/site/bind/?authclient=qq";
                } else if (key == UrlKey.UPDATE_DOMAIN_URL) {
                    urlDomain = "http://test.app.yuedu.portal.example/app/index";
                } else if (key == UrlKey.USER_DOMAIN_URL) {
                    urlDomain = "http://apitest.portal.example/app/index";
                } else if (key == UrlKey.AD_DOMAIN_URL) {
                    urlDomain = "http://test.api.adm.portal.example/app/index";
                } else if (key == UrlKey.DOMAIN_URL) {
                    urlDomain = "http://test.api.app.portal.example/app/index";
                } else if (key == UrlKey.TASK_URL) {
                    urlDomain = "http://test.api.my.portal.example/app/index";
                } else if (key == UrlKey.SHOP_URL) {
                    urlDomain = "http://test.api.shop.portal.example/app/index";
                } else if (key == UrlKey.GIFT_URL) {
                    urlDomain = "http://test.ka-api.portal.example/app/index";
                } else if (key == UrlKey.GAME_URL) {
                    urlDomain = "http://test.api-ku.portal.example/app/index";
                } else if (key == UrlKey.MAIN_QUESTION) {
                    urlDomain = "https://kefu.portal.example/helper/";
                } else if (key == UrlKey.UNBIND_URL) {
                    urlDomain = "http://utest.portal.example";
                } else if (key == UrlKey.RETRIEVE_PASSWORD_URL) {
                    urlDomain = "http://utest.portal.example/recovery/index";
                } else if (key == UrlKey.LUCKY_DRAW) {
                    urlDomain = "http://test.m.shop.portal.example/square/index";
                } else if (key == UrlKey.PAY_URL) {
                    urlDomain = "http://test.apipay.portal.example/app/index";
                }else if (key == UrlKey.LOGIN_ARTICAL_URL) {
                    urlDomain = "http://test.kefu.portal.example/helper/terms";
                }else if (key == UrlKey.GAME_CDN_URL) {
                    urlDomain = "http://test.api-ku.portal.example/w-app";
                }else if (key == UrlKey.GAME_START_URL) {
                    urlDomain = "http://test.api-ku.portal.example/app/index";
                }else if (key == UrlKey.ACTIVITY183) {
                    urlDomain = "http://test.api-hd.portal.example/app/index";
                }
                break;
            // Pre-release table: identical to case 3 except for DOMAIN_URL, TASK_URL, SHOP_URL,
            // GAME_URL, GAME_CDN_URL and GAME_START_URL, which use separate pre-release hosts.
            // When editing, keep the shared entries in step with case 3.
            case 2:
                //预发布环境
                if (key == UrlKey.WEBQQ_URL) {
                    urlDomain = "http://passport.portal.example/auth?authclient=qq";
                }else if(key == UrlKey.WEB_BIND_QQ_URL){
                    urlDomain = "http://passport.portal.example/site/bind/?authclient=qq";
                } else if (key == UrlKey.UPDATE_DOMAIN_URL) {
                    urlDomain = "https://app-yuedu.portal.example/app/index";
                } else if (key == UrlKey.USER_DOMAIN_URL) {
                    urlDomain = "http://api-passport.portal.example/app/index";
                } else if (key == UrlKey.AD_DOMAIN_URL) {
                    urlDomain = "http://api.gg.portal.example/app/index";
                } else if (key == UrlKey.DOMAIN_URL) {
                    urlDomain = "http://pre-api-wango.portal.example/app/index";
                } else if (key == UrlKey.TASK_URL) {
                    urlDomain = "http://pre-apimy.portal.example/app/index";
                } else if (key == UrlKey.SHOP_URL) {
                    urlDomain = "http://pre-api-mall.portal.example/app/index";
                } else if (key == UrlKey.GIFT_URL) {
                    urlDomain = "http://api-ka.portal.example/app/index";
                } else if (key == UrlKey.GAME_URL) {
                    urlDomain = "http://pre-api-ku.portal.example/app/index";
                } else if (key == UrlKey.MAIN_QUESTION) {
                    urlDomain = "https://kefu.portal.example/helper/";
                } else if (key == UrlKey.UNBIND_URL) {
                    urlDomain = "http://passport.portal.example";
                } else if (key == UrlKey.RETRIEVE_PASSWORD_URL) {
                    urlDomain = "http://passport.portal.example/recovery/index";
                } else if (key == UrlKey.LUCKY_DRAW) {
                    urlDomain = "https://app-mall.portal.example/square/index";
                } else if (key == UrlKey.PAY_URL) {
                    urlDomain = "http://apipay.portal.example/app/index";
                }else if (key == UrlKey.LOGIN_ARTICAL_URL) {
                    urlDomain = "http://kefu.portal.example/helper/terms";
                }else if (key == UrlKey.GAME_CDN_URL) {
                    urlDomain = "http://pre-api-ku.portal.example/w-app";
                }else if (key == UrlKey.GAME_START_URL) {
                    urlDomain = "http://pre-api-ku-start.portal.example/app/index";
                }else if (key == UrlKey.ACTIVITY183) {
                    urlDomain = "http://api-hd.portal.example/app/index";
                }
                break;
            // Production table, the one actually reached. GAME_CDN_URL and GAME_START_URL sit on
            // hosts of their own here, while GAME_URL uses the general game host.
            case 3:
                //正式发布环境
                if (key == UrlKey.WEBQQ_URL) {
                    urlDomain = "http://passport.portal.example/auth?authclient=qq";
                }else if(key == UrlKey.WEB_BIND_QQ_URL){
                    urlDomain = "http://passport.portal.example/site/bind/?authclient=qq";
                } else if (key == UrlKey.UPDATE_DOMAIN_URL) {
                    urlDomain = "https://app-yuedu.portal.example/app/index";
                } else if (key == UrlKey.USER_DOMAIN_URL) {
                    urlDomain = "http://api-passport.portal.example/app/index";
                } else if (key == UrlKey.AD_DOMAIN_URL) {
                    urlDomain = "http://api.gg.portal.example/app/index";
                } else if (key == UrlKey.DOMAIN_URL) {
                    urlDomain = "http://api-wango.portal.example/app/index";
                } else if (key == UrlKey.TASK_URL) {
                    urlDomain = "http://apimy.portal.example/app/index";
                } else if (key == UrlKey.SHOP_URL) {
                    urlDomain = "http://api-mall.portal.example/app/index";
                } else if (key == UrlKey.GIFT_URL) {
                    urlDomain = "http://api-ka.portal.example/app/index";
                } else if (key == UrlKey.GAME_URL) {
                    urlDomain = "http://api-ku.portal.example/app/index";
                } else if (key == UrlKey.MAIN_QUESTION) {
                    urlDomain = "https://kefu.portal.example/helper/";
                } else if (key == UrlKey.UNBIND_URL) {
                    // UNBIND_URL is the only key that resolves to a bare host with no path, in
                    // every case.
                    urlDomain = "http://passport.portal.example";
                } else if (key == UrlKey.RETRIEVE_PASSWORD_URL) {
                    urlDomain = "http://passport.portal.example/recovery/index";
                } else if (key == UrlKey.LUCKY_DRAW) {
                    urlDomain = "https://app-mall.portal.example/square/index";
                } else if (key == UrlKey.PAY_URL) {
                    urlDomain = "http://apipay.portal.example/app/index";
                }else if (key == UrlKey.LOGIN_ARTICAL_URL) {
                    urlDomain = "http://kefu.portal.example/helper/terms";
                }else if (key == UrlKey.GAME_CDN_URL) {
                    urlDomain = "http://api-ku-json.portal.example/w-app";
                }else if (key == UrlKey.GAME_START_URL) {
                    urlDomain = "http://api-ku-start.portal.example/app/index";
                }else if (key == UrlKey.ACTIVITY183) {
                    urlDomain = "http://api-hd.portal.example/app/index";
                }
                break;
        }
        return urlDomain;
    }

    public static void setHeaderList(List<String> headerList) {
        // Copies the list into an array of exact size so it can be passed as varargs. A null list
        // throws NullPointerException here, before any header is set.
        String[] headers = headerList.toArray(new String[headerList.size()]);
        setHeaders(headers);
    }

    public static void setHeaders(String... headers) {
        // Headers go onto the shared client, so they affect later request and requestBackground
        // calls alike.
        requestClient.setHeaders(headers);
    }
}
