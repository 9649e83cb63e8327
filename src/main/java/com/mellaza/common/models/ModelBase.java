/*
 * Empty base class for models, with no fields or methods.
 */
package com.mellaza.common.models;

public class ModelBase {}
