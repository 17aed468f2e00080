package cn.melberix.android.account.bean;

/**
 * Body of the password reset: the ticket from the reset ticket check and the new password.
 */
public class ResetPasswordVO {
    private String ticket;
    private String password;
    private String confirm_password;

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getConfirm_password() {
        return confirm_password;
    }

    public void setConfirm_password(String confirm_password) {
        this.confirm_password = confirm_password;
    }
}
