/*
 * Turns a JSON element into a PaymentModel through a private Gson whose only added adapter handles
 * Date.
 */
package pl.milerio.connection.deserializer;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.util.Date;

import pl.milerio.connection.RestClientDateSerializer;
import pl.milerio.connection.model.PaymentModel;

/**
 * Reads a PaymentModel field by field; dates go through RestClientDateSerializer.
 */
public class PaymentDeserializer implements JsonDeserializer<PaymentModel> {

    /**
     * Separate from the calling Gson, so registering this class there does not make fromJson loop
     * back into it, and nested objects skip the caller's adapters.
     */
    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(Date.class, new RestClientDateSerializer())
            .create();

    @Override
    public PaymentModel deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        return GSON.fromJson(json, PaymentModel.class);
    }
}
