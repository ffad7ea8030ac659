// Stand-in for kosalgeek's JsonConverter: parses a JSON array into an ArrayList of the given class
// through gson (fields named by @SerializedName).
package com.kosalgeek.android.json;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class JsonConverter<T> {
    public ArrayList<T> toArrayList(String json, Class<T> cls) {
        return new Gson().fromJson(json, TypeToken.getParameterized(ArrayList.class, cls).getType());
    }
}
