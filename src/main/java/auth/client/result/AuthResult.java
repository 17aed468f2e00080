package auth.client.result;

/**
 * The BBK auth service's answer: stateCode ("0" when authorized), stateInfo, and the data of an
 * authorization (an object holding the "code").
 */
public class AuthResult {
    public static final String CODE_SUCCESS = "0";

    private String stateCode;
    private String stateInfo;
    private Object data;

    public String getCode() {
        return stateCode;
    }

    public boolean isSuccess() {
        return CODE_SUCCESS.equals(stateCode);
    }

    public Object getData() {
        return data;
    }
}
