/*
 * Describes an HTTP failure as a status code plus a message, which IllidanHttpHandler.send turns
 * into the response status and a JSON-encoded body. The three static presets use the private
 * constructor, which leaves errorInfo null, and override getErrorInfo to return fixed text
 * instead.
 */
package com.taobao.illidan.services.http;

import com.taobao.illidan.services.http.constants.HttpCode;

class Error {

    public HttpCode getCode() {
        return code;
    }

    private HttpCode code;

    private Error(HttpCode code) {
        this.code = code;
    }

    /**
     * Sets both fields, so the inherited getErrorInfo returns the given text; IllidanHttpHandler
     * builds its 500 responses this way.
     */
    Error(HttpCode code, String errorInfo) {
        this.code = code;
        this.errorInfo = errorInfo;
    }

    private String errorInfo;

    public String getErrorInfo() {
        return errorInfo;
    }

    static Error SERVICE_NOT_FOUND = new Error(HttpCode.Notfound) {
        @Override
        public String getErrorInfo() {
            return "service not found.";
        }
    };

    static Error INVOKER_ERROR = new Error(HttpCode.InternalServerError) {
        @Override
        public String getErrorInfo() {
            return "invoker error with internal error.";
        }
    };

    static Error PRODUCE_TYPE_ERROR = new Error(HttpCode.UnsupportedMediaType) {
        @Override
        public String getErrorInfo() {
            return "produce type is not support yet.";
        }
    };
}
