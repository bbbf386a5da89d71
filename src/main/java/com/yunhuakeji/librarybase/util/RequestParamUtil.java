/*
 * Builds request maps; buildRequest writes "path" into the caller's map in place and returns that
 * same map.
 */
package com.yunhuakeji.librarybase.util;

import java.util.HashMap;
import java.util.Map;

public class RequestParamUtil {
    public static RequestParamUtil getInstance() {
        return new RequestParamUtil();
    }

    public Map<String, Object> getCommonParams() {
        return new HashMap<>();
    }

    public Map<String, Object> buildRequest(Map<String, Object> params, String path) {
        params.put("path", path);
        return params;
    }
}
