package cn.melberix.android.account.bean;

import java.util.List;

/**
 * Body of the protocol list query: the protocol codes wanted.
 */
public class ProtocolsListRequest {
    private String pid;
    private List<String> codeList;

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setCodeList(List<String> codeList) {
        this.codeList = codeList;
    }
}
