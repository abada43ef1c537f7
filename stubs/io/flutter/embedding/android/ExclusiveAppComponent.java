/* Stand-in for Flutter's exclusive app component: the activity that holds an engine. */
package io.flutter.embedding.android;

public interface ExclusiveAppComponent<T> {
  T getAppComponent();

  void detachFromFlutterEngine();
}
