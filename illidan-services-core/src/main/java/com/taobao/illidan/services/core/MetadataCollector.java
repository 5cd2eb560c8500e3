package com.taobao.illidan.services.core;

/**
 * Collects metadata.
 *
 * an {@code MetadataCollector} is responsible for collecting all metadata of a specific type.
 */
public interface MetadataCollector<T extends Metadata> {

    /**
     * Notifies a metadata change.
     * @param metadata the metadata
     */
    void collect(T metadata);

    /**
     * @return type of metadata collected by this collector.
     */
    Class<T> getMetadataType();
}
