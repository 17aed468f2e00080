/*
 * Static helpers that start the protocol API calls through HttpControl's shared ProtocolApi and
 * return a Disposable the caller can use to cancel. Each call runs its network work on the io
 * scheduler, delivers results on the Android main thread, and reports through a CommonSubscriber
 * that wraps the given success and failure listeners. The status and signing calls read the
 * current token from PlatformConfig at call time. HttpControl.init must have run before any of
 * these, since getProtocolApi builds on its Retrofit instance.
 */
package cn.melberix.android.account.net;

import androidx.annotation.NonNull;

import cn.melberix.android.account.bean.ProtocolInfo;
import cn.melberix.android.account.bean.ProtocolsListRequest;
import cn.melberix.android.account.bean.ProtocolsListResult;
import cn.melberix.android.account.bean.SignProtocolsRequest;
import cn.melberix.android.account.listener.NetFailResultListener;
import cn.melberix.android.account.listener.NetSuccessResultListener;
import cn.melberix.android.account.rx.CommonSubscriber;
import cn.melberix.android.account.util.LogUtils;
import cn.melberix.android.account.util.PlatformConfig;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ProtocolRequest {
    /**
     * Fallback entry built from "-1" and two empty strings. When requestProtocols fails with
     * useDefaultWhenFail set, the success listener gets this one shared instance.
     */
    private static final ProtocolInfo defaultProtocol = new ProtocolInfo("-1", "", "");

    /**
     * Private, so the class is used only through its static methods.
     */
    private ProtocolRequest() {
    }

    public static Disposable requestProtocolList(@NonNull String pid,
        NetSuccessResultListener<ProtocolsListResult> sucListener,
        NetFailResultListener failListener) {
        // The list request always asks for the same two codes, user service and privacy; pid is
        // the only part the caller supplies.
        List<String> codeList = new ArrayList<>();
        codeList.add("userserviceProtocol");
        codeList.add("privacyProtocol");
        ProtocolsListRequest params = new ProtocolsListRequest();
        params.setPid(pid);
        params.setCodeList(codeList);
        Flowable<ProtocolsListResult> ticketFlowable = HttpControl.getInstance()
            .getProtocolApi()
            .getProtocolList(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
        // Uses CommonSubscriber's success and failure handling unchanged.
        return ticketFlowable.subscribeWith(new CommonSubscriber<ProtocolsListResult>(sucListener, failListener) {
        });
    }

    /**
     * @param useDefaultWhenFail 失败时返回默认协议
     */
    public static Disposable requestProtocols(boolean useDefaultWhenFail,
        NetSuccessResultListener<List<ProtocolInfo>> sucListener,
        NetFailResultListener failListener) {
        Flowable<List<ProtocolInfo>> ticketFlowable = HttpControl.getInstance()
            .getProtocolApi()
            .getProtocolList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
        return ticketFlowable.subscribeWith(new CommonSubscriber<List<ProtocolInfo>>(sucListener, failListener) {
            @Override
            public void onFailure(String resultCode, String resultMsg) {
                // With the flag set, a failure becomes a success carrying a one-element list
                // holding defaultProtocol, and failListener is not called. sucListener is called
                // directly here, without a null check.
                if (useDefaultWhenFail) {
                    sucListener.onSuccess(Collections.singletonList(defaultProtocol));
                } else {
                    super.onFailure(resultCode, resultMsg);
                    LogUtils.e("onFailure: requestTicket1");
                }
            }
        });
    }

    public static Disposable requestProtocolsStatus(NetSuccessResultListener<List<ProtocolInfo>> sucListener,
        NetFailResultListener failListener) {
        // The token is read once, when the call is made, and that value is what gets sent.
        String token = PlatformConfig.getTokenValue();
        Flowable<List<ProtocolInfo>> ticketFlowable = HttpControl.getInstance()
            .getProtocolApi()
            .getProtocolsStatus(token)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
        return ticketFlowable.subscribeWith(new CommonSubscriber<List<ProtocolInfo>>(sucListener, failListener) {
        });
    }

    /**
     * @param protocolIdList 协议id列表
     */
    public static Disposable signProtocols(@NonNull List<String> protocolIdList,
        NetSuccessResultListener<List<ProtocolInfo>> sucListener,
        NetFailResultListener failListener) {
        String token = PlatformConfig.getTokenValue();
        SignProtocolsRequest params = new SignProtocolsRequest();
        // The ids go into the request body as given; an empty list is sent as is.
        params.setAgreementIds(protocolIdList);
        Flowable<List<ProtocolInfo>> ticketFlowable = HttpControl.getInstance()
            .getProtocolApi()
            .signProtocols(token, params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
        return ticketFlowable.subscribeWith(new CommonSubscriber<List<ProtocolInfo>>(sucListener, failListener) {
        });
    }
}
