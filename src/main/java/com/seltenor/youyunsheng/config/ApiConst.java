/*
 * Central constants: the server host chosen when the class loads, every endpoint URL built from
 * it, storage paths under the external storage directory, and int and string codes for downloads,
 * activity results and events sent between screens. The static block picks the host first, and
 * because static fields initialize in textual order, protocol_url and all the URLs after it see
 * that choice. Each URL is a final String computed once, so later property changes do not affect
 * it. The storage paths are public and mutable, but each is concatenated only once, from the
 * values declared above it.
 */
package com.seltenor.youyunsheng.config;

import android.os.Environment;

/**
 * 接口地址（常量）
 *
 */
public class ApiConst {

    public static final String EM_CHAT_MESSAGE_COUNT = "em_chat_message_count";

    /**
     * Set only in the static block below and null until then, so any field that reads it must be
     * declared after that block.
     */
    private static String Server_Environment;
    /**
     * The default host, used unless the switch or the api.server property replaces it.
     */
    private static final String Formal_Environment = "api.app.example:8080/api/";
    private static final String Test_Environment = "apitest.app.example:8080/api/";

    //是否是测试环境
    public static final boolean Test_Environment_Switch = false;

    static {
        // Precedence runs from the default host, to the test host when the switch is true, to the
        // api.server system property, which wins whenever it is set.
        Server_Environment = Formal_Environment;
        // Test_Environment_Switch is a compile-time constant, so changing hosts this way needs a
        // rebuild, while api.server only has to be set before this class loads.
        if (Test_Environment_Switch) {
            Server_Environment = Test_Environment;
        }
        // The current value is passed as the default, so with the property unset and the switch
        // off the formal host stays; a value given here must end with a slash, because the
        // endpoint paths are appended without a leading one.
        Server_Environment = System.getProperty("api.server", Server_Environment);
    }

    /**
     * Consecutive action ids for the update check and the version download, which must stay
     * distinct from each other.
     */
    public static final int Network_Action_UpdateCheck = 17; //版本检测之检测更新
    public static final int Network_Action_Version_Update_Download = 18;//版本下载

    //手机界面提示通知ID
    public static final int Notification_Version_Download_Progress_Id = 100;

    /**
     * 1000 and 1001 separate download progress from download failure, and they sit apart from the
     * small 1 to 4 codes below.
     */
    public static final int flag_what_download_pro = 1000;
    public static final int flag_what_download_error = 1001;

    /**
     * Key texts for download progress, total length and error text; every place that writes or
     * reads these fields has to use the same text.
     */
    public static final String tag_download_pro_done = "file_done";
    public static final String tag_download_pro_max = "file_len";
    public static final String tag_download_err_msg = "error_msg";

    public static final String tag_download_path = "file_path";

    /**
     * Status codes 1 to 4 share values with the request codes 1 to 4 below and with
     * GeTuiActionType's types, so they must not be mixed in one comparison.
     */
    public static final int flag_remove = 1;
    public static final int flag_success = 2;
    public static final int flag_error = 3;
    public static final int flag_stop = 4;

    /**
     * Request codes 1 to 3 cover camera, album and crop, and 4 marks the nickname edit; each must
     * be unique within the activity that receives the results.
     */
    public static final int onActivityResult_Code_Picture_From_Camera = 1;//图片来源自相机
    public static final int onActivityResult_Code_Picture_From_Library = 2;//图片来源自相册
    public static final int onActivityResult_Code_Picture_From_Crop = 3;//图片来源于裁剪
    public static final int onActivityResult_Code_modify_userName = 4;//修改用户昵称返回

    //通知发送”登录成功“消息：
    public static final String LOGIN_SUCCESS = "login_success";

    //通知发送”修改用户成功“消息：
    public static final String MODIFY_USER_INFO_SUCCESS = "modify_user_info_success";

    //通知发送”保存基本信息成功“消息
    public static final String SAVE_BASE_INFO_SUCCESS = "save_base_info_success";

    //通知发送”退出成功“消息给MainActivity
    public final static String LOGOUT_SUCCESS = "logout_success";

    //通知发送”发布话题成功“消息给MainActivity
    public final static String PUBLISH_TOPIC_SUCCESS = "publish_topic_success";

    //通知发送”获取到一级消息数据完成“消息给MainActivity
    public final static String GET_SYSTEM_MESSAGE_DATA_SUCCESS = "get_system_message_data_success";

    //通知发送”清除话题消息成功“消息给MainActivity
    public final static String CIRCLE_SYS_MESSAGE_CLEAR = "circle_sys_message_clear";
    //通知发送”获取二级消息数据完成“消息给MainActivity
    public final static String GET_CIRCLE_MESSAGE_DATA_SUCCESS = "get_circle_message_data_success";

