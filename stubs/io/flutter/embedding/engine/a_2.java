/*
 * Stand-in for the obfuscated name of Flutter's engine class that FlutterPluginBinding takes;
 * FlutterEngine extends it.
 */
package io.flutter.embedding.engine;

public abstract class a_2 {}
