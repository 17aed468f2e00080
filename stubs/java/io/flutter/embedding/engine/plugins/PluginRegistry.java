// Stand-in for the Flutter embedding (io.flutter.embedding.engine.plugins.PluginRegistry): the plugins
// of an engine.
package io.flutter.embedding.engine.plugins;

public interface PluginRegistry {

    void add(FlutterPlugin plugin);

    void remove(Class<? extends FlutterPlugin> pluginClass);

    FlutterPlugin get(Class<? extends FlutterPlugin> pluginClass);
}