    //通知发送消息体重成功
    public final static String RECORD_WEIGHT_SUCCESS = "record_weight_success";

    //通知发送运动记录成功
    public final static String ADD_SPORT_RECORD_SUCCESS = "add_sport_record_success";
    //通知发送饮食记录成功
    public final static String ADD_DIET_RECORD_SUCCESS = "add_diet_record_success";

    //环信聊天密码
    public static final String EMCHAT_PASSWORD = "YOUR_EMCHAT_PASSWORD";

    //最大缓存
    public static long MAX_SIZE = 512 * 1024; // 512KB
    /**
     * 首页图片——目录
     */
    public static int CIRCLE_CHANNELID = 0;
    /**
     * CIRCLE_CHANNELID and CIRCLE_TOPIC_TYPE are mutable statics, so a value written by one screen
     * is what every later reader sees until it is changed again.
     */
    public static int CIRCLE_TOPIC_TYPE = 1;
    /**
     * SD卡根目录
     */
    public static String sdcard = Environment.getExternalStorageDirectory().getPath() + "/";
    /**
     * SD卡根目录下的程序根文件夹
     */
    public static String SDCARD_ROOT = sdcard + "/seltenor/";
    /**
     * 文件下载
     */
    public static String DOWNLOAD_PATH = SDCARD_ROOT + "download/";
    /**
     * 下载图片后放到download 目录下。
     */
    public static String DOWNLOAD_IMG_PATH = SDCARD_ROOT + "download/img";
    /**
     * 缓存文件
     */
    public static String CACHE_PATH = SDCARD_ROOT + "cache/";
    /**
     * Derived from SDCARD_ROOT once, when the class loads; reassigning SDCARD_ROOT afterwards
     * leaves this path and the others above unchanged.
     */
    public static String CACHE_PATH_IMAGE = SDCARD_ROOT + "cache/img/";

