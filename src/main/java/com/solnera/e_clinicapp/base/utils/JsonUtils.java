/*
 * Turns server response text into beans of a class the caller picks, with one Gson per JsonUtils
 * instance: a single object, every element of a JSON array, or a CityData.
 */
package com.solnera.e_clinicapp.base.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson parsing of response data. parseObject gives null on bad input; parseList never gives null,
 * since callers take its size unchecked.
 */
public class JsonUtils<T> {
    private final Gson gson = new Gson();

    public T parseObject(String json, Class<T> clazz) {
        try {
            return gson.fromJson(json, clazz);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public List<T> parseList(String json, Class<T> clazz) {
        List<T> list = new ArrayList<>();
        try {
            // The whole text must be a JSON array; an object or malformed text throws here, and
            // the catch then leaves an empty list.
            for (JsonElement element : new JsonParser().parse(json).getAsJsonArray()) {
                list.add(gson.fromJson(element, clazz));
            }
        } catch (RuntimeException e) {
            // Clearing drops the elements parsed before the failure, so the result is all or
            // nothing: [a, b, bad] gives size 0, not 2.
            list.clear();
        }
        return list;
    }

    public CityData parseCityData(String json) {
        return gson.fromJson(json, CityData.class);
    }
}
