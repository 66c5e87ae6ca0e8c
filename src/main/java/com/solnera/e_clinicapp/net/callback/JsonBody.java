package com.solnera.e_clinicapp.net.callback;

import org.json.JSONObject;

/**
 * JSON object body of a POST request, filled with put and sent as its toString.
 */
public class JsonBody extends JSONObject {
}
