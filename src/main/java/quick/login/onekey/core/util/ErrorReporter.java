package quick.login.onekey.core.util;

import log.Logger;

/**
 * Reports a failure of the one-key login provider (the step's code, the provider's code and its
 * message) to the one-key login log.
 */
public class ErrorReporter {

    private ErrorReporter() {
    }

    public static void report(int code, int providerCode, String msg) {
        Logger.getInstance().error("一键登录错误 code：" + code + "，服务商 code：" + providerCode + "，msg：" + msg);
    }
}
