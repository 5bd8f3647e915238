/*
 * Gathers the login settings: preference file and key names for a saved login, parameter names for
 * third-party and automatic login requests, result codes, server URLs built on URLs.BASE_URL, and
 * the Weibo and QQ app settings. Fields in the nested interfaces are implicitly public static
 * final, so code reads them as, for example, STORE_LOGIN_INFO.TOKEN.
 */
package com.snail.snailkeytool.common;

/**
 * 该类主要包括一些登陆常用的配置
 */
public class LoginConstants {
    public interface STORE_LOGIN_INFO {
        String NAME_PREF = "Auto_Login_Info";
        String TYPE_LOGIN = "type";
        String SEQ = "_seq";
        String TOKEN = "_token";
        String NICK_NAME = "_nickname";
        String USER_PHOTO = "_photopath";
        String FLAG_GUEST = "Guest";
    }

    public interface PARAMS_AUTH_LOGIN {
        String TOKEN = "token";
        String EXPIREIN = "expireIn";
        String USERICON = "userIcon";
        String NICKNAME = "nickname";
        String OPENID = "openId";
    }

    public interface PARAMS_AUTO_LOGIN {
        String TOKEN = "token";
        String SEQ = "seq";
    }

    /**
     * These are ints, unlike the string codes in MsgCode, so they compare with ==. Mixing them
     * with MsgCode values needs an explicit conversion.
     */
    public interface CODE_LOGIN_RESULT {
        int LOGIN_SUCCESS = 0;
        int TOKEN_OVER_DUE = 5127;
    }

    public static final String URL_QQ_Login = URLs.BASE_URL
            + "/cloudlevel/mobile/account/afterQQLogin";
    public static final String URL_WEIBO_LOGIN = URLs.BASE_URL
            + "/cloudlevel/mobile/account/afterWeiboLogin";
    public static final String URL_AUTO_LOGIN = URLs.BASE_URL
            + "/cloudlevel/mobile/account/autoLogin";
    public static final String URL_LOGOUT = URLs.BASE_URL
            + "/cloudlevel/mobile/account/logout";

    public interface CONF_WEIBO_AUTH {
        /** 新浪微博第三方登陆APP_KEY */
        String SINA_WEIBO_APP_KEY = "YOUR_WEIBO_APP_KEY";
        String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
        /**
         * Each concatenated piece ends with a comma, so the joined value is one comma-separated
         * list with no gaps. A piece added later must keep that trailing comma, or two scopes run
         * together; the same holds for QQ_SCOPE.
         */
        String SCOPE = "email,direct_messages_read,direct_messages_write,"
                + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                + "follow_app_official_microblog,invitation_write";
    }

    public interface CONF_QQ_AUTH {
        String QQ_APP_ID = "YOUR_QQ_APP_ID";
        String QQ_SCOPE = "get_user_info,get_simple_userinfo,get_user_profile,get_app_friends,add_share,"
                + "add_topic,list_album,upload_pic,add_album,set_user_face,get_vip_info,get_vip_rich_info,"
                + "get_intimate_friends_weibo,match_nick_tips_weibo";
    }
}
