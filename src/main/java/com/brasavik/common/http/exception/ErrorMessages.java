/*
 * Maps error code strings to user-facing message texts. A static map is filled by registerMessages
 * from the static initializer, so lookups work from the first access. getMessage falls back to the
 * 999999 text for unknown codes. containsCode lets callers such as ResultErrorException tell a
 * known code from free text before looking it up. Only some codes are public constants; the rest
 * are private and reachable only through their string value.
 */
package com.brasavik.common.http.exception;

import java.util.HashMap;
import java.util.Map;

public class ErrorMessages {

    /**
     * ExceptionHandler looks up 999997, 999996 and 999998 by these constants when it matches a
     * timeout, a connect failure or an unknown host, and 999999 doubles as the fallback text in
     * getMessage.
     */
    public static final String ERROR_CODE_999999 = "999999"; // 系统异常,请重试!

    public static final String ERROR_CODE_999998 = "999998"; // 网络连接已断开，请检查网络设置！

    public static final String ERROR_CODE_999997 = "999997"; // 连接超时，服务器未响应

    public static final String ERROR_CODE_999996 = "999996"; // 服务器连接异常

    public static final String ERROR_CODE_999993 = "999993"; // 长时间未操作，为确保安全请重新登录

    public static final String ERROR_CODE_999992 = "999992"; // 检测到网络已关闭，请先打开网络

    public static final String ERROR_CODE_999990 = "999990"; // 数据为空,请重试

    public static final String ERROR_CODE_999991 = "999991"; // JSON Exception,Please Check.

    public static final String ERROR_CODE_888888 = "888888"; // 请求内容无效!

    public static final String ERROR_CODE_888887 = "888887"; // 无更多数据

    public static final String ERROR_CODE_888886 = "888886"; // 解析出错,请重试


    /**
     * Public four-digit codes, which callers can compare against or pass to getMessage by
     * constant.
     */
    public static final String ERROR_CODE_9999 = "9999"; // 交易失败，详情请咨询

    public static final String ERROR_CODE_1001 = "1001"; // 交易受理失败，请使用POST请求方式

    public static final String ERROR_CODE_1002 = "1002"; // 交易受理失败，非法系统服务请求

    public static final String ERROR_CODE_1003 = "1003"; // 交易受理失败，系统未开通此交易交易权限

    public static final String ERROR_CODE_1004 = "1004"; // 交易受理失败，系统无法受理，请稍后重试

    public static final String ERROR_CODE_1005 = "1005"; // 交易受理失败，请求报文格式错误

    public static final String ERROR_CODE_1006 = "1006"; // 交易受理失败，请求报文要素缺失

    public static final String ERROR_CODE_1008 = "1008"; // 交易受理失败，报文长度错误

    public static final String ERROR_CODE_1019 = "1019"; // 交易受理失败，报文解密失败

    public static final String ERROR_CODE_1020 = "1020"; // 交易受理失败，验证签名失败（请求报文签名结果不正确）

    public static final String ERROR_CODE_1021 = "1021"; // 交易受理失败，主机通讯异常

    public static final String ERROR_CODE_1063 = "1063"; // 交易受理失败，主机交易通信异常（银行系统异常），详情请咨询


    public static final String ERROR_CODE_7000 = "7000"; // 交易受理失败， 用户名或密码错误

    public static final String ERROR_CODE_7001 = "7001"; // 交易受理失败， 用户名已锁，请稍后重试或联系管理员


    /**
     * Private codes cannot be named outside the class, but getMessage and containsCode still match
     * them when given the same string, such as "0011".
     */
    private static final String ERROR_CODE_0000 = "0000"; // 成功


    private static final String ERROR_CODE_0011 = "0011"; // 用户名、密码错误

    private static final String ERROR_CODE_0012 = "0012"; // 操作员异常

    private static final String ERROR_CODE_0013 = "0013"; // app版本需升级

    private static final String ERROR_CODE_0014 = "0014"; // 商户号错误

    private static final String ERROR_CODE_0015 = "0015"; // 商户状态异常

    private static final String ERROR_CODE_0016 = "0016"; // 原手机号码不正确

    private static final String ERROR_CODE_0017 = "0017"; // 手机号码修改失败

    private static final String ERROR_CODE_0018 = "0018"; // 商户事件详情查询异常

    private static final String ERROR_CODE_0019 = "0019"; // 申报商户事件异常

    private static final String ERROR_CODE_0020 = "0020"; // 修改店员信息异常

    private static final String ERROR_CODE_0021 = "0021"; // 原登陆密码不正确

    private static final String ERROR_CODE_0022 = "0022"; // 该用户不存在

    private static final String ERROR_CODE_0023 = "0023"; // 手机号不正确

    private static final String ERROR_CODE_0024 = "0024"; // 登陆密码验证失败

    private static final String ERROR_CODE_0025 = "0025"; // 登陆密码重置失败

    private static final String ERROR_CODE_0026 = "0026"; // 用户身份验证失败

    private static final String ERROR_CODE_0027 = "0027"; // 查无数据,请检查参数是否正确


    private static final String ERROR_CODE_0090 = "0090"; // 当前请求步骤异常

    private static final String ERROR_CODE_0096 = "0096"; // 参数错误（少必输、超长）

    private static final String ERROR_CODE_0097 = "0097"; // 未知错误


