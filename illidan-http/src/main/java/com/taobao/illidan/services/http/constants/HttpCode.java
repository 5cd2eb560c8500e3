/*
 * Named HTTP status outcomes, each tied to its numeric status code.
 */
package com.taobao.illidan.services.http.constants;

public enum HttpCode {
	OK(200), Created(201), NoContent(204), NotModified(304), BadRequest(400), Unauthorized(
			401), Forbidden(403), Notfound(404), MethodNotAllowed(405), Gone(
					410), UnsupportedMediaType(
							415), UnprocessableEntity(422), InternalServerError(500);

	/**
	 * Set once by the constructor, e.g. Notfound holds 404.
	 */
	private int code;

	private HttpCode(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}

}
