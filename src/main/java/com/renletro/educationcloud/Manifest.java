/*
 * Holds the app's custom message-receiving permission name as a string constant.
 */
package com.renletro.educationcloud;

public final class Manifest {
  public static final class permission {
    public static final String RECEIVE_MSG = "com.renletro.educationcloud.permission.RECEIVE_MSG";
  }
}
