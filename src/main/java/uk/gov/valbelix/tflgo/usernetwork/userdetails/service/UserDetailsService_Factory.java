package uk.gov.valbelix.tflgo.usernetwork.userdetails.service;

import L4.a_2;

import k4.e_2;

import app.userdetails.UserDetailsMapper;

/**
 * Each get() returns a new UserDetailsService. Any sharing must come from the providers or from
 * whoever holds the result.
 */
public final class UserDetailsService_Factory implements e_2<UserDetailsService> {
  private final a_2<UserDetailsApi> apiProvider;

  private final a_2<UserDetailsMapper> mapperProvider;

  public UserDetailsService_Factory(a_2<UserDetailsApi> apiProvider,
      a_2<UserDetailsMapper> mapperProvider) {
    this.apiProvider = apiProvider;
    this.mapperProvider = mapperProvider;
  }

  @Override
  public UserDetailsService get() {
    // Arguments are evaluated left to right, so the API provider is asked before the mapper.
    return newInstance(apiProvider.get(), mapperProvider.get());
  }

  public static UserDetailsService_Factory create(a_2<UserDetailsApi> apiProvider,
      a_2<UserDetailsMapper> mapperProvider) {
    return new UserDetailsService_Factory(apiProvider, mapperProvider);
  }

  public static UserDetailsService newInstance(UserDetailsApi api, UserDetailsMapper mapper) {
    return new UserDetailsService(api, mapper);
  }
}
