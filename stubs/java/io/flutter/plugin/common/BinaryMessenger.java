// Stand-in for the Flutter embedding (io.flutter.plugin.common.BinaryMessenger): the link between the
// app and Dart that method channels use. Without a Dart VM and codec, this stand-in carries method
// calls as objects: a channel's handler is registered by name, and calls to Dart go to send().
package io.flutter.plugin.common;

public interface BinaryMessenger {

    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler);

    void send(String channel, MethodCall call, MethodChannel.Result result);
}
