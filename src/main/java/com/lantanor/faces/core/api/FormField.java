package com.lantanor.faces.core.api;

/**
 * A widget that edits a value of type T.
 */
public interface FormField<T> {

	public T getFieldValue();

	public void setFieldValue(T value);

	public void clearFieldValue();

	/**
	 * The runtime class of T, which erasure hides from generic code.
	 */
	public Class<T> getTypeClass();
}
