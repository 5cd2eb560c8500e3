/*
 * Metadata for locally invoked services; its type is always "local".
 */
package com.taobao.illidan.services.core.local;

import com.taobao.illidan.services.core.Metadata;

/**
 * local访问的元数据实现类
 */
public class LocalMetadata implements Metadata {
    private String type = "local";

    @Override
    public String getType() {
        return type;
    }

}
