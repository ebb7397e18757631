/*
 * Holds the custom permission name string used for push message delivery.
 */
package com.galnovik.patient;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE=
            "com.galnovik.patient.permission.JPUSH_MESSAGE";
  }
}
