/*
 * Declares the Retrofit endpoints for categories and games, each relative to the client's base
 * URL. The query strings fix the returned fields, filters, sort order and page size. Method
 * parameters annotated with @Query are added to those fixed query strings. Every call returns a
 * list, even the slug lookup, which asks for a single result.
 */
package tellalio.me.flashgames.interfaces;

import tellalio.me.flashgames.structures.CategoryStructure;
import tellalio.me.flashgames.structures.GameFullStructure;
import tellalio.me.flashgames.structures.GameStructure;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public interface interfaceRetrofitAPI {
    /**
     * max-age is in seconds, so 640000 lets a cache reuse a response for about 7.4 days.
     */
    @Headers("Cache-Control: max-age=640000")
    @GET("categories?fields=name,slug,on_app&on_app=1&type=tag&published=1&sort=viewed:desc&num=50")
    Call<ArrayList<CategoryStructure>> getCategorisAPI();

    @Headers("Cache-Control: max-age=640000")
    @GET("categories?fields=name,slug,on_app&on_app=1&featured=1&published=1&sort=viewed:desc&num=15")
    Call<ArrayList<CategoryStructure>> getFeaturedTagsAPI();

    @Headers("Cache-Control: max-age=640000")
    @GET("games?fields=name,slug,image,premium&on_app=1&playable=1&featured=1&status=PUBLISHED&sort=id:desc&num=15")
    Call<ArrayList<GameStructure>> getFeaturedGamesAPI();

    /**
     * Pages hold 50 games each. A null page is left out of the URL.
     */
    @Headers("Cache-Control: max-age=640000")
    @GET("games?fields=name,slug,image,premium&on_app=1&playable=1&sort=played:desc&status=PUBLISHED&num=50")
    Call<ArrayList<GameStructure>> getAllGamesAPI(@Query("page") Integer page);

    /**
     * The name filter is added to the query. Unlike the other game lists, this one does not
     * require playable=1.
     */
    @Headers("Cache-Control: max-age=640000")
    @GET("games?fields=name,slug,image,premium&on_app=1&sort=played:desc&status=PUBLISHED&num=50")
    Call<ArrayList<GameStructure>> getSearchGamesAPI(@Query("name") String name, @Query("page") Integer page);

    /**
     * tag_list filters games by tag and is paged 50 at a time.
     */
    @Headers("Cache-Control: max-age=640000")
    @GET("games?fields=name,slug,image,premium&on_app=1&playable=1&status=PUBLISHED&sort=played:desc&num=50")
    Call<ArrayList<GameStructure>> getSearchGamesByTagAPI(@Query("tag_list") String tagList, @Query("page") Integer page);

    /**
     * num=1 limits the result to one game. This is the only request that includes the file and
     * alt_file fields.
     */
    @Headers("Cache-Control: max-age=640000")
    @GET("games?fields=name,slug,image,file,alt_file,premium&on_app=1&playable=1&status=PUBLISHED&sort=played:desc&num=1")
    Call<ArrayList<GameFullStructure>> getSearchGameBySlugAPI(@Query("slug") String uri);
}
