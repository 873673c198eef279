/*
 * Holds a reflective Gson type for List of GoogleTextSearchResponse, needed to deserialize that
 * generic list.
 */
package me.bradazo.tools;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import me.bradazo.tools.Http.Responses.GoogleTextSearchResponse;

public class CustomTypes
{
    public static final Type ListOf_GoogleTextSearchResponse = new TypeToken<List<GoogleTextSearchResponse>>() {}.getType();
}
