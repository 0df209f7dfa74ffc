/*
 * Stand-in for ksoap2's SoapObject: a request's method element, or a reply element with child
 * elements, holding its properties in order. An empty reply element is a SoapObject named
 * "anyType" with no properties, so its toString() is "anyType{}", as ksoap2 gives it.
 */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

/**
 * equals is not overridden, so two objects are equal only when they are the same object; ksoap2's
 * SoapObject compares name, namespace and properties.
 */
public class SoapObject {

	private final String namespace;
	private final String name;
	private final List<String> propertyNames = new ArrayList<String>();
	private final List<Object> properties = new ArrayList<Object>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public SoapObject addProperty(String name, Object value) {
		propertyNames.add(name);
		properties.add(value);
		return this;
	}

	public Object getProperty(int index) {
		return properties.get(index);
	}

	/** The first property of that name; ksoap2 too throws for a name it does not hold. */
	public Object getProperty(String name) {
		int index = propertyNames.indexOf(name);
		if (index < 0) {
			throw new RuntimeException("illegal property: " + name);
		}
		return properties.get(index);
	}

	public String getPropertyName(int index) {
		return propertyNames.get(index);
	}

	public int getPropertyCount() {
		return properties.size();
	}

	public String getName() {
		return name;
	}

	public String getNamespace() {
		return namespace;
	}

	@Override
	public String toString() {
		StringBuilder text = new StringBuilder(name).append('{');
		for (int i = 0; i < properties.size(); i++) {
			text.append(propertyNames.get(i)).append('=').append(properties.get(i)).append("; ");
		}
		return text.append('}').toString();
	}
}
