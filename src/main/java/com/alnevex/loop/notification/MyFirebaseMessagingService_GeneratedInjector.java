/*
 * Declares the single method through which a MyFirebaseMessagingService receives its injected
 * dependencies.
 */
package com.alnevex.loop.notification;

public interface MyFirebaseMessagingService_GeneratedInjector {
  void injectMyFirebaseMessagingService(MyFirebaseMessagingService myFirebaseMessagingService);
}
