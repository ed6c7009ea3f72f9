/*
 * Groups the app's custom permission names as string constants in a nested permission class.
 */
package com.gardedor.ren;

public final class Manifest {

  public static final class permission {

    public static final String JPUSH_MESSAGE="com.gardedor.ren.permission.JPUSH_MESSAGE";

    public static final String MIPUSH_RECEIVE="com.gardedor.ren.permission.MIPUSH_RECEIVE";
  }
}
