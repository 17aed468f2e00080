package auth.client;

import android.content.Context;

import auth.client.request.AuthRequest;

public interface AuthClient {
    /**
     * 发送一个请求
     *
     * @param context 上下文对象
     * @param request 授权请求
     */
    void send(Context context, AuthRequest request);

    /**
     * 销毁与服务的连接
     *
     * @param context 上下文对象
     */
    void unbind(Context context);

    /**
     * 建立与服务的连接
     *
     * @param context   上下文
     * @param callback  授权服务接口回调
     * @param listener  授权服务连接监听
     * @return  返回true表示绑定有效 false表示绑定无效
     */
    boolean bind(Context context, ResponseCallback callback, ConnectionListener listener);

    class Builder {
        private AuthConfig config = new AuthConfig();

        public AuthClient build(Context context) {
            AuthUtils.requireNonNull(context, "context cannot be null!!!");
            return new AuthClientImpl(context.getApplicationContext(), config);
        }

        public Builder setDebug(boolean debugEnabled) {
            config.setDebugEnabled(debugEnabled);
            return this;
        }
    }


    interface ConnectionListener {
        /**
         * 授权服务连接成功
         */
        void onConnected();

        /**
         * 授权服务跟连接断开
         */
        void onDisconnected();
    }

    /**
     * 授权服务返回结果回调
     */
    interface ResponseCallback {

        /**
         * 授权服务返回回调
         *
         * @param type     请求的类型
         * @param request  调用授权服务时请求的具体参数，json格式
         * @param response 授权服务返回结果，json格式
         */
        void onResponse(int type, String request, String response);

    }
}
