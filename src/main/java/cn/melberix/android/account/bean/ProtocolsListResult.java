/*
 * Holds the answer to a protocol list query: a list of entries, each pairing a numeric id with a
 * code, a name and an address. The outer class only reads its list, while the nested entry type
 * has a getter and a setter for each of its four fields.
 */
package cn.melberix.android.account.bean;

import java.util.List;

/**
 * The protocols asked for by code, each with its current id, name and page address.
 */
public class ProtocolsListResult {
    /**
     * No constructor or setter writes this field, so it stays null unless something sets it by
     * reflection, as a JSON mapper does; callers should be ready for null as well as for an empty
     * list.
     */
    private List<ProtocolsItemInfo> protocolList;

    public List<ProtocolsItemInfo> getProtocolList() {
        return protocolList;
    }

    /**
     * A static nested class, so it can be created without an outer instance. A field missing from
     * the answer leaves id at 0 and the strings at null.
     */
    public static class ProtocolsItemInfo {
        private int id;
        private String protocolCode;
        private String protocolName;
        private String protocolAddress;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getProtocolCode() {
            return protocolCode;
        }

        public void setProtocolCode(String protocolCode) {
            this.protocolCode = protocolCode;
        }

        public String getProtocolName() {
            return protocolName;
        }

        public void setProtocolName(String protocolName) {
            this.protocolName = protocolName;
        }

        public String getProtocolAddress() {
            return protocolAddress;
        }

        public void setProtocolAddress(String protocolAddress) {
            this.protocolAddress = protocolAddress;
        }
    }
}
