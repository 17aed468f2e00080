package cn.melberix.android.account.event;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

/**
 * A WeChat SDK response, read as an authorization: whether it is one, whether it passed, and the
 * auth code it carries.
 */
public class WxRespEvent {
    private final BaseResp resp;

    public WxRespEvent(BaseResp resp) {
        this.resp = resp;
    }

    public boolean isAuth() {
        return resp.getType() == ConstantsAPI.COMMAND_SENDAUTH;
    }

    public boolean isSuccess() {
        return resp.errCode == BaseResp.ErrCode.ERR_OK;
    }

    /**
     * The auth code of a SendAuth response, else null.
     */
    public String code() {
        return resp instanceof SendAuth.Resp ? ((SendAuth.Resp) resp).code : null;
    }
}
