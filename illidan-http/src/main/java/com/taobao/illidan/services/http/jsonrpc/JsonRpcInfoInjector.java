package com.taobao.illidan.services.http.jsonrpc;

import com.taobao.illidan.common.utils.identify.Identifiable;
import com.taobao.illidan.services.core.Record;
import com.taobao.illidan.services.core.ServiceAdditionInfoInjector;

import java.util.Collection;

@Identifiable("jsonRpc")
public class JsonRpcInfoInjector implements ServiceAdditionInfoInjector {

    public void injectLocationInfo(Record record, Collection locationObjects) {

    }

    public void injectServiceInfo(Record record, Class<?> service) {
        JsonRpcMetadata httpMetadata = (JsonRpcMetadata) record
                .getMetadata(getAdditionalInfoType());
        if (null == httpMetadata) {
            httpMetadata = new JsonRpcMetadata();

            JsonRpcService annotation = service.getAnnotation(JsonRpcService.class);
            if (null == annotation) {
                // 使用当前类名的路径
                httpMetadata.setPath("/" + service.getName());
            } else {
                httpMetadata.setPath(annotation.value());
            }

            // 设置进metadata
            record.setMetadata("jsonRpc", httpMetadata);
        }
    }

    public String getAdditionalInfoType() {
        return "jsonRpc";
    }
}
