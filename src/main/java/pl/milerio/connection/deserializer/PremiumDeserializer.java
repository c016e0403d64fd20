package pl.milerio.connection.deserializer;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.util.Date;

import pl.milerio.connection.RestClientDateSerializer;
import pl.milerio.connection.model.PremiumModel;

/**
 * Reads a PremiumModel with Gson's default mapping of its fields; dates go through
 * RestClientDateSerializer. The JSON that PreferencesStore stores has the same shape as the API's.
 */
public class PremiumDeserializer implements JsonDeserializer<PremiumModel> {

    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(Date.class, new RestClientDateSerializer())
            .create();

    @Override
    public PremiumModel deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        return GSON.fromJson(json, PremiumModel.class);
    }
}
