// Stand-in for the Flutter embedding (io.flutter.embedding.engine.dart.DartExecutor) as a host
// without a Dart VM: it records the entrypoint it was asked to run, keeps the app's channel handlers,
// records each call the app sends to Dart (Dart has no handler here, so the reply is
// notImplemented), and lets a test play the Dart side: invokeFromDart calls the app's handler of a
// channel as a Dart call would, on the main thread.
package io.flutter.embedding.engine.dart;

import android.os.Handler;
import android.os.Looper;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DartExecutor implements BinaryMessenger {

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
    private final List<String> sentToDart = new ArrayList<>();
    private DartEntrypoint entrypoint;

    public void executeDartEntrypoint(DartEntrypoint entrypoint) {
        if (this.entrypoint != null) {
            throw new IllegalStateException("This DartExecutor has already executed a Dart entrypoint.");
        }
        this.entrypoint = entrypoint;
    }

    public boolean isExecutingDart() {
        return entrypoint != null;
    }

    @Override
    public synchronized void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    @Override
    public synchronized void send(String channel, MethodCall call, MethodChannel.Result result) {
        sentToDart.add(channel + "#" + call.method);
        if (result != null) main.post(result::notImplemented);
    }

    /** The calls the app sent to Dart, as "channel#method", oldest first. */
    public synchronized List<String> getSentToDart() {
        return Collections.unmodifiableList(new ArrayList<>(sentToDart));
    }

    /** Plays a call from Dart: the app's handler of the channel receives it; false when it has none. */
    public boolean invokeFromDart(String channel, MethodCall call, MethodChannel.Result result) {
        MethodChannel.MethodCallHandler handler;
        synchronized (this) {
            handler = handlers.get(channel);
        }
        if (handler == null) return false;
        main.post(() -> handler.onMethodCall(call, result));
        return true;
    }

    public static class DartEntrypoint {

        public final String pathToBundle;
        public final String dartEntrypointFunctionName;

        public DartEntrypoint(String pathToBundle, String dartEntrypointFunctionName) {
            this.pathToBundle = pathToBundle;
            this.dartEntrypointFunctionName = dartEntrypointFunctionName;
        }

        public static DartEntrypoint createDefault() {
            return new DartEntrypoint("flutter_assets", "main");
        }
    }
}
