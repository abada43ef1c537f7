/* Stand-in for Flutter's TextureRegistry: nothing renders textures here, so it is a type only. */
package io.flutter.view;

public interface TextureRegistry {}
