/*
 * Holds settings for a discovery instance: a backend configuration JsonObject and an optional
 * name, changed through setters that return this so calls can be chained.
 */
package com.taobao.illidan.services.core;

import com.taobao.illidan.common.utils.json.JsonObject;

/**
 * service discovery context for illidan
 * 
 *
 */
public class ServiceDiscoveryOptions {
    /**
     * The default constructor and the setter both put an empty JsonObject here instead of null.
     */
    private JsonObject backendConfiguration ;
    private String name;
    
    public ServiceDiscoveryOptions(){
    	backendConfiguration = new JsonObject();
    	name = null;
    }
    
    public ServiceDiscoveryOptions(ServiceDiscoveryOptions other){
    	// Takes the other options' configuration through copy() rather than sharing the same
    	// reference.
    	backendConfiguration = other.backendConfiguration.copy();
    	name = other.name;
    }
    
    public ServiceDiscoveryOptions(JsonObject json){
    	this();
    }
    
    public JsonObject toJson() {
        return new JsonObject();
    }
    
    /**
     * Returns the stored object itself, so a caller's edits change these options.
     */
    public JsonObject getBackendConfiguration(){
    	return backendConfiguration;
    }
    
    public ServiceDiscoveryOptions setBackendConfiguration(JsonObject backendConfiguration){
    	// A null argument resets to an empty configuration, so getBackendConfiguration keeps
    	// returning a non-null value.
    	if(backendConfiguration == null){
    		this.backendConfiguration = new JsonObject();
    	}else{
    		this.backendConfiguration = backendConfiguration;
    	}
    	return this;
    }
    
    public ServiceDiscoveryOptions setName(String name){
    	this.name = name;
    	return this;
    }
    
    public String getName(){
    	return name;
    }
}
