/* Stand-in for the obfuscated name of Flutter's engine group, an optional FlutterPluginBinding argument. */
package io.flutter.embedding.engine;

public class d_2 {}
