package cn.melberix.android.account.bean;

import java.util.List;

/**
 * Body of the protocol signing: the protocol (version) ids agreed to.
 */
public class SignProtocolsRequest {
    private List<String> agreementIds;

    public void setAgreementIds(List<String> agreementIds) {
        this.agreementIds = agreementIds;
    }
}
