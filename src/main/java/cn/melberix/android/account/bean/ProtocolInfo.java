package cn.melberix.android.account.bean;

/**
 * One protocol version: its id (signed by id), its display name and the address of its page.
 */
public class ProtocolInfo {
    private String id;
    private String name;
    private String link;

    public ProtocolInfo(String id, String name, String link) {
        this.id = id;
        this.name = name;
        this.link = link;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLink() {
        return link;
    }
}
