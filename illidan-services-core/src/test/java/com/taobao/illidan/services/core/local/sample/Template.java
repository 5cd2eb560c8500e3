/*
 * Abstract sample class; package scanning is expected not to instantiate it.
 */
package com.taobao.illidan.services.core.local.sample;

public abstract class Template {

    public abstract String render();
}
