/*
 * Pairs each server result code with a description: 100 is success with empty text, 0 marks bad
 * data, and 140 to 152 are failures, with no constant for 143.
 */
package com.seltenor.youyunsheng.config;

public enum ResponseCode {
    CODE_NULL(0, "服务器返回数据错误"),
    CODE_SUCCESS(100,""),
    CODE_VALIDATION_FAILED(140,"帐号信息验证失败"),
    CODE_USER_INFO_ERROR(141,"帐号或者密码错误 "),
    CODE_SERVER_ERROR(142,"服务器发生错误"),
    CODE_RESOURCE_NOT_EXIST(144,"请求的资源不存在或者无法找到该服务"),
    CODE_REQUEST_OUTOF_TIMES(145,"超过请求次数 "),
    CODE_LOGIN_IN_OTHER_DEVICE(146,"该账号已经在其他客户端登陆"),
    CODE_ACCOUNT_WAS_BANNED(147,"你的帐号被禁言"),
    CODE_CONTENT_REPEAT(148,"话题的标题或者内容和上一条重复"),
    CODE_CONTENT_REPLY_REPEAT(149,"话题回复的内容和上一条重复"),
    CODE_CREATE_REPEAT(150,"你已经创建过小组了，不能重复创建"),
    CODE_QUERY_NO_RESULTS(151,"没有查找相应的数据"),
    CODE_NETWORK_BUSYING(152,"网络繁忙，请稍后再试");

    /**
     * The fields are public and not final, so an assignment changes the shared enum constant for
     * the whole app.
     */
    public int value = 0;

    public String desc;

    private ResponseCode(int value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    public int getValue() {
        return this.value;
    }

    public String getDesc() {
        return this.desc;
    }

}
