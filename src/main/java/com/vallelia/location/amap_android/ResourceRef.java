/*
 * Holds a resource name and type read from a channel argument map, for looking up an Android
 * resource id; fromMap returns null for a null map, and a missing key leaves its field null.
 */
package com.vallelia.location.amap_android;

import java.util.Map;

public class ResourceRef {
  private final String name;
  private final String defType;

  private ResourceRef(String name, String defType) {
    this.name = name;
    this.defType = defType;
  }

  public static ResourceRef fromMap(Map<String,Object> arguments) {
    if (arguments == null) return null;
    String name = (String) arguments.get("name");
    String defType = (String) arguments.get("defType");
    return new ResourceRef(name, defType);
  }

  public String getDefType() {
    return defType;
  }

  public String getName() {
    return name;
  }
}
