/*
 * Exporter registered under the "local" identifier; it takes all its behavior unchanged from
 * ServiceExporterAdapter.
 */
package com.taobao.illidan.services.core.local;

import com.taobao.illidan.common.utils.identify.Identifiable;
import com.taobao.illidan.services.core.impl.ServiceExporterAdapter;

@Identifiable("local")
public class LocalServiceExporter extends ServiceExporterAdapter {
}
