/*
 * Builds UserDetailsService objects for Dagger from an API provider and a mapper provider. get
 * resolves both providers and hands the results to newInstance; create and newInstance are static
 * entry points for building the factory or a service directly.
 */
package uk.gov.valbelix.tflgo.usernetwork.userdetails.service;

import javax.inject.Provider;

import dagger.internal.Factory;

import app.userdetails.UserDetailsMapper;

public final class UserDetailsService_Factory implements Factory<UserDetailsService> {
  private final Provider<UserDetailsApi> apiProvider;

  private final Provider<UserDetailsMapper> mapperProvider;

  public UserDetailsService_Factory(Provider<UserDetailsApi> apiProvider,
      Provider<UserDetailsMapper> mapperProvider) {
    this.apiProvider = apiProvider;
    this.mapperProvider = mapperProvider;
  }

  @Override
  public UserDetailsService get() {
    // Nothing is cached here: each get asks both providers again and returns a new service.
    return newInstance(apiProvider.get(), mapperProvider.get());
  }

  public static UserDetailsService_Factory create(Provider<UserDetailsApi> apiProvider,
      Provider<UserDetailsMapper> mapperProvider) {
    return new UserDetailsService_Factory(apiProvider, mapperProvider);
  }

  public static UserDetailsService newInstance(UserDetailsApi api, UserDetailsMapper mapper) {
    return new UserDetailsService(api, mapper);
  }
}
