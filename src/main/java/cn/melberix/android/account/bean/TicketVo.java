package cn.melberix.android.account.bean;

/**
 * A captcha ticket handed from a captcha provider to the SMS request.
 */
public class TicketVo {
    private String ticket;

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }
}
