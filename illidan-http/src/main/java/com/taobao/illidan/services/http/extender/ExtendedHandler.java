/*
 * Declares a handler that processes an Undertow exchange, plus a helper that invokes each
 * registered handler that is switched on in configuration and accepted by a predicate.
 */
package com.taobao.illidan.services.http.extender;

import com.taobao.illidan.common.utils.config.Configuration;
import com.taobao.illidan.common.utils.identify.Identifier;
import com.taobao.illidan.core.Function;
import com.taobao.illidan.core.Predicate;
import com.taobao.illidan.services.http.constants.Constants;

import io.undertow.server.HttpServerExchange;

import java.util.Map;

public interface ExtendedHandler {
	/**
	 * 请求处理
	 * 
	 * @param exchange
	 */
	void handleRequest(HttpServerExchange exchange);

	public static class Helper {
		public static void runAll(Predicate<ExtendedHandler> match,
				Function<ExtendedHandler, ?> caller) {
			Map<String, ExtendedHandler> extendedHandlers = Identifier.get(ExtendedHandler.class);
			for (Map.Entry<String, ExtendedHandler> extendedHandlerEntry : extendedHandlers.entrySet()) {
				// The key is prefix + registered id + postfix, e.g. id foo reads
				// illidan.http.extension.foo.enable; Boolean.valueOf of a string is true only for
				// "true" ignoring case, so a handler with no setting stays off.
				Boolean enable = Boolean.valueOf(Configuration
						.getConfig(Constants.EXTENSION_KEY_PREFIX + extendedHandlerEntry.getKey()
								+ Constants.EXTENSION_KEY_POSTFIX));
				if (enable) {
					ExtendedHandler extendHandler = extendedHandlerEntry.getValue();
					if (match.test(extendHandler)) {
						caller.apply(extendHandler);
					}
				}
			}
		}
	}
}
