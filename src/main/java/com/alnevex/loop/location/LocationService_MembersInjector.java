/*
 * Fills the dependencies of a LocationService that already exists rather than constructing one.
 * injectMembers takes one LocationUpload from the provider and assigns it through the static
 * injectLocationUpload, which can also be called directly with a ready value.
 */
package com.alnevex.loop.location;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LocationService_MembersInjector implements MembersInjector<LocationService> {
  private final Provider<LocationUpload> locationUploadProvider;

  public LocationService_MembersInjector(Provider<LocationUpload> locationUploadProvider) {
    this.locationUploadProvider = locationUploadProvider;
  }

  public static MembersInjector<LocationService> create(
      Provider<LocationUpload> locationUploadProvider) {
    return new LocationService_MembersInjector(locationUploadProvider);
  }

  @Override
  public void injectMembers(LocationService instance) {
    injectLocationUpload(instance, locationUploadProvider.get());
  }

  public static void injectLocationUpload(LocationService instance,
      LocationUpload locationUpload) {
    // Assigns the field directly, so locationUpload must not be private in LocationService. It is
    // set only when injection runs, so it stays unset before that.
    instance.locationUpload = locationUpload;
  }
}
