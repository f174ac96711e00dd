package io.flutter.plugins;

import flutter.apns.FlutterApnsPlugin;
import io.flutter.embedding.engine.FlutterEngine;
import oppo.push.OppoPushPlugin;

/**
 * Registers the app's plug-ins with the engine. The Flutter tool normally writes this file.
 */
public final class GeneratedPluginRegistrant {
    public static void registerWith(FlutterEngine flutterEngine) {
        flutterEngine.add(new OppoPushPlugin());
        FlutterApnsPlugin.register(flutterEngine::getDartExecutor);
    }
}