    /**
     * Filled by registerMessages when the class is loaded.
     */
    private static Map<String, String> MESSAGES = new HashMap<String, String>();

    static {
        // Static initializers run in textual order, so the MESSAGES field above is created before
        // this fills it. If this block came first, the field initializer would afterwards replace
        // the filled map with an empty one.
        registerMessages();
    }


    /**
     * Unknown codes fall back to the 999999 text.
     */
    public static String getMessage(String errCode) {
        // Keys match as exact strings. "1001" matches but "01001" or " 1001" does not, and a null
        // code simply misses, since HashMap accepts a null lookup.
        if (MESSAGES.containsKey(errCode)) {
            return MESSAGES.get(errCode);
        } else {
            // Any missing code gets the 999999 text, so the result is not null while that entry
            // stays registered.
            return MESSAGES.get(ERROR_CODE_999999);
        }
    }

    private static void putMessage(String code, String message) {
        // put replaces any earlier text for the same code, so registering a code twice keeps the
        // last message.
        MESSAGES.put(code, message);
    }

    public static boolean containsCode(String errCode) {
        // Uses the same exact-string match as getMessage, letting a caller decide whether a string
        // is a code or already a message.
        if (MESSAGES.containsKey(errCode)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Runs once when the class is loaded. Calling it again just overwrites the same entries.
     */
    public static void registerMessages() {
        // Each constant declared above gets exactly one entry here. A new constant needs a
        // matching putMessage, or getMessage will answer with the 999999 text.
        putMessage(ERROR_CODE_999999, "系统异常,请重试!");
        putMessage(ERROR_CODE_999998, "网络连接已断开，请检查网络设置！");
        putMessage(ERROR_CODE_999997, "连接超时，服务器未响应");
        putMessage(ERROR_CODE_999996, "服务器连接异常");
        putMessage(ERROR_CODE_999993, "长时间未操作，为确保安全请重新登录");
        putMessage(ERROR_CODE_999992, "检测到网络已关闭，请先打开网络");
        putMessage(ERROR_CODE_999990, "数据为空,请重试");
        putMessage(ERROR_CODE_999991, "JSON Exception,Please Check.");
        putMessage(ERROR_CODE_888888, "请求内容无效!");
        putMessage(ERROR_CODE_888887, "无更多数据");
        putMessage(ERROR_CODE_888886, "解析出错,请重试");


        // Codes without an entry, such as 1007, get the 999999 text from getMessage.
        putMessage(ERROR_CODE_9999, "交易失败，详情请咨询");
        putMessage(ERROR_CODE_1001, "交易受理失败，请使用POST请求方式");
        putMessage(ERROR_CODE_1002, "交易受理失败，非法系统服务请求");
        putMessage(ERROR_CODE_1003, "交易受理失败，系统未开通此交易交易权限");
        putMessage(ERROR_CODE_1004, "交易受理失败，系统无法受理，请稍后重试");
        putMessage(ERROR_CODE_1005, "交易受理失败，请求报文格式错误");
        putMessage(ERROR_CODE_1006, "交易受理失败，请求报文要素缺失");
        putMessage(ERROR_CODE_1008, "交易受理失败，报文长度错误");
        putMessage(ERROR_CODE_1019, "交易受理失败，报文解密失败");
        putMessage(ERROR_CODE_1020, "交易受理失败，验证签名失败（请求报文签名结果不正确）");
        putMessage(ERROR_CODE_1021, "交易受理失败，主机通讯异常");
        putMessage(ERROR_CODE_1063, "交易受理失败，主机交易通信异常（银行系统异常），详情请咨询");

        putMessage(ERROR_CODE_7000, "交易受理失败， 用户名或密码错误");
        putMessage(ERROR_CODE_7001, "交易受理失败， 用户名已锁，请稍后重试或联系管理员");

        // 0000 is registered too, so containsCode("0000") is true and a ResultErrorException built
        // from "0000" carries this text.
        putMessage(ERROR_CODE_0000, "成功");
        putMessage(ERROR_CODE_0011, "用户名、密码错误");
        putMessage(ERROR_CODE_0012, "操作员异常");
        putMessage(ERROR_CODE_0013, "app版本需升级");
        putMessage(ERROR_CODE_0014, "商户号错误");
        putMessage(ERROR_CODE_0015, "商户状态异常");
        putMessage(ERROR_CODE_0016, "原手机号码不正确");
        putMessage(ERROR_CODE_0017, "手机号码修改失败");
        putMessage(ERROR_CODE_0018, "商户事件详情查询异常");
        putMessage(ERROR_CODE_0019, "申报商户事件异常");
        putMessage(ERROR_CODE_0020, "修改店员信息异常");
        putMessage(ERROR_CODE_0021, "原登陆密码不正确");
        putMessage(ERROR_CODE_0022, "该用户不存在");
        putMessage(ERROR_CODE_0023, "手机号不正确");
        putMessage(ERROR_CODE_0024, "登陆密码验证失败");
        putMessage(ERROR_CODE_0025, "登陆密码重置失败");
        putMessage(ERROR_CODE_0026, "用户身份验证失败");
        putMessage(ERROR_CODE_0027, "查无数据,请检查参数是否正确");
        putMessage(ERROR_CODE_0090, "当前请求步骤异常");
        putMessage(ERROR_CODE_0096, "参数错误（少必输、超长）");
        putMessage(ERROR_CODE_0097, "未知错误");
    }
}
