/* Stand-in for Flutter's engine group, an optional FlutterPluginBinding argument. */
package io.flutter.embedding.engine;

public class FlutterEngineGroup {}
