/*
 * Declares the Android activity that hosts Flutter content, inheriting all behaviour from
 * FlutterActivity unchanged.
 */
package tech.quanonor.miju

import io.flutter.embedding.android.FlutterActivity

class MainActivity : FlutterActivity() {
}
