/*
 * Records JSON-RPC metadata for a service class. The path comes from JsonRpcService or, failing
 * that, from the class name.
 */
package com.taobao.illidan.services.http.jsonrpc;

import com.taobao.illidan.common.utils.identify.Identifiable;
import com.taobao.illidan.services.core.Record;
import com.taobao.illidan.services.core.ServiceAdditionInfoInjector;

import java.util.Collection;

@Identifiable("jsonRpc")
public class JsonRpcInfoInjector implements ServiceAdditionInfoInjector {

    public void injectLocationInfo(Record record, Collection locationObjects) {

    }

    /**
     * Does nothing if jsonRpc metadata already exists. Otherwise the path is the annotation value,
     * or "/" plus the class name, e.g. "/com.example.Foo". It is stored under the same key that
     * getAdditionalInfoType returns.
     */
    public void injectServiceInfo(Record record, Class<?> service) {
        JsonRpcMetadata jsonRpcMetadata = (JsonRpcMetadata) record
                .getMetadata(getAdditionalInfoType());
        if (null == jsonRpcMetadata) {
            jsonRpcMetadata = new JsonRpcMetadata();

            JsonRpcService annotation = service.getAnnotation(JsonRpcService.class);
            if (null == annotation) {
                // 使用当前类名的路径
                jsonRpcMetadata.setPath("/" + service.getName());
            } else {
                jsonRpcMetadata.setPath(annotation.value());
            }

            // 设置进metadata
            record.setMetadata("jsonRpc", jsonRpcMetadata);
        }
    }

    public String getAdditionalInfoType() {
        return "jsonRpc";
    }
}
