/* Stand-in for the obfuscated name of Flutter's exclusive app component: the activity that holds an engine. */
package io.flutter.embedding.android;

public interface b_2<T> {
  T getAppComponent();

  void detachFromFlutterEngine();
}
