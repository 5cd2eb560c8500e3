package com.taobao.illidan.services.http.jsonrpc;

import com.taobao.illidan.services.core.Metadata;
import com.taobao.illidan.services.http.constants.Constants;

/**
 * The path a service answers JSON-RPC requests on.
 */
public class JsonRpcMetadata implements Metadata {

    /**
     * Either the JsonRpcService value, or "/" followed by the class name when that annotation is
     * absent.
     */
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public String getType() {
        return Constants.JSON_RPC_TYPE;
    }
}
