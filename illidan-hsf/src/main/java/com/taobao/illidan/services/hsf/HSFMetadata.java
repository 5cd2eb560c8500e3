package com.taobao.illidan.services.hsf;

import com.taobao.illidan.services.core.Metadata;

/**
 * The HSF group, version and interface of a record's service.
 */
public class HSFMetadata implements Metadata {

    /**
     * Read by HSFInvokable as the consumer bean's group; the version used there comes from the
     * record name, not from this metadata.
     */
    private String group;

    private String version;

    private String interfaceName;

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setInterfaceName(String interfaceName) {
        this.interfaceName = interfaceName;
    }

    @Override
    public String getType() {
        return HSFServiceType.TYPE;
    }
}
