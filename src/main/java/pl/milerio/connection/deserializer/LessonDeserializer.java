/*
 * Turns a JSON element into a LessonModel through a private Gson whose only added adapter handles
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
import pl.milerio.connection.model.LessonModel;

/**
 * Reads a LessonModel field by field; dates go through RestClientDateSerializer.
 */
public class LessonDeserializer implements JsonDeserializer<LessonModel> {

    /**
     * Separate from the calling Gson, so registering this class there does not make fromJson loop
     * back into it, and nested objects skip the caller's adapters.
     */
    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(Date.class, new RestClientDateSerializer())
            .create();

    @Override
    public LessonModel deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        return GSON.fromJson(json, LessonModel.class);
    }
}
