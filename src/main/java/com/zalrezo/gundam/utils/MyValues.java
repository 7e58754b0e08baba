/*
 * Holds the app's shared settings: server address, storage paths, preference and intent key names,
 * timeouts and small numeric codes. Callers read them through the one instance that getInstance
 * creates on first use. Two static maps sit beside these fields and are shared by every caller in
 * the process. The instance fields are plain and mutable, so a value changed through getInstance()
 * is seen by every later reader of that same instance.
 */
package com.zalrezo.gundam.utils;

import com.zalrezo.gundam.manager.NotifitionApkManager;
import com.zalrezo.gundam.model.GetPopAppListResultItem;

import java.util.HashMap;
import java.util.Map;

public class MyValues {
    /**
     * 记录 下载列表维护删除 问题
     */
    public static Map<String, GetPopAppListResultItem> downMap = new HashMap<String, GetPopAppListResultItem>();
    /**
     * Also static and shared process-wide, mapping a String key to the manager handling that
     * entry's download notification; nothing here clears it.
     */
    public static Map<String, NotifitionApkManager> downingAppMap = new HashMap<String, NotifitionApkManager>();
    /**
     * The app server's API address; a run points it at another server.
     */
    public String API_URL = "http://api.example/api/";
    public String UPLOAD_PROGRESS = "upload_progress";
    public String FENGWO = "/fengwo";
    /**
     * Built once, when the instance is constructed, e.g. "/fengwo" + "/welImg" gives
     * "/fengwo/welImg". Assigning a new FENGWO later does not change this or the two paths below.
     */
    public String IMG_WELCOME = FENGWO + "/welImg";
    public String ERROR_LOG = FENGWO + "/Crash";
    public String CACHE_PATH = FENGWO + "/Cache";
    public String TIME1 = "23:00:00";
    public String TIME2 = "8:00:00";
    public String SPF_IMG_WELCOME_BEG = "welcomeImg_begin_time";
    public String SPF_IMG_WELCOME_END = "welcomeImg_end_time";
    public String SPF_IMG_WELCOME_UPD = "welcomeImg_update_time";
    public String SPF_IMG_WELCOME_URL = "welcomeImg_update_url";
    public String SPF_H5_PAGE_URL = "h5_page_url";
    public String SPF_H5_PAGE_NAME = "h5_page_name";
    public String SPF_TYPE_IS_TOPIC = "SPF_TYPE_IS_TOPIC";
    public String SPF_TOPIC_STID = "SPF_TOPIC_NAME";
    public int TIME_OUT = 5000;
    public int TIME_OUT2 = 10000;
    public int TIME_OUT3 = 15000;
    public String HOT_SEARCH_WORLD = "HOT_SEARCH_WORLD";
    //The keys of value
    public String WELCOME_TO_INDEX_A = "WELCOME_TO_INDEX_A";
    public String GAME_NOTICE_NUM = "GameNoticeNum";//游戏公告的新消息的个数
    public String SHOW_GEMA_BIG_IMAGES = "SHOW_GEMA_BIG_IMAGES";//科技退老版本的显示大的图片
    public String SHOW_GEMA_BIG_IMAGES_SELECT = "SHOW_GEMA_BIG_IMAGES_SELECT";//科技退老版本
    public String VISITOR_ONLY_KEY = "VISITOR_ONLY_KEY";
    public String FLOAT_SCRIPT_NAME = "FLOAT_SCRIPT_NAME";
    public String WEIXIN_VERSION_NAME = "WEIXIN_VERSION_NAME";
    public String WEIXIN_MONEY_SUM = "WEIXIN_MONEY_SUM";
    public String TO_HELPER_CENTER_INFO = "TO_HELPER_CENTER_INFO";//Intent
    public String WHERE_TO_REDPAGE = "WHERE_TO_REDPAGE";
    public String GET_APP_DAY = "GET_APP_DAY";
    public String LAST_OPEN_APPSTORE = "LAST_OPEN_APPSTORE";
    public String APP_STORE_INFO_ACT = "APP_STORE_INFO_ACT";
    /**
     * Unlike most of the strings around it, this field holds a value rather than a key name.
     */
    public String SOFT_STATUS = "0";//版本检测默认为0  1为强制更新
    public String TOPIC_TO_HTML5_INTENT = "TOPIC_TO_HTML5_INTENT";
    public String TO_AD_FROM_WHERE = "TO_AD_FROM_WHERE";
    public String AD_WINDOW_INDEX_BTN = "AD_WINDOW_INDEX_BTN";
    /*
     * 消息与脚本相关的开关
     */
    public String CS_ALL_MESSAGE = "CS_ALL_MESSAGE";
    public String CS_NIGHT_MESSAGE = "CS_NIGHT_MESSAGE";
    public String CS_CALL_STOP_SCTIPT = "CS_CALL_STOP_SCTIPT";
    public String APP_INSTALL_JM = "APP_INSTALL_JM";
    public String NOW_APP_VERSION_NAME = "NOW_APP_VERSION_NAME";
    /**
     * Three page codes, 1 to 3, declared in one statement; callers compare against these values.
     */
    public int INDEX_PAGE = 1,
            SEARCH_PAGE = 2,
            SEARCH_TOPIC = 3;
    public String WELCOME_IMG_DOWNLOAD_DONE = "show.welcome.img";
    public String MY_PLAYING_GAME_STATUS = "getMyPlayingGameShowStatus";
    public int AD_TO_AD = 1,//首页广告，跳转到其他的广告
            AD_TO_TOPIC_TEM = 2,//跳转到话题详情
            AD_TO_TOPIC_ACT = 3,//跳转到话题的活动
            AD_TO_OUT_OF_BROWSER = 4,//跳转的活动使用浏览器打开
            AD_TO_RED_PACKET = 5;//跳转到红包详情
    public String IS_EXIT_APK = "IS_EXIT_APK";
    public String SEND_GAME_MARK = "SEND_GAME_MARK";
    public String IF_IS_AUTHOR = "IF_IS_AUTHOR";
    public String IS_HAVE_NEW_GAME = "IS_HAVE_NEW_GAME";
    public String INDEX_EXIT_USER_RECEIVER = "INDEX_EXIT_USER_RECEIVER";//退出登录
    //风沃插入应用的时候的键值
    //新开插入应用Table的Key ValueString为 key 1为成功
    public String INSTALL_APP_RESULT = "INSTALL_APP_RESULT";
    //精华泡点关闭的Key  ValueString为 key 1为成功
    public String INSTALL_APP_RESULT_DEMO = "INSTALL_APP_RESULT_DEMO";
    /**
     * Four codes, 0 to 3, rising with the width in each name; they are codes, not pixel sizes.
     */
    public int IMAGELODER_WIDTH_000 = 0;
    public int IMAGELODER_WIDTH_480 = 1;
    public int IMAGELODER_WIDTH_720 = 2;
    public int IMAGELODER_WIDTH_1080 = 3;
    public long APP_STORE_APK = 199210165027L;
    /**
     * Stays null until the first getInstance call creates the object.
     */
    private static MyValues instance = null;

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private MyValues() {
    }

    /**
     * The first call creates the instance; each later call returns that same object, so changes to
     * its fields persist between callers.
     */
    public static MyValues getInstance() {
        if (instance == null)
            instance = new MyValues();
        return instance;
    }
}
