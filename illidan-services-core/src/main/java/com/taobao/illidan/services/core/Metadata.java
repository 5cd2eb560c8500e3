package com.taobao.illidan.services.core;

/**
 * the basic metadata
 *
 */
public interface Metadata {

    /**
     * @return the key the metadata is kept under in a record
     */
    String getType();
}
