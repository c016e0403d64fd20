package pl.milerio.connection.api;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

import pl.milerio.connection.model.WhatsNewModel;

/**
 * One Retrofit GET that loads a list of what's-new entries from the data endpoint.
 */
public interface WhatsNewService {

    @GET("api/data/whatsNew")
    Call<List<WhatsNewModel>> loadWhatsNew();
}
