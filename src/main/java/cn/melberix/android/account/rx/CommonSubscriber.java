package cn.melberix.android.account.rx;

import cn.melberix.android.account.listener.NetFailResultListener;
import cn.melberix.android.account.listener.NetSuccessResultListener;
import cn.melberix.android.account.util.LogUtils;

import io.reactivex.subscribers.DisposableSubscriber;

import org.json.JSONObject;

import retrofit2.HttpException;

/**
 * Hands an account request's outcome to the caller's listeners. A result goes to the success
 * listener. A failure goes to onFailure: for an HTTP error status, with the code and message of the
 * server's error body ({"code", "message"}), or the status itself when the body has none; for a
 * failure without an answer (no network, timeout), with "-1". Either listener may be null.
 */
public abstract class CommonSubscriber<T> extends DisposableSubscriber<T> {
    public static final String NETWORK_ERROR_CODE = "-1";
    private static final String NETWORK_ERROR_MSG = "网络正在开小差";

    private final NetSuccessResultListener<T> mSucListener;
    private final NetFailResultListener mFailListener;

    public CommonSubscriber(NetSuccessResultListener<T> sucListener, NetFailResultListener failListener) {
        mSucListener = sucListener;
        mFailListener = failListener;
    }

    @Override
    public void onNext(T t) {
        if (mSucListener != null) {
            mSucListener.onSuccess(t);
        }
    }

    @Override
    public void onError(Throwable e) {
        LogUtils.e("account request failed", e);
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            String code = String.valueOf(httpException.code());
            String msg = httpException.message();
            try {
                okhttp3.ResponseBody errorBody = httpException.response().errorBody();
                if (errorBody != null) {
                    JSONObject body = new JSONObject(errorBody.string());
                    code = body.optString("code", code);
                    msg = body.optString("message", msg);
                }
            } catch (Exception parseError) {
                LogUtils.e("error body not readable", parseError);
            }
            onFailure(code, msg);
        } else {
            onFailure(NETWORK_ERROR_CODE, NETWORK_ERROR_MSG);
        }
    }

    @Override
    public void onComplete() {
    }

    public void onFailure(String resultCode, String resultMsg) {
        if (mFailListener != null) {
            mFailListener.onFailure(resultCode, resultMsg);
        }
    }
}
