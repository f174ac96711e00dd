// Stand-in for Flutter's io.flutter.plugin.common.PluginRegistry, which no registry serves: the old
// plug-in registration API, with the one member that the plug-ins call.
package io.flutter.plugin.common;

public interface PluginRegistry {
    interface Registrar {
        BinaryMessenger messenger();
    }
}
