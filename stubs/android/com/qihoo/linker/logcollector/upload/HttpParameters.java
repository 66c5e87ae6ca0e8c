// Stand-in for the crash-log collector's upload parameters (see LogCollector).
package com.qihoo.linker.logcollector.upload;

import java.util.LinkedHashMap;
import java.util.Map;

public class HttpParameters {
    private final Map<String, String> params = new LinkedHashMap<>();

    public void add(String key, String value) {
        params.put(key, value);
    }
}
