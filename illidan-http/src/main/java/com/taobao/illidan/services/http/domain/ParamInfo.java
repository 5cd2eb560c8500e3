package com.taobao.illidan.services.http.domain;

/**
 * One parameter of a served method: the name it is read under, where it is read from, and its
 * default value.
 */
public class ParamInfo {

	private String name;

	private ServiceParamType type;

	/**
	 * Stays null unless set; a RequestParam with an empty defaultValue leaves it null.
	 */
	private String defaultValue;

	public String getName() {
		return name;
	}

	/**
	 * Names the parameter by its position.
	 */
	public void setName(int index) {
		// Index 2 gives the name "2".
		this.name = String.valueOf(index);
	}

	public void setName(String name) {
		this.name = name;
	}

	public ServiceParamType getType() {
		return type;
	}

	public void setType(ServiceParamType type) {
		this.type = type;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	@Override
	public String toString() {
		return "ParamInfo [name=" + name + ", type=" + type + ", defaultValue=" + defaultValue + "]";
	}
}