    /**
     * 头像缓存文件路径
     */
    public static String HeadImg_File_DefaultPath = ApiConst.CACHE_PATH + "head.jpg";
    /**
     * 服务器协议前缀
     */
    public static final String protocol_url = System.getProperty("api.protocol", "https://") + Server_Environment;
    /**
     * 话题首页——获取目录（https://[apiserver]/topicChannel/channels）
     */
    public final static String GET_CIRCLE_TYPE = protocol_url + "topicChannel/channels";
    /**
     * 话题分类获取话题（https://[apiserver]/topic/topics?channelid=""&orderindex=""）
     */
    public final static String GET_CIRCLE_ALL = protocol_url + "topic/topics";
    /**
     * 获取话题详情（https://[apiserver]/topic/detail）
     */
    public final static String GET_TOPIC_DETAIL = protocol_url + "topic/detail";
    /**
     * 点赞话题——/topic/praise
     */
    public final static String TOPIC_PRAISE = protocol_url + "topic/praise";
    /**
     * 点数话题回复——/comment/praise
     */
    public final static String COMMENT_PRAISE = protocol_url + "comment/praise";
    /**
     * 话题回复（https://[apiserver]/comment/create）
     */
    public final static String TOPIC_COMMENT_REPLY = protocol_url + "comment/create";
    /**
     * 发布话题——/topic/create
     */
    public final static String PUBLISH_TOPIC = protocol_url + "topic/create";
    /**
     * 视频——获取视频列表（https://[apiserver]/video/list）
     */
    public final static String GET_VIDEO_LIST = protocol_url + "video/list";
    /**
     * 视频——获取视频详情（https://[apiserver]/video/detail）
     */
    public final static String GET_VIDEO_DETAIL = protocol_url + "video/detail";
    /**
     * 视频——收藏视频（https://[apiserver]/video/favoriter）
     */
    public final static String COLLECT_VIDEO = protocol_url + "video/favoriter";
    /**
     * 头条——获取头条列表（https://[apiserver]/information/allInfo）
     */
    public final static String HEADLINE_LIST = protocol_url + "information/allInfo";
    /**
     * 头条——获取头条详情（https://[apiserver]/information/detail）
     */
    public final static String GET_HEADLINE_DETAIL = protocol_url + "information/detail";
    /**
     * 头条——收藏头条（https://[apiserver]/information/favoriter）
     */
    public final static String COLLECT_HEADLINE = protocol_url + "information/favoriter";
    /**
     * 找医生——获取医生列表（https://[apiserver]/doctor/list）
     */
    public final static String GET_DOCTOR_LIST = protocol_url + "doctor/list";
    /**
     * 找医生——获取医生详情（https://[apiserver]/doctor/detail）
     */
    public final static String GET_DOCTOR_DETAIL = protocol_url + "doctor/detail";
    /**
     * 体重获取体重记录（https://[apiserver]/weight/byUser）
     */
    public final static String GET_WEIGHT_RECORD = protocol_url + "weight/byUser";
    /**
     * 体重保存体重（https://[apiserver]/weight/save）
     */
    public final static String RECORD_WEIGHT = protocol_url + "weight/save";
    /**
     * 运动——获取当天运动记录（https://[apiserver]/sport/record）
     */
    public final static String SPORT_RECORD = protocol_url + "sport/record";
    /**
     * 运动——搜索运动（https://[apiserver]/sport/search）
     */
    public final static String SEARCH_SPORT = protocol_url + "sport/search";
    /**
     * 运动——删除运动记录（https://[apiserver]/sport/record/delete）
     */
    public final static String DELETE_SPORT_RECORD = protocol_url + "sport/record/delete";
    /**
     * 运动——获取运动详情（https://[apiserver]/sport/detail）
     */
    public final static String SPORT_DETAIL = protocol_url + "sport/detail";
    /**
     * 运动——添加运动（https://[apiserver]/sport/save）
     */
    public final static String ADD_SPORT_RECORD = protocol_url + "sport/save";
    /**
     * 饮食——获取当天饮食记录（https://[apiserver]/food/record）
     */
    public final static String DIET_RECORD = protocol_url + "food/record";
    /**
     * 饮食——删除饮食记录（https://[apiserver]/food/record/delete）
     */
    public final static String DELETE_DIET_RECORD = protocol_url + "food/record/delete";
    /**
     * 饮食——搜索食物（https://[apiserver]/food/search）
     */
    public final static String SEARCH_FOOD = protocol_url + "food/search";
    /**
     * 饮食——添加饮食（https://[apiserver]/food/save）
     */
    public final static String ADD_DIET_RECORD = protocol_url + "food/save";
    /**
     * 饮食——获取食物详情（https://[apiserver]/food/detail）
     */
    public final static String FOOD_DETAIL = protocol_url + "food/detail";
    /**
     * 饮食——获取人某日饮食分析配置（https://[apiserver]/food/analysis）
     */
    public final static String DIET_ANALYSIS = protocol_url + "food/analysis";
    /**
     * 获取分析报告（https://[apiserver]/user-feature/getReport）
     */
    public final static String ANALYSIS_REPORT = protocol_url + "user-feature/getReport";
    /**
     * 保存分析计划数据（https://[apiserver]/user-feature/save）
     */
    public final static String SAVE_PLAN_DATA = protocol_url + "user-feature/save";
    /**
     * 关于-》”我的“ 获取用户发布话题（https://[apiserver]/topic/userTopic）
     */
    public final static String USER_PUBLISH_TOPIC = protocol_url + "topic/userTopic";
    /**
     * 关于-》”我的“ 获取用户回复话题（https://[apiserver]/comment/userComments）
     */
    public final static String USER_REPLY_TOPIC = protocol_url + "comment/userComments";
    /**
     * 关于-》”我的“ 获取用户收藏的视频（https://[apiserver]/video/favoriterVideos）
     */
    public final static String USER_COLLECT_VIDEO = protocol_url + "video/favoriterVideos";
    /**
     * 关于-》”我的“ 获取用户收藏的资讯（https://[apiserver]/information/favoriterInfos）
     */
    public final static String USER_COLLECT_HEADLINE = protocol_url + "information/favoriterInfos";
    /**
     * 版本更新 (https://[apiserver]/version/new)
     */
    public final static String VERSION_UPDATE = protocol_url + "version/new";
    /**
     * 设置——意见保存（https://[apiserver]/user/saveSuggestion）
     */
    public final static String SAVE_SUGGESTION = protocol_url + "user/saveSuggestion";
    /**
     * 个人信息——获取个人信息（[apiserver]/user/info）
     */
    public final static String USER_INFO = protocol_url + "user/info";
    /**
     * 注册绑定手机号（https://[apiserver]/user/validateMobile）
     */
    public final static String GET_INVITATION_CODE = protocol_url + "user/validateMobile";
    /**
     * 注册——注册用户（https://[apiserver]/user/login）
     */
    public final static String LOG_IN = protocol_url + "user/login";
    /**
     * 保存个人信息（https://[apiserver]/user/update）
     */
    public final static String MODIFY_USER = protocol_url + "user/update";
    /**
     * 修改信息——个人信息（https://[apiserver]/user/baseinfo）
     */
    public final static String USER_BASEINFO = protocol_url + "user/baseinfo";
    /**
     * 首页数据数据
     */
    public final static String INDEX_DATA = protocol_url + "index/";
    /**
     * 保存个人信息
     */
    public final static String SAVE_USER_INFO = protocol_url + "user-feature/saveUserInfo";
    /**
     * 获取话题消息数据
     */
    public final static String GET_CIRCLE_MESSAGE = protocol_url + "message/topic";
    /**
     * 获取系统消息数据
     */
    public final static String GET_SYSTEM_MESSAGE = protocol_url + "message/sys";
    /**
     * 获取消息总数
     */
    public final static String GET_MESSAGE_COUNT = protocol_url + "message/count";
    /**
     * 给服务端保存个推clientid
     */
    public final static String SAVE_CLIENT_ID = protocol_url + "user/saveClientid";

