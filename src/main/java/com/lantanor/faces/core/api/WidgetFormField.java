package com.lantanor.faces.core.api;

/**
 * A widget that shows or composes a form value.
 */
public interface WidgetFormField<T> extends FormField<T> {
}
