package cn.melberix.android.account.bean;

/**
 * The reset ticket the server gives for a checked reset SMS code.
 */
public class TicketResult {
    private String ticket;

    public String getTicket() {
        return ticket;
    }
}
