/*
 * Holds the phone registration fields, written only through setters and never read back here, so
 * any field not set stays null.
 */
package cn.melberix.android.account.bean;

import java.util.List;

/**
 * Body of the phone registration: SMS code, optional password and the agreed protocol ids.
 */
public class CodeRegisterVO {
    private String phone_number;
    private String captcha;
    private String pid;
    /**
     * Stays null when the user registers without a password, since setPassword is its only writer.
     */
    private String password;
    private List<String> agreementIds;

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setAgreementIds(List<String> agreementIds) {
        this.agreementIds = agreementIds;
    }
}
