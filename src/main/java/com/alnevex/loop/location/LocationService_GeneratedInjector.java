/*
 * Declares the single method through which a LocationService receives its injected dependencies.
 */
package com.alnevex.loop.location;

public interface LocationService_GeneratedInjector {
  void injectLocationService(LocationService locationService);
}
