package com.taobao.illidan.services.core;

/**
 * the basic metadata
 *
 */
public interface Metadata {
}