    /**
     * 获取聊天用户信息接口
     */
    public final static String GET_CHAT_INFO = protocol_url + "user/easemobs";

    /**
     * 分享APP
     */
    public final static String SHARE_APP = protocol_url + "user/share/";

    // model.api 服务：ChargeService
    public final static String SERVE_DOCTORS = protocol_url + "serve/doctors";
    /**
     * Like every URL here, this is protocol_url plus a relative path with no leading slash, fixed
     * at class load, so a host change moves all of them together.
     */
    public final static String SERVE_LIST = protocol_url + "serve/list";
    /**
     * order/submit and order/payInfo share the order/ prefix with ORDER_LIST and ORDER_DETAIL
     * further down.
     */
    public final static String ORDER_SUBMIT = protocol_url + "order/submit";
    public final static String ORDER_PAY_INFO = protocol_url + "order/payInfo";
    /**
     * The prescription create, list and detail paths form one group under prescription/.
     */
    public final static String PRESCRIPTION_CREATE = protocol_url + "prescription/create";
    public final static String PRESCRIPTION_LIST = protocol_url + "prescription/list";
    public final static String PRESCRIPTION_DETAIL = protocol_url + "prescription/detail";
    /**
     * SYMPTOM_DETAIL, SYMPTOM_PERSON and SYMPTOM_SAVE share the symptom/ prefix.
     */
    public final static String SYMPTOM_DETAIL = protocol_url + "symptom/detail";
    public final static String SYMPTOM_PERSON = protocol_url + "symptom/person";
    public final static String SYMPTOM_SAVE = protocol_url + "symptom/save";
    /**
     * case/user and CASE_CREATE below share the case/ prefix, though they sit under different
     * group comments.
     */
    public final static String CASE_USER = protocol_url + "case/user";
    // CaseApi
    public final static String CASE_CREATE = protocol_url + "case/create";
    /**
     * collect/list has its own prefix, apart from the favoriter endpoints declared above.
     */
    public final static String COLLECT_LIST = protocol_url + "collect/list";
    /**
     * message/video shares its prefix with message/topic, message/sys and message/count declared
     * above.
     */
    public final static String VIDEO_MESSAGE = protocol_url + "message/video";
    // OrderService
    public final static String ORDER_LIST = protocol_url + "order/list";
    /**
     * Shares order/ with ORDER_LIST, so both follow any change to that prefix on the server.
     */
    public final static String ORDER_DETAIL = protocol_url + "order/detail";
    // CourseApi
    public final static String COURSE_LIST = protocol_url + "course/list";
    /**
     * course/detail and course/bespeak extend COURSE_LIST's course/ prefix.
     */
    public final static String COURSE_DETAIL = protocol_url + "course/detail";
    public final static String COURSE_BESPEAK = protocol_url + "course/bespeak";
    // CommentRepository
    public final static String CHARGE_DOCTOR_DETAIL = protocol_url + "doctor/chargeDetail";
    /**
     * Both charge paths live under doctor/, next to doctor/list and doctor/detail.
     */
    public final static String CHARGE_TOPIC_DETAIL = protocol_url + "doctor/chargeTopic";
    /**
     * The four videoComment paths share one prefix, separate from comment/create, which is used
     * for topic replies.
     */
    public final static String VIDEO_COMMENT_DETAIL = protocol_url + "videoComment/detail";
    public final static String VIDEO_COMMENT_LIST = protocol_url + "videoComment/list";
    public final static String VIDEO_COMMENT_CREATE = protocol_url + "videoComment/create";
    public final static String VIDEO_COMMENT_COLLECT = protocol_url + "videoComment/collect";


}
