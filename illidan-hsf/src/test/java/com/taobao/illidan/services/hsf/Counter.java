package com.taobao.illidan.services.hsf;

/**
 * A one-method interface the importer tests publish as an HSF provider.
 */
public interface Counter {

    long next();
}
