package cn.melberix.android.account.net;

import cn.melberix.android.account.bean.ProtocolInfo;
import cn.melberix.android.account.bean.ProtocolsListRequest;
import cn.melberix.android.account.bean.ProtocolsListResult;
import cn.melberix.android.account.bean.SignProtocolsRequest;

import io.reactivex.Flowable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * The account server's protocol (user agreement) API: the current protocols, which of them the
 * logged-in account has not signed yet, and signing.
 */
public interface ProtocolApi {
    String PROTOCOLS = "tiger/v3/app/protocols/";

    @POST(PROTOCOLS + "list")
    Flowable<ProtocolsListResult> getProtocolList(@Body ProtocolsListRequest request);

    @GET(PROTOCOLS + "current")
    Flowable<List<ProtocolInfo>> getProtocolList();

    @GET(PROTOCOLS + "unsigned")
    Flowable<List<ProtocolInfo>> getProtocolsStatus(@Header("authorization") String token);

    @POST(PROTOCOLS + "sign")
    Flowable<List<ProtocolInfo>> signProtocols(@Header("authorization") String token, @Body SignProtocolsRequest request);
}
