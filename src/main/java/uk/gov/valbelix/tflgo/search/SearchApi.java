/*
 * Declares the two Retrofit endpoints, place details and free-text search; each fills its path
 * segment and adds a sessionId query parameter, returning the raw response in a Single.
 */
package uk.gov.valbelix.tflgo.search;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface SearchApi {
    @GET("Details/{placeId}")
    Single<RawPlaceDetailsResponse> placeDetails(@Path("placeId") String placeId, @Query("sessionId") String sessionId);

    @GET("Search/{query}")
    Single<RawSearchResponse> search(@Path("query") String query, @Query("sessionId") String sessionId);
}
